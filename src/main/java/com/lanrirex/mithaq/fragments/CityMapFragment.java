/*
 * Presents a city map menu whose entries each open a picture screen in the host's linearLayout1
 * container. Stage 1, stage 2 and each sub-stage entry pass an image name to
 * CityMapFragmentDetailsPic. Stage 3 and stage 4 instead open and close their sub-stage panels,
 * and opening one closes the other. The two flags stage3visible and stage4visible mirror which
 * panel is open, and the two ChangeVisiblity methods are the only code that applies a flag to the
 * screen. The stage 4D image opens DyanamicMapFragmentD, and the back key swaps in HomeFragment.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.interfaces.GlobalMethods;

/**
 * Serves as the single click listener for every image and label, so onClick tells them apart by
 * view id.
 */
public class CityMapFragment extends Fragment implements View.OnClickListener {

	ImageView stage1, stage2, stage3Imageview, stage4ImageView;
	ImageView stage3A, stage3B, stage3C;
	ImageView stage4A, stage4B, stage4C, stage4D;
	LinearLayout linearLayout;
	TextView stage1Text, stage2Text, stage3Text, stage4Text;
	TextView stage3AText, stage3BText, stage3CText;
	TextView stage4AText, stage4BText, stage4CText, stage4DText;

	/**
	 * Both flags start false, so each panel starts collapsed. The back paths in these files build
	 * a fresh instance, so the panels are collapsed again after a return.
	 */
	boolean stage3visible = false;
	boolean stage4visible = false;

	/**
	 * Holds the last picture fragment built by gotoMap.
	 */
	Fragment fr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.list_group, container, false);

		// The list_group layout must contain every id looked up here. A missing id yields null,
		// and the setOnClickListener call on that view then throws.
		stage1 = (ImageView) rootView.findViewById(R.id.stage1Image);
		stage2 = (ImageView) rootView.findViewById(R.id.stage2Image);
		stage3Imageview = (ImageView) rootView.findViewById(R.id.stage3Image);
		stage4ImageView = (ImageView) rootView.findViewById(R.id.stage4Image);

		stage3A = (ImageView) rootView.findViewById(R.id.stage3AImage);
		stage3B = (ImageView) rootView.findViewById(R.id.stage3BImage);
		stage3C = (ImageView) rootView.findViewById(R.id.stage3CImage);

		stage4A = (ImageView) rootView.findViewById(R.id.stage4AImage);
		stage4B = (ImageView) rootView.findViewById(R.id.stage4BImage);
		stage4C = (ImageView) rootView.findViewById(R.id.stage4CImage);
		stage4D = (ImageView) rootView.findViewById(R.id.stage4DImage);
		// Stage 4D's image and label start hidden. Their listeners are still registered, but a
		// GONE view receives no clicks until something makes it visible.
		stage4D.setVisibility(View.GONE);

		stage1Text = (TextView) rootView.findViewById(R.id.stage1Text);
		stage2Text = (TextView) rootView.findViewById(R.id.stage2Text);
		stage3Text = (TextView) rootView.findViewById(R.id.stage3Text);
		stage4Text = (TextView) rootView.findViewById(R.id.stage4Text);
		stage3AText = (TextView) rootView.findViewById(R.id.stage3AText);
		stage3BText = (TextView) rootView.findViewById(R.id.stage3BText);
		stage3CText = (TextView) rootView.findViewById(R.id.stage3CText);

		stage4AText = (TextView) rootView.findViewById(R.id.stage4AText);
		stage4BText = (TextView) rootView.findViewById(R.id.stage4BText);
		stage4CText = (TextView) rootView.findViewById(R.id.stage4CText);
		stage4DText = (TextView) rootView.findViewById(R.id.stage4DText);
		stage4DText.setVisibility(View.GONE);

		stage1Text.setOnClickListener(this);
		stage2Text.setOnClickListener(this);
		stage3Text.setOnClickListener(this);
		stage4Text.setOnClickListener(this);

		stage3AText.setOnClickListener(this);
		stage3BText.setOnClickListener(this);
		stage3CText.setOnClickListener(this);

		stage4AText.setOnClickListener(this);
		stage4BText.setOnClickListener(this);
		stage4CText.setOnClickListener(this);
		stage4DText.setOnClickListener(this);

		// These panels must be found before the ChangeVisiblity calls at the end of this method,
		// because both calls dereference them.
		stage3Hidden = (LinearLayout) rootView
				.findViewById(R.id.stage3HiddenLay);
		stage4Hidden = (LinearLayout) rootView
				.findViewById(R.id.stage4HiddenLay);

		stage1.setOnClickListener(this);
		stage2.setOnClickListener(this);
		stage3Imageview.setOnClickListener(this);
		stage4ImageView.setOnClickListener(this);

		stage3A.setOnClickListener(this);
		stage3B.setOnClickListener(this);
		stage3C.setOnClickListener(this);
		stage4A.setOnClickListener(this);
		stage4B.setOnClickListener(this);
		stage4C.setOnClickListener(this);
		stage4D.setOnClickListener(this);

		// Applies the initial flags so that each panel and its arrow drawable agree from the first
		// frame.
		ChangeVisiblityStage3(stage3visible);
		ChangeVisiblityStage4(stage4visible);
		return rootView;
	}

	/**
	 * The host activity must implement GlobalMethods, or this cast throws ClassCastException. The
	 * host is told to enter its city map mode and to show its bottom bar, which
	 * CityMapFragmentDetailsPic hides.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		GlobalMethods listenerHideView = (GlobalMethods) activity;
		listenerHideView.cityMap();
		listenerHideView.showBottomBar();
	}

	LinearLayout stage3Hidden;
	LinearLayout stage4Hidden;

	/**
	 * An item's image and its label always trigger the same action, so each action appears twice.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stage1Image:
			gotoMap("stage1.jpg");
			break;
		case R.id.stage1Text:
			gotoMap("stage1.jpg");
			break;
		case R.id.stage2Image:
			gotoMap("stage2.jpg");
			break;
		case R.id.stage2Text:
			gotoMap("stage2.jpg");
			break;
		case R.id.stage3Image:
			// Toggles the stage 3 panel and then closes stage 4 if it is open. For example, with
			// stage 4 open and stage 3 closed, a tap leaves stage3visible true and stage4visible
			// false.
			stage3visible = !stage3visible;
			ChangeVisiblityStage3(stage3visible);
			if (stage4visible) {
				// This branch runs only when stage4visible is true, so the expression yields false
				// and the stage 4 panel closes.
				stage4visible = !stage4visible ? true : false;
				ChangeVisiblityStage4(stage4visible);
			}
			break;
		case R.id.stage3Text:
			stage3visible = !stage3visible;
			ChangeVisiblityStage3(stage3visible);
			if (stage4visible) {
				stage4visible = !stage4visible ? true : false;
				ChangeVisiblityStage4(stage4visible);
			}
			break;
		case R.id.stage3AImage:
			gotoMap("stage3a.jpg");
			break;
		case R.id.stage3AText:
			gotoMap("stage3a.jpg");
			break;
		case R.id.stage3BImage:
			gotoMap("newimage.jpg");
			break;
		case R.id.stage3BText:
			gotoMap("newimage.jpg");
			break;
		case R.id.stage3CImage:
			gotoMap("stage3c.jpg");
			break;
		case R.id.stage3CText:
			gotoMap("stage3c.jpg");
			break;
		// Mirrors the stage 3 case: opening stage 4 collapses stage 3 if it is open.
		case R.id.stage4Image:
			stage4visible = !stage4visible;
			ChangeVisiblityStage4(stage4visible);
			if (stage3visible) {
				stage3visible = !stage3visible ? true : false;
				ChangeVisiblityStage3(stage3visible);
			}
			break;
		case R.id.stage4Text:
			stage4visible = !stage4visible;
			ChangeVisiblityStage4(stage4visible);
			if (stage3visible) {
				stage3visible = !stage3visible ? true : false;
				ChangeVisiblityStage3(stage3visible);
			}
			break;
		case R.id.stage4AImage:
			gotoMap("stage4a.jpg");
			break;
		case R.id.stage4AText:
			gotoMap("stage4a.jpg");
			break;
		case R.id.stage4BImage:
			gotoMap("stage4b.jpg");
			break;
		case R.id.stage4BText:
			gotoMap("stage4b.jpg");
			break;
		case R.id.stage4CImage:
			gotoMap("stage4c.jpg");
			break;
		case R.id.stage4CText:
			gotoMap("stage4c.jpg");
			break;
		// The stage 4D image and its label lead to different screens. The image opens
		// DyanamicMapFragmentD with no arguments, and the label opens an asset picture.
		case R.id.stage4DImage:
			LoadFragmentD();
			break;

		case R.id.stage4DText:
			gotoMap("3A_Paint.jpg");
			break;

		default:
			break;
		}
	}

	/**
	 * The name is stored under "ImageName", which CityMapFragmentDetailsPic reads. Names other
	 * than "fromcard1" and "fromcard2" are loaded from the app's assets. The transaction is not
	 * added to a back stack, so each back press is handled by the key listeners.
	 */
	private void gotoMap(String filename) {
		fr = new CityMapFragmentDetailsPic();
		Bundle bundle = new Bundle();
		bundle.putString("ImageName", filename);
		fr.setArguments(bundle);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.slide_in_left,
				R.animator.slide_out_right);
		ft.replace(R.id.linearLayout1, fr);
		ft.commit();
	}

	/**
	 * Keeps the panel and its header arrow in step: up when the panel is shown, down when it is
	 * hidden.
	 */
	private void ChangeVisiblityStage3(boolean visible) {
		if (visible) {
			stage3Hidden.setVisibility(View.VISIBLE);
			stage3Imageview.setImageResource(R.drawable.sidebtn_uptrans);
		} else {
			stage3Hidden.setVisibility(View.GONE);
			stage3Imageview.setImageResource(R.drawable.sidebtn_downtrans);
		}
	}

	private void ChangeVisiblityStage4(boolean visible) {
		Log.e("Stage3Image", stage3Imageview.getVisibility() + "");
		if (visible) {
			stage4Hidden.setVisibility(View.VISIBLE);
			stage4ImageView.setImageResource(R.drawable.sidebtn_uptrans);
		} else {
			stage4Hidden.setVisibility(View.GONE);
			stage4ImageView.setImageResource(R.drawable.sidebtn_downtrans);
		}
	}

	private void LoadFragmentDetails() {
	}

	/**
	 * The local fr hides the field, so the field keeps pointing to the last fragment built by
	 * gotoMap.
	 */
	private void LoadFragmentD() {
		Fragment fr = new DyanamicMapFragmentD();

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.slide_in_left,
				R.animator.slide_out_right);
		ft.replace(R.id.linearLayout1, fr);
		ft.commit();
	}

	/**
	 * The root view is made focusable and given focus so that it receives key events. Back on
	 * ACTION_DOWN is consumed by returning true, and other keys return false so they pass on to
	 * other handlers.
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

					Fragment fr = new HomeFragment();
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
