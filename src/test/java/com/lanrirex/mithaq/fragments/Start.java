package com.lanrirex.mithaq.fragments;

import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.waitFor;

import android.view.View;

import com.lanrirex.mithaq.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app as its launcher activity under Robolectric and prints
 * what the home screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity activity = startApp();
		final HomeFragment home = (HomeFragment) current(activity);
		waitFor(() -> home.mainImageView.getDrawable() != null && home.stage4ImageView.getVisibility() == View.VISIBLE);

		System.out.println("Home screen");
		System.out.println("  main image: " + home.mainImageURl);
		View[] buttons = { home.stage1ImageView, home.stage2ImageView, home.stage3ImageView, home.stage4ImageView };
		for (int i = 0; i < buttons.length; i++) {
			System.out.println("  Stage" + (i + 1) + " button: "
					+ (buttons[i].getVisibility() == View.VISIBLE ? "visible" : "hidden")
					+ (((android.widget.ImageView) buttons[i]).getDrawable() != null ? ", picture shown" : ""));
		}
	}
}
