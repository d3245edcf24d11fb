/*
 * Robolectric tests of the stage screens reached from the four home buttons. They cover the offer
 * list, its detail page, the YouTube link to VideoActivity, the handling of malformed or missing
 * stages.json, and ListViewAdapter on its own. NewsTest and VideosTest import the static row and
 * text helpers. row asks the adapter for a new row with no recycled view, so it reads the
 * adapter's data directly rather than what the ListView has laid out. The @After method resets
 * stages.json after each test.
 */
package com.lanrirex.mithaq.fragments;

import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.idle;
import static com.lanrirex.mithaq.AppTestSupport.resetStandInData;
import static com.lanrirex.mithaq.AppTestSupport.setStandInFile;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.MainActivity;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.VideoActivity;
import com.lanrirex.mithaq.adapter.ListViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StagesTest {

	MainActivity activity;

	/** Starts the app and taps the home screen's button for the given stage. */
	StageDetailsFragment openStage(int stage) throws Exception {
		activity = startApp();
		HomeFragment home = (HomeFragment) current(activity);
		View[] buttons = { home.stage1ImageView, home.stage2ImageView, home.stage3ImageView, home.stage4ImageView };
		// Stages are numbered from 1, so openStage(3) taps buttons[2].
		buttons[stage - 1].performClick();
		idle();
		final StageDetailsFragment list = (StageDetailsFragment) current(activity);
		// Waiting for a laid-out child ensures that the list has its adapter and rows before they
		// are read.
		waitFor(() -> list.listview.getChildCount() > 0);
		return list;
	}

	static View row(ListView listView, int position) {
		return listView.getAdapter().getView(position, null, listView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@After
	public void restoreStandInData() throws Exception {
		resetStandInData();
	}

	@Test
	public void aStageButtonListsThatStagesOffersAndBackReturnsHome() throws Exception {
		StageDetailsFragment list = openStage(3);

		// Tapping button 3 sets stageCount to "Stage3", with no space.
		assertEquals("Stage3", list.stageCount);
		ListView listView = list.listview;
		assertEquals(2, listView.getAdapter().getCount());
		View first = row(listView, 0), second = row(listView, 1);
		assertEquals("Section 1", text(first, R.id.textViewfirstdata));
		assertEquals("450 m2", text(first, R.id.textViewseconddata));
		assertEquals("Garden", text(first, R.id.textViewthirddata));
		assertEquals("Block 1, street 3, near the park", text(first, R.id.textViewfourthdata));
		// map link only for a non-empty google_map_url; video area for video_status 0 only
		assertEquals(View.VISIBLE, first.findViewById(R.id.linear_google_map_url_lay).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.linear_google_map_url_lay).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.linearYoutubeLogoDisplay).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.linearYoutubeLogoDisplay).getVisibility());

		// Back on a row, here the second one, returns to home.
		second.findViewById(R.id.button1back).performClick();
		idle();
		assertTrue(current(activity) instanceof HomeFragment);
	}

	@Test
	public void moreOpensTheOfferAndItsBackReturnsToTheSameStage() throws Exception {
		StageDetailsFragment list = openStage(2);

		row(list.listview, 1).findViewById(R.id.button2more).performClick();
		idle();
		StageSingleItemDetailFragment detail = (StageSingleItemDetailFragment) current(activity);
		View view = detail.getView();
		// Row 1 holds the second offer of stage 2, so its title and numbers are expected on the
		// detail page.
		assertEquals("Stage 2 offer 2", text(view, R.id.detailTitle));
		assertEquals("2-201", text(view, R.id.detailNum1));
		assertEquals("2-202", text(view, R.id.detailNum2));
		waitFor(() -> ((android.widget.ImageView) view.findViewById(R.id.detailImage)).getDrawable() != null);

		// Back from the detail page reopens the list for the same stage, which loads again, hence
		// the second wait.
		view.findViewById(R.id.buttonback).performClick();
		idle();
		final StageDetailsFragment again = (StageDetailsFragment) current(activity);
		assertEquals("Stage2", again.stageCount);
		waitFor(() -> again.listview.getChildCount() > 0);
	}

	@Test
	public void theYoutubeIconPlaysTheRowsVideo() throws Exception {
		StageDetailsFragment list = openStage(1);

		row(list.listview, 0).findViewById(R.id.imageButtonYoutube).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		// The intent carries the bare video id, not a full URL.
		assertEquals("MthqStage10", intent.getStringExtra(AppConstants.vide_list_link));
		assertEquals("Stage 1 offer 1", intent.getStringExtra(AppConstants.vide_list_titl));

		// Starting VideoActivity with the captured intent shows the title and loads the embed URL
		// built from the id.
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		assertEquals("Stage 1 offer 1", text(video.getWindow().getDecorView(), R.id.videoTitle));
		ShadowWebView webView = shadowOf((android.webkit.WebView) video.findViewById(R.id.videoWebView));
		assertEquals("https://www.youtube.com/embed/MthqStage10", webView.getLastLoadedUrl());
	}

	@Test
	public void anOfferLackingAKeyEndsTheListAndAFailedDownloadLeavesItEmpty() throws Exception {
		String offer = "{\"Title\":\"t\",\"Num1\":\"1\",\"Num2\":\"2\",\"Image\":\"i\",\"OfferId\":\"1\","
				+ "\"Section\":\"s\",\"Stage\":\"1\",\"Details\":\"d\",\"View\":\"v\"";
		// The three offers differ only in Area: the first has it, the second lacks it, the third
		// has it again. A count of 1 shows that the missing key ends the list at that point.
		setStandInFile("stages.json", "{\"Stage1\":[" + offer + ",\"Area\":\"a\"}," + offer + "}," + offer
				+ ",\"Area\":\"a\"}]}");
		assertEquals(1, openStage(1).listview.getAdapter().getCount());

		setStandInFile("stages.json", null);
		activity = startApp();
		((HomeFragment) current(activity)).stage1ImageView.performClick();
		idle();
		final StageDetailsFragment list = (StageDetailsFragment) current(activity);
		waitFor(() -> list.listview.getAdapter() != null);
		assertEquals(0, list.listview.getAdapter().getCount());
		// The progress dialog is closed even when the download failed.
		assertFalse(list.mProgressDialog.isShowing());
	}

	@Test
	public void listViewAdapterRows() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> plainId = new HashMap<String, String>(), shortLink = new HashMap<String, String>();
		for (HashMap<String, String> row : Arrays.asList(plainId, shortLink)) {
			// Values shared by every row: an image path and video status 0.
			row.put(AppConstants.Sub_img, "localhost/offer.png");
			row.put(AppConstants.video_status, "0");
		}
		plainId.put(AppConstants.youtube_url, "MthqPlain01");
		shortLink.put(AppConstants.youtube_url, "https://youtu.be/short");
		// A copy of plainId without the link, for the case of a status with no link.
		HashMap<String, String> noLink = new HashMap<String, String>(plainId);
		noLink.remove(AppConstants.youtube_url);
		ListViewAdapter adapter = new ListViewAdapter(host, new ArrayList<>(Arrays.asList(plainId, shortLink, noLink)));
		// A detached ListView serves as the parent argument to getView.
		ListView parent = new ListView(host);

		View row = adapter.getView(0, null, parent);
		// no google_map_url key: no map row
		assertEquals(View.GONE, row.findViewById(R.id.linear_google_map_url_lay).getVisibility());
		row.findViewById(R.id.imageButtonYoutube).performClick();
		assertEquals("MthqPlain01", shadowOf(host).getNextStartedActivity().getStringExtra(AppConstants.vide_list_link));

		// A full short link is passed on as is, not cut down to an id.
		adapter.getView(1, null, parent).findViewById(R.id.imageButtonYoutube).performClick();
		assertEquals("https://youtu.be/short",
				shadowOf(host).getNextStartedActivity().getStringExtra(AppConstants.vide_list_link));

		// a status without a link leaves the video area as the layout declares it
		assertEquals(View.GONE, adapter.getView(2, null, parent).findViewById(R.id.linearYoutubeLogoDisplay).getVisibility());
	}
}
