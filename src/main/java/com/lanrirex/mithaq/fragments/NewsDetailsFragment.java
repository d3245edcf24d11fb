/*
 * Shows one news item, with its title, description and image, taken from the arguments the
 * fragment was created with. Pressing the on-screen back button or the device back key brings back
 * a fresh NewsFragment.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanrirex.mithaq.R;

public class NewsDetailsFragment extends Fragment {



	TextView titleTextView, descriptiponTextView;

	Button backButton;

	ImageView headlineImageView;

	String descrionString, titleString, imageUrlString;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_newsdetails,
				container, false);

		// Arguments must be set by the caller. Without them getArguments() returns null, and this
		// line throws, because it sits outside the try block.
		descrionString = getArguments().getString("description");
		titleString = getArguments().getString("title");
		imageUrlString = getArguments().getString("image");

		backButton = (Button) rootView.findViewById(R.id.backbutton);

		titleTextView = (TextView) rootView.findViewById(R.id.newstitle);

		// A TextView runs a marquee only while it is selected, so this lets a long title scroll if
		// the layout sets marquee ellipsizing.
		titleTextView.setSelected(true);

		descriptiponTextView = (TextView) rootView.findViewById(R.id.textviewdesc);

		headlineImageView = (ImageView) rootView.findViewById(R.id.imageView1newsdetails);

		try {
			descriptiponTextView.setText(descrionString);

			titleTextView.setText(titleString);

			if(imageUrlString.startsWith("http://") || imageUrlString.startsWith("https://")){
				Picasso.with(getActivity()).load(imageUrlString).into(headlineImageView);

			}
			else{
				imageUrlString = "http://" + imageUrlString;
				Picasso.with(getActivity()).load(imageUrlString).into(headlineImageView);
			}

		} catch (Exception e) {
			System.out.println("fjdh"+descrionString+titleString+imageUrlString);

		

		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onBackEventCalled();

			}
		});



		return rootView;

	}


	public void onBackEventCalled() {

		// Builds a new NewsFragment, which starts its own download again when online, and does not
		// restore the previous list.
		Fragment fr = new NewsFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_right);
		ft.replace(R.id.linearLayout1, fr);
		ft.commit();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The root view must be focusable in touch mode and hold focus, or its key listener does
		// not receive the back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new android.view.View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Only the down event is acted on and consumed; the up event falls through.
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						onBackEventCalled();

						return true;
					}

				}

				return false;

			}
		});

		super.onActivityCreated(savedInstanceState);
	}


}
