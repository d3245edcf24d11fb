/*
 * Opens the city map tab in a Robolectric-run MainActivity and checks its screens: stage groups
 * that fold open one at a time, the picture screen that hides the bottom bar, the wait for
 * pictures stored on external storage, and the dynamic map whose TouchImageView pans and zooms.
 * Background loading is awaited through AppTestSupport.waitFor.
 */
package com.lanrirex.mithaq.fragments;

import static com.lanrirex.mithaq.AppTestSupport.current;
import static com.lanrirex.mithaq.AppTestSupport.idle;
import static com.lanrirex.mithaq.AppTestSupport.startApp;
import static com.lanrirex.mithaq.AppTestSupport.tap;
import static com.lanrirex.mithaq.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lanrirex.mithaq.MainActivity;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.imageview.TouchImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CityMapTest {

	/**
	 * Set by openCityMap and read by waitForPicture, so each test must call openCityMap first.
	 */
	MainActivity activity;

	CityMapFragment openCityMap() throws Exception {
		activity = startApp();
		tap(activity, R.id.tabCityMap);
		return (CityMapFragment) current(activity);
	}

	static int arrow(ImageView header) {
		// The resource id the arrow drawable came from tells the down arrow from the up one.
		return shadowOf(header.getDrawable()).getCreatedFromResId();
	}

	/** Copies a picture into the Mithaq folder of external storage, where the app looks for stored pictures. */
	static void storePicture(String source, String name) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Mithaq");
		folder.mkdirs();
		Files.copy(Paths.get(source), new File(folder, name).toPath());
	}

	void waitForPicture(int width) throws Exception {
		// Holds until the current screen's picture view reports the source width the test expects,
		// so the file has been decoded.
		waitFor(() -> ((SubsamplingScaleImageView) current(activity).getView().findViewById(R.id.imageViewsamp))
				.getSWidth() == width);
	}

	@Test
	public void cityMapExpandsOneStageGroupAtATimeAndOpensItsMaps() throws Exception {
		CityMapFragment map = openCityMap();
		assertTrue(activity.findViewById(R.id.tabCityMap).isSelected());
		assertEquals(View.GONE, map.stage3Hidden.getVisibility());
		assertEquals(R.drawable.sidebtn_downtrans, arrow(map.stage3Imageview));

		tap(activity, R.id.stage3Text);
		assertEquals(View.VISIBLE, map.stage3Hidden.getVisibility());
		assertEquals(R.drawable.sidebtn_uptrans, arrow(map.stage3Imageview));

		// Tapping either a header's text or its image toggles it, and opening stage 4 folds stage
		// 3: only one group is open at a time.
		tap(activity, R.id.stage4Image);
		assertEquals(View.VISIBLE, map.stage4Hidden.getVisibility());
		assertEquals(R.drawable.sidebtn_uptrans, arrow(map.stage4ImageView));
		assertEquals(View.GONE, map.stage3Hidden.getVisibility());
		assertEquals(R.drawable.sidebtn_downtrans, arrow(map.stage3Imageview));

		tap(activity, R.id.stage3Image);
		assertEquals(View.GONE, map.stage4Hidden.getVisibility());
		assertEquals(R.drawable.sidebtn_downtrans, arrow(map.stage4ImageView));

		// The text of stage 4's D entry opens a screen whose "ImageName" is "3A_Paint.jpg", while
		// its image opens the dynamic map.
		tap(activity, R.id.stage4DText);
		assertEquals("3A_Paint.jpg", current(activity).getArguments().getString("ImageName"));
		tap(activity, R.id.buttonback);
		tap(activity, R.id.stage4DImage);
		assertTrue(current(activity) instanceof DyanamicMapFragmentD);

		tap(activity, R.id.buttonback);
		// Sent through the activity, so it reaches whichever view has focus, as a real back press
		// would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(current(activity) instanceof HomeFragment);
	}

	@Test
	public void cityMapPictureShowsTheAssetWithoutTheBottomBarAndBackReturns() throws Exception {
		openCityMap();
		// Stage 3's B image opens the picture screen, which must hide the bottom bar until
		// buttonback returns to the city map.
		tap(activity, R.id.stage3BImage);

		assertTrue(current(activity) instanceof CityMapFragmentDetailsPic);
		assertEquals(View.GONE, activity.findViewById(R.id.linearlayoutbottombar).getVisibility());
		waitForPicture(320);

		tap(activity, R.id.buttonback);
		assertTrue(current(activity) instanceof CityMapFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayoutbottombar).getVisibility());
	}

	@Test
	public void storedPicturesWaitUntilTheirCountSaysTheyAreReady() throws Exception {
		openCityMap();
		// Two files in the Mithaq folder, named in CountPrefs under filenamePics1 and
		// filenamePics2; the test expects card fromcard1 to show a 320-pixel-wide picture and
		// fromcard2 a 160-pixel one.
		storePicture("src/main/assets/stage1.jpg", "first.jpg");
		storePicture("stubs/server/data/images/main.png", "second.png");
		activity.getSharedPreferences("CountPrefs", Context.MODE_PRIVATE).edit()
				.putString("filenamePics1", "first.jpg").putString("filenamePics2", "second.png").commit();

		for (String card : Arrays.asList("fromcard1", "fromcard2")) {
			// An empty countpics means not ready: the picture screen must show its dialog and keep
			// waiting.
			activity.getSharedPreferences("CountPrefs", Context.MODE_PRIVATE).edit().putString("countpics", "").commit();
			CityMapFragmentDetailsPic pic = new CityMapFragmentDetailsPic();
			android.os.Bundle args = new android.os.Bundle();
			args.putString("ImageName", card);
			pic.setArguments(args);
			activity.getFragmentManager().beginTransaction().replace(R.id.linearLayout1, pic).commit();
			idle();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());

			// Writing "One" for the first card or "Two" for the second must make the screen
			// replace itself with a new one for the same card, close the dialog and decode the
			// picture.
			String ready = card.equals("fromcard1") ? "One" : "Two";
			activity.getSharedPreferences("CountPrefs", Context.MODE_PRIVATE).edit().putString("countpics", ready).commit();
			waitFor(() -> current(activity) != pic);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(card, current(activity).getArguments().getString("ImageName"));
			waitForPicture(card.equals("fromcard1") ? 320 : 160);
			// the poll that was already under way finds the old screen gone and leaves things be
			Fragment shown = current(activity);
			// Real time passes and the looper runs; the same fragment must still be current, so no
			// second replacement happened.
			Thread.sleep(2100);
			idle();
			assertSame(shown, current(activity));
		}
	}

	@Test
	public void dynamicMapShowsTheStoredCityMapWhichPinchZoomsAndPans() throws Exception {
		openCityMap();
		// file1.jpg is the name the dynamic map shows; the test expects this asset to be 320
		// pixels wide.
		storePicture("src/main/assets/stage4a.jpg", "file1.jpg");
		tap(activity, R.id.stage4DImage);
		final DyanamicMapFragmentD dynamic = (DyanamicMapFragmentD) current(activity);
		waitFor(() -> !dynamic.mProgressDialog.isShowing());
		TouchImageView view = dynamic.imageView;
		assertEquals(320, view.getDrawable().getIntrinsicWidth());

		float[] before = values(view);
		// Down at (10,10) and a move to (60,30) must shift the translation entries, 2 and 5 of
		// getValues, by 50 and 20.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 30, 0));
		float[] panned = values(view);
		assertEquals(before[2] + 50, panned[2], 0.01);
		assertEquals(before[5] + 20, panned[5], 0.01);

		// Fingers spreading from 100 to 200 pixels apart must raise the x scale, entry 0.
		pinch(view, 100, 200);
		assertTrue(values(view)[0] > panned[0]);
	}

	@Test
	public void dynamicMapWithoutAStoredPictureStaysEmpty() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
		openCityMap();
		tap(activity, R.id.stage4DImage);
		final DyanamicMapFragmentD dynamic = (DyanamicMapFragmentD) current(activity);
		waitFor(() -> !dynamic.mProgressDialog.isShowing());
		// With no file, loading still ends and the view holds a BitmapDrawable whose bitmap is
		// null.
		assertNull(((BitmapDrawable) dynamic.imageView.getDrawable()).getBitmap());
	}

	static float[] values(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	/** Two fingers on a horizontal line, moving from one span to another. */
	static void pinch(View view, float fromSpan, float toSpan) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
		}
		long time = 100;
		// Finger 0 lands alone at the left end of the starting span, centred on (150,150): for a
		// span of 100, x is 100.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 150 - fromSpan / 2, 150, 0));
		// Pointer index 1 shifted into POINTER_DOWN adds the second finger.
		view.dispatchTouchEvent(twoFingers(time, time + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), properties, fromSpan));
		// Four moves widen the span in equal steps 10 ms apart: for 100 to 200 the spans are 125,
		// 150, 175 and 200.
		for (int step = 1; step <= 4; step++) {
			view.dispatchTouchEvent(twoFingers(time, time + 10 + step * 10, MotionEvent.ACTION_MOVE, properties,
					fromSpan + (toSpan - fromSpan) * step / 4));
		}
		view.dispatchTouchEvent(twoFingers(time, time + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), properties, toSpan));
	}

	static MotionEvent twoFingers(long down, long time, int action, MotionEvent.PointerProperties[] properties, float span) {
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			coords[i] = new MotionEvent.PointerCoords();
			// Finger 0 at 150 minus half the span, finger 1 at 150 plus it, both on y 150: span
			// 150 gives x 75 and 225.
			coords[i].x = 150 + (i == 0 ? -span / 2 : span / 2);
			coords[i].y = 150;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
