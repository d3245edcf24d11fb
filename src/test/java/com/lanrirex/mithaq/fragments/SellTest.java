package com.lanrirex.mithaq.fragments;

import static com.lanrirex.mithaq.AppTestSupport.STAND_IN_LOG;
import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.idle;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.tap;
import static com.lanrirex.mithaq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanrirex.mithaq.MainActivity;
import com.lanrirex.mithaq.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		form.phoneno.setText(phone);
		form.sp.setSelection(stage);
		form.kassima_NumberEditText.setText(kassima);
		form.captchaDataEditText.setText(code);
		form.submitButton.performClick();
		idle();
	}

	static String error(EditText field) {
		return field.getError() == null ? null : field.getError().toString();
	}

	@Test
	public void aValidFormReachesTheStandInAndAFreshFormShows() throws Exception {
		openForm();
		assertTrue(activity.findViewById(R.id.tabSellYourProperty).isSelected());
		form.priceEditText.setText("90000");
		fill("1234567", 1, "K-4711", form.randomNumber);

		waitFor(() -> current(activity) != form && current(activity) instanceof SellYourPropertyFragment);
		assertEquals("Data successfully submitted", ShadowToast.getTextOfLatestToast());
		SellYourPropertyFragment fresh = (SellYourPropertyFragment) current(activity);
		assertEquals("", fresh.phoneno.getText().toString());

		String stored = null;
		for (String line : Files.readAllLines(STAND_IN_LOG.toPath(), StandardCharsets.UTF_8)) {
			if (line.contains("K-4711")) {
				stored = line;
			}
		}
		JSONObject record = new JSONObject(stored);
		assertEquals("1234567", record.getString("PhoneNumber"));
		assertEquals("المرحلة 2", record.getString("Stage"));
		assertEquals("90000", record.getString("Price"));
		assertEquals("No Name", record.getString("Name"));
		assertEquals("noemail@mail.example", record.getString("Email"));
		assertTrue(record.has("Id"));
	}

	@Test
	public void theChecksStopAtTheFirstFailureAndMarkOnlyThatField() throws Exception {
		openForm();
		fill("12345", 1, "", "");
		assertEquals("يرجى تقديم رقم هاتف صالح", error(form.phoneno));
		assertNull(error(form.kassima_NumberEditText));
		assertNull(error(form.captchaDataEditText));

		form.phoneno.setError(null);
		fill("1234567", 4, "", "");
		assertEquals("Choose a stage to continue", ShadowToast.getTextOfLatestToast());
		assertNull(error(form.phoneno));
		assertNull(error(form.kassima_NumberEditText));

		fill("1234567", 0, "", "");
		assertEquals("Please Enter Kassima Number", error(form.kassima_NumberEditText));
		assertNull(error(form.captchaDataEditText));

		fill("1234567", 0, "K-1", "");
		assertEquals("Please Enter the Code", error(form.captchaDataEditText));

		fill("1234567", 0, "K-1", form.randomNumber.equals("000000") ? "111111" : "000000");
		assertEquals("Please Check Code", error(form.captchaDataEditText));
		assertSame(form, current(activity));
	}
}
