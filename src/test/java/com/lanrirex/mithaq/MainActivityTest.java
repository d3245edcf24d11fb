package com.lanrirex.mithaq;

import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.lanrirex.mithaq.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsHomeWithTheBottomBarAndTheHomeTabMarked() throws Exception {
		MainActivity activity = startApp();

		assertSame(Mithaq.getApplication(), RuntimeEnvironment.getApplication());
		assertTrue(current(activity) instanceof HomeFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayoutbottombar).getVisibility());
		assertTrue(activity.findViewById(R.id.tabHome).isSelected());
		assertFalse(activity.findViewById(R.id.tabCityMap).isSelected());
	}
}
