/*
 * Robolectric tests of the sell-your-property form on its tab. They cover a valid submission
 * reaching the log, an upload that ends after the activity was stopped or recreated, and the order
 * of the field checks. fill types the fields and submits, while holdTasks and finishTasks steer
 * the AsyncTask serial queue so that an upload can be held while the activity's lifecycle moves
 * on. fill reads the shared form field, so openForm, or code that sets form by hand, must run
 * first.
 */
package com.lanrirex.mithaq.fragments;

import static com.lanrirex.mithaq.AppTestSupport.STAND_IN_LOG;
import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.idle;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.startStandIn;
import static com.lanrirex.mithaq.AppTestSupport.tap;
import static com.lanrirex.mithaq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;

import com.lanrirex.mithaq.MainActivity;
import com.lanrirex.mithaq.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SellTest {

	MainActivity activity;
	SellYourPropertyFragment form;

	void openForm() throws Exception {
		activity = startApp();
		tap(activity, R.id.tabSellYourProperty);
		form = (SellYourPropertyFragment) current(activity);
	}

	/** Fills in the phone, chooses the stage (4 is the blank), fills in Kassima number and code, and submits. */
	void fill(String phone, int stage, String kassima, String code) {
		// Only the phone, stage, Kassima number and code are set; a price must be set separately,
		// as the first test does.
		form.phoneno.setText(phone);
		form.sp.setSelection(stage);
		form.kassima_NumberEditText.setText(kassima);
		form.captchaDataEditText.setText(code);
		form.submitButton.performClick();
		idle();
	}

	/**
	 * Returns null when the field carries no error, so assertNull can check that a field was left
	 * unmarked.
	 */
	static String error(EditText field) {
		return field.getError() == null ? null : field.getError().toString();
	}

	@Test
	public void aValidFormReachesTheStandInAndAFreshFormShows() throws Exception {
		openForm();
		assertTrue(activity.findViewById(R.id.tabSellYourProperty).isSelected());
		form.priceEditText.setText("90000");
		// Typing form.randomNumber as the code makes the captcha check pass.
		fill("1234567", 1, "K-4711", form.randomNumber);

		// A successful submit is expected to replace the form with a new instance, hence the check
		// against the old one.
		waitFor(() -> current(activity) != form && current(activity) instanceof SellYourPropertyFragment);
		assertEquals("Data successfully submitted", ShadowToast.getTextOfLatestToast());
		SellYourPropertyFragment fresh = (SellYourPropertyFragment) current(activity);
		assertEquals("", fresh.phoneno.getText().toString());

		String stored = null;
		// Scans the log for the line holding this run's Kassima number; if several lines match,
		// the last one wins.
		for (String line : Files.readAllLines(STAND_IN_LOG.toPath(), StandardCharsets.UTF_8)) {
			if (line.contains("K-4711")) {
				stored = line;
			}
		}
		JSONObject record = new JSONObject(stored);
		assertEquals("1234567", record.getString("PhoneNumber"));
		// Spinner position 1 is stored as this label, not as its index.
		assertEquals("المرحلة 2", record.getString("Stage"));
		assertEquals("90000", record.getString("Price"));
		// The form has no name or email fields, so fixed values are expected in their place.
		assertEquals("No Name", record.getString("Name"));
		assertEquals("noemail@mail.example", record.getString("Email"));
		assertTrue(record.has("Id"));
	}

	/** Holds the AsyncTasks queued after it until the returned latch is counted down (20 s at most). */
	static CountDownLatch holdTasks() {
		final CountDownLatch gate = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in queue order, so this blocking task holds
		// back every AsyncTask queued after it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		return gate;
	}

	/** Waits until the AsyncTasks queued so far have run, then runs what they posted. */
	static void finishTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// Being queued last on the serial executor, this countdown fires only after every earlier
		// task has finished; the timed await fails the test if the held task never ends.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		idle();
	}

	@Test
	public void anUploadEndingAfterTheUserLeftOrRotatedTheAppDoesNotCrash() throws Exception {
		startStandIn();
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		activity = app.get();
		tap(activity, R.id.tabSellYourProperty);
		form = (SellYourPropertyFragment) current(activity);
		CountDownLatch gate = holdTasks();
		fill("1234567", 1, "K-4712", form.randomNumber);
		// The activity is stopped and its state saved while the upload is still held, so the
		// result arrives after the user has left.
		app.pause().stop().saveInstanceState(new Bundle());
		gate.countDown();
		finishTasks();
		// The success toast still shows, even though the form was no longer on screen.
		assertEquals("Data successfully submitted", ShadowToast.getTextOfLatestToast());
		app.start().resume();
		assertNotSame(form, current(activity));

		form = (SellYourPropertyFragment) current(activity);
		gate = holdTasks();
		fill("1234567", 1, "K-4713", form.randomNumber);
		// recreate gives a new activity instance, so the held upload completes after its original
		// activity has been replaced.
		activity = app.recreate().get();
		gate.countDown();
		finishTasks();
		assertTrue(current(activity) instanceof SellYourPropertyFragment);
	}

	@Test
	public void theChecksStopAtTheFirstFailureAndMarkOnlyThatField() throws Exception {
		openForm();
		// A five-digit phone fails the first check, so the empty fields after it must not be
		// marked.
		fill("12345", 1, "", "");
		assertEquals("يرجى تقديم رقم هاتف صالح", error(form.phoneno));
		assertNull(error(form.kassima_NumberEditText));
		assertNull(error(form.captchaDataEditText));

		// An error stays on a field until it is cleared, so the phone error is removed here;
		// otherwise the assertNull on phoneno below would see the old error.
		form.phoneno.setError(null);
		// Phone 1234567 passes; stage 4 is the blank choice, which fails with a toast and marks no
		// field.
		fill("1234567", 4, "", "");
		assertEquals("Choose a stage to continue", ShadowToast.getTextOfLatestToast());
		assertNull(error(form.phoneno));
		assertNull(error(form.kassima_NumberEditText));

		fill("1234567", 0, "", "");
		assertEquals("Please Enter Kassima Number", error(form.kassima_NumberEditText));
		assertNull(error(form.captchaDataEditText));

		fill("1234567", 0, "K-1", "");
		assertEquals("Please Enter the Code", error(form.captchaDataEditText));

		// Picks a code that cannot equal the shown one, so the mismatch branch is reached whatever
		// randomNumber holds.
		fill("1234567", 0, "K-1", form.randomNumber.equals("000000") ? "111111" : "000000");
		assertEquals("Please Check Code", error(form.captchaDataEditText));
		// A failed check leaves the same form instance on screen.
		assertSame(form, current(activity));
	}
}
