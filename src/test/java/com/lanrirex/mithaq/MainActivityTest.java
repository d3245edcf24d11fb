/*
 * Runs the real MainActivity under Robolectric, against the web service AppTestSupport points it
 * at, and judges it by clicking its views, then reading which fragment sits in linearLayout1 and
 * which tabs are selected.
 */
package com.lanrirex.mithaq;

import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.idle;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.lanrirex.mithaq.fragments.CityMapFragment;
import com.lanrirex.mithaq.fragments.HomeFragment;
import com.lanrirex.mithaq.fragments.NewsFragment;
import com.lanrirex.mithaq.fragments.PageViewerFragment;
import com.lanrirex.mithaq.fragments.SellYourPropertyFragment;
import com.lanrirex.mithaq.fragments.SocialMediaFragment;
import com.lanrirex.mithaq.fragments.VideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsHomeWithTheBottomBarAndTheHomeTabMarked() throws Exception {
		MainActivity activity = startApp();

		// Code that reaches the application statically must see the very object Robolectric made.
		assertSame(Mithaq.getApplication(), RuntimeEnvironment.getApplication());
		assertTrue(current(activity) instanceof HomeFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayoutbottombar).getVisibility());
		assertTrue(activity.findViewById(R.id.tabHome).isSelected());
		assertFalse(activity.findViewById(R.id.tabCityMap).isSelected());
	}

	@Test
	public void theMenuAndTheTabsOpenTheirScreensAndMarkTheirTab() throws Exception {
		MainActivity activity = startApp();
		View drawer = activity.findViewById(R.id.drawer);
		int[] tabs = { R.id.tabHome, R.id.tabCityMap, R.id.tabSellYourProperty, R.id.tabAboutUs };

		// Each row: menu item, expected screen class, and tab to be marked, where 0 matches no tab
		// id so all must be clear, and -1 skips the check because the photo page keeps the earlier
		// marks.
		Object[][] menu = { { R.id.menuAboutUs, PageViewerFragment.class, R.id.tabAboutUs },
				{ R.id.menuNews, NewsFragment.class, 0 }, { R.id.menuVideos, VideosFragment.class, 0 },
				{ R.id.menuSocial, SocialMediaFragment.class, 0 }, { R.id.menuPhotoAlbum, PageViewerFragment.class, -1 } };
		for (Object[] entry : menu) {
			activity.findViewById(R.id.buttonMenu).performClick();
			assertEquals(View.VISIBLE, drawer.getVisibility());
			activity.findViewById((Integer) entry[0]).performClick();
			// Fragment commits run on the main looper, so it must run before current() sees the
			// new screen.
			idle();
			assertEquals(View.GONE, drawer.getVisibility());
			assertEquals(entry[1], current(activity).getClass());
			for (int tab : tabs) {
				if ((Integer) entry[2] >= 0) {
					assertEquals(tab == (Integer) entry[2], activity.findViewById(tab).isSelected());
				}
			}
		}
		// Photo Album came last, so the page shown carries "photos".
		assertEquals("photos", current(activity).getArguments().getString("title"));

		Class<?>[] screens = { HomeFragment.class, CityMapFragment.class, SellYourPropertyFragment.class,
				PageViewerFragment.class };
		// Each tab must show its screen and be the only one marked.
		for (int i = 0; i < tabs.length; i++) {
			tap(activity, tabs[i]);
			assertEquals(screens[i], current(activity).getClass());
			for (int tab : tabs) {
				assertEquals(tab == tabs[i], activity.findViewById(tab).isSelected());
			}
		}
		// About Us, tapped last, opens the page with "aboutus".
		assertEquals("aboutus", current(activity).getArguments().getString("title"));
	}
}
