/*
 * Robolectric tests of the home screen that the app opens on. They cover the images it downloads,
 * the chain of animations that reveals the four stage buttons, the case with no active network,
 * and how a Volley reply is routed back to the current fragment. Each test starts its own app
 * through startApp and polls with waitFor, because downloads and animations finish asynchronously.
 */
package com.lanrirex.mithaq.fragments;

import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.startStandIn;
import static com.lanrirex.mithaq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.MainActivity;
import com.lanrirex.mithaq.volley.CommandFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Test
	public void homeShowsTheDownloadedImagesAndRevealsTheStageButtonsOneAfterAnother() throws Exception {
		MainActivity activity = startApp();
		final HomeFragment home = (HomeFragment) current(activity);

		// Stage 4 is revealed last, so waiting for it also covers the three earlier buttons
		// checked below.
		waitFor(() -> home.stage4ImageView.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, home.stage1ImageView.getVisibility());
		assertEquals(View.VISIBLE, home.stage2ImageView.getVisibility());
		assertEquals(View.VISIBLE, home.stage3ImageView.getVisibility());
		// the chain ran to its last step: stage 4's own animation started after stage 3's ended
		assertTrue(home.animrightslide2.hasEnded() && home.animrightslide3.hasStarted());

		String base = AppConstants.BASE_URL;
		// Image URLs are expected as BASE_URL plus a relative path, for example BASE_URL +
		// "images/main.png".
		assertEquals(base + "images/main.png", home.mainImageURl);
		assertEquals(base + "images/stage1.png", home.stage1ImageURL);
		waitFor(() -> home.mainImageView.getDrawable() != null && home.stage1ImageView.getDrawable() != null
				&& home.stage2ImageView.getDrawable() != null && home.stage3ImageView.getDrawable() != null
				&& home.stage4ImageView.getDrawable() != null);
		// The progress dialog shown during loading must be closed once all five images are in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutANetworkNoInternetFragmentShowsAndNothingDownloads() throws Exception {
		startStandIn();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting the active network to null before startApp makes the app see no connection from
		// its first check.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		MainActivity activity = startApp();

		assertTrue(current(activity) instanceof NoInternetFragment);
		// No dialog was ever created, which shows that no download began.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aVolleyReplyReachesTheCurrentFragmentThroughTheApplication() throws Exception {
		MainActivity activity = startApp();
		final HomeFragment home = (HomeFragment) current(activity);
		waitFor(() -> home.mainImageView.getDrawable() != null);
		// Clearing both the URL and the image means the next waitFor can only pass through the
		// reply to the new request.
		home.mainImageURl = null;
		home.mainImageView.setImageDrawable(null);

		new CommandFactory().sendgetCommand(AppConstants.mainPageURL);
		waitFor(() -> home.mainImageView.getDrawable() != null);
		assertEquals(AppConstants.BASE_URL + "images/main.png", home.mainImageURl);

		// The progress dialog is shown by hand so that the failed request below can be seen
		// dismissing it.
		home.showProgressbar();
		new CommandFactory().sendgetCommand(AppConstants.BASE_URL + "no-such-page");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
