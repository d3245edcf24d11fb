/*
 * Robolectric tests of the news list opened from the menu. They cover the rows it shows, the
 * detail page behind More, the way back, and how malformed or missing news.json is handled.
 * openNews starts a new app on each call and stores the activity in the shared field; the second
 * test calls it twice with different data. The @After method resets news.json after each test.
 */
package com.lanrirex.mithaq.fragments;

import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.idle;
import static com.lanrirex.mithaq.AppTestSupport.resetStandInData;
import static com.lanrirex.mithaq.AppTestSupport.setStandInFile;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.tap;
import static com.lanrirex.mithaq.AppTestSupport.waitFor;
import static com.lanrirex.mithaq.fragments.StagesTest.row;
import static com.lanrirex.mithaq.fragments.StagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.lanrirex.mithaq.MainActivity;
import com.lanrirex.mithaq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	MainActivity activity;

	NewsFragment openNews() throws Exception {
		activity = startApp();
		tap(activity, R.id.buttonMenu, R.id.menuNews);
		final NewsFragment news = (NewsFragment) current(activity);
		// Waiting for the adapter lets the rows be read only after the download has been handled.
		waitFor(() -> news.listView.getAdapter() != null);
		return news;
	}

	@After
	public void restoreStandInData() throws Exception {
		resetStandInData();
	}

	@Test
	public void newsListsShortDescriptionsAndMoreShowsTheFullText() throws Exception {
		NewsFragment news = openNews();

		assertEquals(2, news.listView.getAdapter().getCount());
		View first = row(news.listView, 0);
		assertEquals("Roads of stage 2 are open", text(first, R.id.textView1newstitle));
		// A long description is expected cut to its first 40 characters, while the 26-character
		// one in row 1 is shown whole.
		assertEquals("The main roads of stage 2 are finished a", text(first, R.id.newsdesc));
		assertEquals("A school opens in stage 1.", text(row(news.listView, 1), R.id.newsdesc));

		first.findViewById(R.id.buttonmore).performClick();
		idle();
		View detail = current(activity).getView();
		assertEquals("The main roads of stage 2 are finished and open to the residents from today.",
				text(detail, R.id.textviewdesc));
		assertEquals("Roads of stage 2 are open", text(detail, R.id.newstitle));

		detail.findViewById(R.id.backbutton).performClick();
		idle();
		final NewsFragment again = (NewsFragment) current(activity);
		waitFor(() -> again.listView.getAdapter() != null);

		// Back on the list returns to home, not to the detail page visited before it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(current(activity) instanceof HomeFragment);
	}

	@Test
	public void aSecureImageIsKeptAnItemLackingAKeyEndsTheListAndAFailedDownloadIsToldOf() throws Exception {
		String image = "https://localhost:1/images/news.png";
		String item = "{\"News_Id\":\"1\",\"Title\":\"t\",\"Description\":\"d\",\"Image\":\"" + image + "\"";
		// The three items differ only in Date: the first has it, the second lacks it, the third
		// has it again. The expected count of 1 shows that the missing key ends the list instead
		// of skipping one item.
		setStandInFile("news.json", "{\"News\":[" + item + ",\"Date\":\"x\"}," + item + "}," + item + ",\"Date\":\"x\"}]}");
		NewsFragment listed = openNews();
		assertEquals(1, listed.listView.getAdapter().getCount());
		row(listed.listView, 0).findViewById(R.id.buttonmore).performClick();
		idle();
		// The https image URL reaches the detail fragment unchanged.
		assertEquals(image, ((NewsDetailsFragment) current(activity)).imageUrlString);

		setStandInFile("news.json", null);
		NewsFragment news = openNews();
		// With news.json set to null, the adapter is still set but empty, and the user gets a
		// toast instead of a spinner left open.
		assertEquals(0, news.listView.getAdapter().getCount());
		assertFalse(news.mProgressDialog.isShowing());
		assertEquals("Could not load the data, please try again", ShadowToast.getTextOfLatestToast());
	}
}
