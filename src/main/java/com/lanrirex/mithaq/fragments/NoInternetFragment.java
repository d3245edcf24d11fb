/*
 * Builds its whole view in code: one centred TextView showing the no_internet string, with no
 * layout file and no network work.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrirex.mithaq.R;

/**
 * Says that there is no connection.
 */
public class NoInternetFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView message = new TextView(getActivity());
		message.setGravity(Gravity.CENTER);
		message.setText(R.string.no_internet);
		return message;
	}
}
