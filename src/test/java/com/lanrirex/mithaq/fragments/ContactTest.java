/*
 * Robolectric tests of the contact screen, which is reached through the menu. They check the two
 * phone numbers, both as shown and as dialled, the fallback to string resources, the hiding of
 * empty numbers, and the three social buttons that open web pages. openContact starts the app and
 * stores the activity in the shared field, and assertDials reads started activities from that
 * field, so openContact must run first in every test that dials. Tests that replace contact.json
 * through setStandInFile rely on the @After method to reset it before the next test.
 */
package com.lanrirex.mithaq.fragments;

import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.idle;
import static com.lanrirex.mithaq.AppTestSupport.resetStandInData;
import static com.lanrirex.mithaq.AppTestSupport.setStandInFile;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.tap;
import static com.lanrirex.mithaq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.MainActivity;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.webviewclient.SSLTolerentWebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSslErrorHandler;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	MainActivity activity;

	/**
	 * Waits for the progress dialog to close, so the fields read afterwards hold the loaded
	 * numbers and not the layout's initial text.
	 */
	SocialMediaFragment openContact() throws Exception {
		activity = startApp();
		tap(activity, R.id.buttonMenu, R.id.menuSocial);
		final SocialMediaFragment contact = (SocialMediaFragment) current(activity);
		waitFor(() -> !contact.mProgressDialog.isShowing());
		return contact;
	}

	@After
	public void restoreStandInData() throws Exception {
		// Runs after every test, so a contact.json replaced by setStandInFile does not carry over
		// into the next test.
		resetStandInData();
	}

	@Test
	public void contactShowsTheNumbersCallsThemAndOpensTheSocialPages() throws Exception {
		SocialMediaFragment contact = openContact();
		assertEquals("5550101", contact.phone1.getText().toString());
		assertEquals("5550102", contact.phone2.getText().toString());
		// With both numbers present, the marker beside them stays visible; the empty-number test
		// expects it gone.
		assertEquals(View.VISIBLE, contact.markerView.getVisibility());
		assertDials("5550101", contact.phone1);
		assertDials("5550102", contact.phone2);

		int[] buttons = { R.id.btnfacebook, R.id.btninstagram, R.id.btntwitter };
		String[] pages = { AppConstants.facebook_url, AppConstants.instagram_url, AppConstants.twitter_url };
		// Buttons and pages are paired by index: tapping buttons[i] must load pages[i].
		for (int i = 0; i < buttons.length; i++) {
			tap(activity, buttons[i]);
			assertTrue(current(activity) instanceof PageViewerFragment);
			WebView webView = (WebView) current(activity).getView();
			assertTrue(shadowOf(webView).getWebViewClient() instanceof SSLTolerentWebViewClient);
			assertEquals(pages[i], shadowOf(webView).getLastLoadedUrl());
			// Returns to the contact screen so the next button in the loop can be found; idle lets
			// the fragment transaction finish before the next tap.
			activity.openSocialShareFragment();
			idle();
		}
	}

	void assertDials(String number, View phone) {
		phone.performClick();
		// Reads the last intent the click started; a click that started nothing would leave call
		// null and fail here.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	@Test
	public void withoutTheContactServiceTheResourceNumbersShowAndAreDialled() throws Exception {
		// With contact.json set to null, the screen is expected to fall back to the two string
		// resources, both for display and for dialling.
		setStandInFile("contact.json", null);
		SocialMediaFragment contact = openContact();
		String number1 = activity.getString(R.string.stay_connected_ph_numbr1);
		String number2 = activity.getString(R.string.stay_connected_ph_numbr2);
		assertEquals(number1, contact.phone1.getText().toString());
		assertEquals(number2, contact.phone2.getText().toString());
		assertDials(number1, contact.phone1);
		assertDials(number2, contact.phone2);
	}

	@Test
	public void anEmptyOrNullNumberIsHiddenWithTheMarker() throws Exception {
		// Phone is an empty string and Mobile is JSON null, so one load covers both kinds of
		// missing number.
		setStandInFile("contact.json", "{\"ContactNumber\":{\"Phone\":\"\",\"Mobile\":null}}");
		SocialMediaFragment contact = openContact();
		assertEquals(View.GONE, contact.phone1.getVisibility());
		assertEquals(View.GONE, contact.phone2.getVisibility());
		assertEquals(View.GONE, contact.markerView.getVisibility());
	}

	@Test
	public void pagesCancelOnACertificateError() {
		SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
		// The view and the error are passed as null, so only what the client does with the handler
		// is checked.
		new SSLTolerentWebViewClient().onReceivedSslError(null, handler, null);
		assertTrue(((ShadowSslErrorHandler) Shadow.extract(handler)).wasCancelCalled());
	}
}
