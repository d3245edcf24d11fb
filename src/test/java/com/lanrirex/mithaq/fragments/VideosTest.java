/*
 * Robolectric tests of the videos screen opened from the menu, and of VideoListingAdapter on its
 * own. Tapping a row starts VideoActivity with the video id and title, while the row's button
 * passes a full YouTube watch URL. The adapter test shows which link forms a row tap passes on.
 */
package com.lanrirex.mithaq.fragments;

import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.idle;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.tap;
import static com.lanrirex.mithaq.AppTestSupport.waitFor;
import static com.lanrirex.mithaq.fragments.StagesTest.row;
import static com.lanrirex.mithaq.fragments.StagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.MainActivity;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.VideoActivity;
import com.lanrirex.mithaq.adapter.VideoListingAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@Test
	public void videosListsTheVideosAndPlaysTheTappedOne() throws Exception {
		MainActivity activity = startApp();
		tap(activity, R.id.buttonMenu, R.id.menuVideos);
		final VideosFragment videos = (VideosFragment) current(activity);
		// The adapter's presence marks the downloaded list as ready to read.
		waitFor(() -> videos.listView.getAdapter() != null);
		ListView list = videos.listView;

		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("The city from above", text(first, R.id.descvideo));

		// A tap on the row itself opens VideoActivity with the bare id.
		first.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("MthqVideo01", intent.getStringExtra(AppConstants.vide_list_link));
		assertEquals("The city from above", intent.getStringExtra(AppConstants.vide_list_titl));

		first.findViewById(R.id.button1).performClick();
		assertEquals("https://www.youtube.com/watch?v=MthqVideo01",
				shadowOf(activity).getNextStartedActivity().getStringExtra(AppConstants.vide_list_link));

		// Back from the videos list returns to home.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(current(activity) instanceof HomeFragment);
	}

	@Test
	public void aRowTapPassesABareIdOnAndAnUnmatchedLinkAsNoId() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// One bare id and one link that is not a YouTube address.
		for (String link : new String[] { "MthqVideo02", "http://example.com/clip" }) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put(AppConstants.vide_list_link, link);
			rows.add(row);
		}
		VideoListingAdapter adapter = new VideoListingAdapter(host, rows);
		ListView parent = new ListView(host);

		adapter.getView(0, null, parent).performClick();
		assertEquals("MthqVideo02", shadowOf(host).getNextStartedActivity().getStringExtra(AppConstants.vide_list_link));
		adapter.getView(1, null, parent).performClick();
		// The unmatched link is passed on as an empty string, not as null and not as the link
		// itself.
		assertEquals("", shadowOf(host).getNextStartedActivity().getStringExtra(AppConstants.vide_list_link));
	}
}
