/*
 * Shows one picture in a zoomable SubsamplingScaleImageView, chosen by the "ImageName" argument.
 * "fromcard1" and "fromcard2" refer to a file in the Mithaq directory on external storage. That
 * file's name is read from the CountPrefs preferences, and the file is treated as ready only once
 * "countpics" signals it. Any other name is read as an asset. While the file is not ready, a
 * worker thread posts a check to the main thread every 2 seconds. When the signal appears, the
 * fragment replaces itself with a fresh instance that has the same argument, and that instance
 * then loads the file. The back button and the back key both return to CityMapFragment.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.interfaces.GlobalMethods;

import java.io.File;

public class CityMapFragmentDetailsPic extends Fragment {

	Button backButton;
	String imagename;
	/**
	 * These are the preference file and key names. countpics holds the progress value, which the
	 * code compares with "One" and "Two". filenamePics1 and filenamePics2 hold the file names for
	 * the two cards.
	 */
	public static final String MyPREFERENCES = "CountPrefs";
	public static final String countpics = "countpics";
	public static final String filenamePics1 = "filenamePics1";
	public static final String filenamePics2 = "filenamePics2";
	SharedPreferences sharedPreferences;
	Handler handler = new Handler();
	Runnable updator;
	/**
	 * Controls the polling loops. It is cleared on the main thread once the awaited count appears,
	 * and a poll already posted by then does nothing.
	 */
	Boolean status = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.citymap_details, container, false);
		// Callers must supply "ImageName". Without it imagename stays null, and the equals checks
		// below throw.
		if (getArguments() != null) {
			imagename = getArguments().getString("ImageName");

		}
		System.out.println("The i");
		backButton = (Button) v.findViewById(R.id.buttonback);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Fragment fr = new CityMapFragment();
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.setCustomAnimations(R.animator.slide_in_left,
						R.animator.slide_out_right);
				ft.replace(R.id.linearLayout1, fr);
				ft.commit();
			}
		});

		sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

		SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) v
				.findViewById(R.id.imageViewsamp);

		// Both card files live in a Mithaq directory at the root of external storage.
		File sdCard = Environment.getExternalStorageDirectory();
		Log.e("sdCard", sdCard.getAbsolutePath() + "");
		File directory = new File(sdCard.getAbsolutePath() + "/Mithaq");

		if (imagename.equals("fromcard1")) {

			final String count = sharedPreferences.getString(countpics, "");
			final String filename = sharedPreferences
					.getString(filenamePics1, "");

			System.out.println("The Count is" + count.length());
			Log.e("The Count is", count.length() + "");
			// The first card counts as ready when the stored value has at least two characters. An
			// empty value (length 0) waits, and "One" (length 3) loads the file at once.
			if (count.length() < 2) {
				Log.e("Not Done yet..........", "Its done.............");
				// The spinner cannot be cancelled, so the screen stays blocked until a check
				// succeeds and dismisses it.
				final ProgressDialog mProgressDialog = new ProgressDialog(
						getActivity(), R.style.MyTheme);
				mProgressDialog.setCancelable(false);
				mProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.show();
				// This handler is created in onCreateView on the main thread, so each posted check
				// runs there. Running there lets a check read the preferences and swap fragments
				// without racing the UI.
				final Handler mHandler = new Handler();
				// Poll the stored count until the picture is ready, then reload
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Each pass sleeps 2 seconds and posts one check. After a check clears
						// status, the thread leaves the loop on its next pass.
						while (status) {

							try {
								Thread.sleep(2000);
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										Log.e("....................", "msg");
										String count = sharedPreferences.getString(
												countpics, "");
										Log.e("The Count is", count);
										if (status && "One".equals(count)) {
											mProgressDialog.dismiss();
											status = false;
											// The new instance repeats onCreateView. It now finds
											// "One" (length 3) and loads the file instead of
											// waiting.
											Fragment fragment = new CityMapFragmentDetailsPic();
											Bundle bundle = new Bundle();
											bundle.putString("ImageName",
													"fromcard1");
											fragment.setArguments(bundle);
											FragmentTransaction ft = getFragmentManager()
													.beginTransaction();
											ft.setCustomAnimations(
													R.animator.slide_in_left,
													R.animator.slide_out_right);
											ft.replace(R.id.linearLayout1,
													fragment);
											ft.commit();
										}
									}

								});
							} catch (Exception e) {
							}
						}
					}
				}).start();

			} else {
				Log.e("Done .", "done.............");
				File file = new File(directory, filename);
				imageView.setImage(ImageSource.uri(file.getAbsolutePath()));

			}
		} else if (imagename.equals("fromcard2")) {
			String count = sharedPreferences.getString(countpics, "");
			final String filename = sharedPreferences
					.getString(filenamePics2, "");
			System.out.println("The Count is" + count);

			// Re-arms the loop flag before the second card may start its own poll.
			status = true;

			// The second card waits for exactly "Two", unlike the first card's length test.
			if ("Two".equals(count)) {
				Log.e("Done.", "done.............");
				File file = new File(directory, filename);
				imageView.setImage(ImageSource.uri(file.getAbsolutePath()));
			} else {
				Log.e("Not Done yet..........", "Its done.............");
				final ProgressDialog mProgressDialog = new ProgressDialog(
						getActivity(), R.style.MyTheme);
				mProgressDialog.setCancelable(false);
				mProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.show();
				final Handler mHandler = new Handler();
				new Thread(new Runnable() {

					@Override
					public void run() {
						while (status) {

							try {
								Thread.sleep(2000);
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										Log.e(".................... here",
												"msg");
										String count = sharedPreferences.getString(
												countpics, "");
										Log.e("The Count is", count);
										if (status && "Two".equals(count)) {
											mProgressDialog.dismiss();
											status = false;
											Fragment fragment = new CityMapFragmentDetailsPic();
											Bundle bundle = new Bundle();
											// The reloaded instance receives "fromcard2". Now that
											// countpics is "Two", it shows the file named under
											// filenamePics2 without waiting.
											bundle.putString("ImageName",
													"fromcard2");
											fragment.setArguments(bundle);
											FragmentTransaction ft = getFragmentManager()
													.beginTransaction();
											ft.setCustomAnimations(
													R.animator.slide_in_left,
													R.animator.slide_out_right);
											ft.replace(R.id.linearLayout1,
													fragment);
											ft.commit();
										}
									}

								});
							} catch (Exception e) {
							}
						}
					}
				}).start();
			}
		} else {
			// Any other value is a path inside the app's assets, such as "stage1.jpg" sent by
			// CityMapFragment.
			Log.e("ImageName", imagename);
			imageView.setImage(ImageSource.asset(imagename));
		}

		return v;
	}

	/**
	 * Hides the host's bottom bar while a picture is shown. CityMapFragment's onAttach shows it
	 * again on return.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		GlobalMethods listenerHideView = (GlobalMethods) activity;
		listenerHideView.hideBottomBar();
	}

	/**
	 * Back on ACTION_DOWN is consumed and leads to a new CityMapFragment, the same screen the back
	 * button opens.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {

					Fragment fr = new CityMapFragment();
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					ft.setCustomAnimations(R.animator.slide_in_left,
							R.animator.slide_out_right);
					ft.replace(R.id.linearLayout1, fr);
					ft.commit();
					return true;

				} else

					return false;

			}
		});
		super.onActivityCreated(savedInstanceState);
	}
}
