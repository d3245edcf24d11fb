/*
 * Turns the "title" argument into an AppConstants page address through pageUrl and loads it in a
 * WebView made in code, with JavaScript enabled. backKeyGoesHome is shared with VideosFragment,
 * which calls it from the same lifecycle step.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.webviewclient.SSLTolerentWebViewClient;

/**
 * Shows the web page named by the "title" argument: facebook, instagram, twitter, aboutus or photos.
 */
public class PageViewerFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.setWebViewClient(new SSLTolerentWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(pageUrl(getArguments().getString("title")));
		return webView;
	}

	/**
	 * Constant-first equals lets a null title through to the about-us default.
	 */
	private static String pageUrl(String title) {
		if ("facebook".equals(title)) {
			return AppConstants.facebook_url;
		} else if ("instagram".equals(title)) {
			return AppConstants.instagram_url;
		} else if ("twitter".equals(title)) {
			return AppConstants.twitter_url;
		} else if ("photos".equals(title)) {
			return AppConstants.photos_url;
		}
		return AppConstants.aboutus_url;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Called here rather than in onCreateView because getView only returns the root once
		// onCreateView has returned.
		backKeyGoesHome(this);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * As on the app's other screens, the back key on the fragment's focused root view opens Home.
	 */
	static void backKeyGoesHome(final Fragment fragment) {
		View view = fragment.getView();
		// A view hears keys only while focused, so the root is made focusable and takes focus;
		// once another view takes it, back no longer opens Home.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts on the press only, not the release, so one back press makes one
				// transaction; true consumes the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					fragment.getFragmentManager().beginTransaction().replace(R.id.linearLayout1, new HomeFragment())
							.commit();
					return true;
				}
				return false;
			}
		});
	}
}
