/*
 * Fills the detail layout from its string arguments and loads the image with Picasso. The back
 * button builds a fresh StageDetailsFragment and passes the stage tag on as its "title", so
 * whoever opens this screen must put the tag under AppConstants.sub_stage_tag, or the list gets a
 * null title.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.R;

/**
 * Shows one offer from the "title", "image", "num1" and "num2" arguments. Back returns to the list
 * of the stage named by the stage-tag argument.
 */
public class StageSingleItemDetailFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_stage_item_detail, container, false);
		final Bundle args = getArguments();

		((TextView) rootView.findViewById(R.id.detailTitle)).setText(args.getString("title"));
		((TextView) rootView.findViewById(R.id.detailNum1)).setText(args.getString("num1"));
		((TextView) rootView.findViewById(R.id.detailNum2)).setText(args.getString("num2"));

		String imageUrl = args.getString("image");
		if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
			imageUrl = "http://" + imageUrl;
		}
		Picasso.with(getActivity()).load(imageUrl).into((ImageView) rootView.findViewById(R.id.detailImage));

		rootView.findViewById(R.id.buttonback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment fr = new StageDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("title", args.getString(AppConstants.sub_stage_tag));
				fr.setArguments(bundle);

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				// Same slide animation as MainActivity.openFragment, also without a back stack.
				ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
				ft.replace(R.id.linearLayout1, fr);
				ft.commit();
			}
		});
		return rootView;
	}
}
