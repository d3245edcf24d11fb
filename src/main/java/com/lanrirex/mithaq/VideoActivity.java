package com.lanrirex.mithaq;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrirex.AppColor.AppConstants;

/**
 * Shows a video's title and plays it on YouTube's embed page for the id in the vide_list_link
 * extra.
 */
public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		TextView title = (TextView) findViewById(R.id.videoTitle);
		title.setText(getIntent().getStringExtra(AppConstants.vide_list_titl));

		WebView webView = (WebView) findViewById(R.id.videoWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra(AppConstants.vide_list_link));
	}
}
