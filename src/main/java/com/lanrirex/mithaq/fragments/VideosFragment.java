/*
 * The list layout is the news screen's, reused; onCreateView starts a DownloadJSON task each time
 * it builds the view. The task shows the progress bar, fetches video_list_url on a background
 * thread, turns each item of the "Videos" array into a map of link and title, then on the main
 * thread hides the bar and hands the list to a VideoListingAdapter.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.Mithaq;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.adapter.VideoListingAdapter;
import com.lanrirex.mithaq.interfaces.GlobalMethods;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Video list screen: downloads the videos and binds them to a VideoListingAdapter. Back returns to a
 * new HomeFragment.
 */
public class VideosFragment extends MithaqBaseFragment {

	ListView listView;
	/**
	 * Written by the background thread and read in onPostExecute, which AsyncTask runs only after
	 * doInBackground returns.
	 */
	ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_newslist, container, false);
		listView = (ListView) rootView.findViewById(R.id.listViewnewslist);
		new DownloadJSON().execute();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must implement GlobalMethods, as MainActivity does; resetIcon clears the tab
		// marks.
		super.onAttach(activity);
		((GlobalMethods) activity).resetIcon();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		PageViewerFragment.backKeyGoesHome(this);
		super.onActivityCreated(savedInstanceState);
	}

	// A failed download or an item lacking a key ends the list there, keeping the items before it,
	// and a toast says so.
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		/**
		 * Set on the background thread by any exception, read in onPostExecute.
		 */
		boolean failed;

		@Override
		protected void onPreExecute() {
			showProgressbar();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Connecting and each wait for data are capped at HTTP_TIMEOUT_MS, so a stalled server
			// makes execute throw into the catch.
			HttpParams timeouts = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(timeouts, AppConstants.HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(timeouts, AppConstants.HTTP_TIMEOUT_MS);
			try {
				// The body is read as UTF-8 whatever the status; it must be an object holding a
				// "Videos" array, or the parsing throws.
				String json = EntityUtils.toString(new DefaultHttpClient(timeouts).execute(
						new HttpGet(AppConstants.video_list_url)).getEntity(), HTTP.UTF_8);
				JSONArray jsonarray = new JSONObject(json).getJSONArray(AppConstants.video_list_Jsonobj);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject item = jsonarray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(AppConstants.vide_list_link, item.getString(AppConstants.vide_list_link));
					map.put(AppConstants.vide_list_titl, item.getString(AppConstants.vide_list_titl));
					arraylist.add(map);
				}
			} catch (Exception e) {
				System.out.println("The Exception handled " + e);
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			hideProgressbar();
			// The application context keeps the toast independent of the fragment's activity.
			if (failed) {
				Toast.makeText(Mithaq.getApplication(), R.string.download_failed, Toast.LENGTH_SHORT).show();
			}
			listView.setAdapter(new VideoListingAdapter(getActivity(), arraylist));
		}
	}
}
