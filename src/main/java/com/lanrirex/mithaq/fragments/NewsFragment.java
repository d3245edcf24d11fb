/*
 * Downloads a news list as JSON and shows it in a ListView through NewsListingAdapter. When
 * online, onCreateView records a "News" screen view with the analytics tracker and starts
 * DownloadJSON; otherwise NoInternetFragment takes over the container. The task turns the feed's
 * array into one map per item, holding description, date, image, id and title under the same
 * AppConstants keys, and onPostExecute binds that list. Going back, through onBackEventCalled or
 * the back key, replaces the container with a new HomeFragment.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.Mithaq;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.adapter.NewsListingAdapter;
import com.lanrirex.mithaq.interfaces.GlobalMethods;
import com.lanrirex.mithaq.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

	ListView listView;
	/**
	 * One map per news item, built in doInBackground and handed to the adapter in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	JSONArray jsonarray;
	/**
	 * Holds the whole response first, then each array item in turn during the loop. After a parse
	 * it is the last item read, or the response itself when the array is empty.
	 */
	JSONObject jsonobject;


	Fragment fr;

	NewsListingAdapter adapter;

	ProgressDialog mProgressDialog;

	Tracker t;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_newslist,
				container, false);


		listView = (ListView) rootView.findViewById(R.id.listViewnewslist);



		// Tracking and the download run only when Utilities.isNetworkAvailable reports a
		// connection.
		if(Utilities.isNetworkAvailable(getActivity())){

			t = ((Mithaq) getActivity().getApplication()).getTracker(Mithaq.TrackerName.APP_TRACKER);
			// Turns on advertising ID collection for this tracker before the screen view is sent.
			t.enableAdvertisingIdCollection(true);
			t.setScreenName("News");
			t.send(new HitBuilders.ScreenViewBuilder().build());

			new DownloadJSON().execute();

		}

		else{

			fr = new NoInternetFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_right);
			ft.replace(R.id.linearLayout1, fr);
			ft.commit();

		}


		return rootView;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement GlobalMethods, or this cast throws ClassCastException.
		// resetIcon() runs on every attach, where HomeFragment calls home() instead.
		GlobalMethods listenerHideView = (GlobalMethods)activity;
		listenerHideView.resetIcon();
	}


	public void onBackEventCalled() {

		Fragment fr = new HomeFragment();
		FragmentManager fragmentManager = getFragmentManager();
		// Unlike the other transitions in these fragments, this replacement has no custom
		// animation.
		fragmentManager.beginTransaction()
				.replace(R.id.linearLayout1, fr).commit();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Focus on the root view lets the listener below receive keys. Only ACTION_DOWN of the
		// back key is handled and consumed.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new android.view.View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						// Does the same as onBackEventCalled, written out inline.
						Fragment fr = new HomeFragment();
						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction()
								.replace(R.id.linearLayout1, fr).commit();

						return true;
					}

				}

				return false;

			}
		});

		super.onActivityCreated(savedInstanceState);
	}



	// DownloadJSON AsyncTask
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);

			// Cannot be cancelled, so the spinner blocks the screen until onPostExecute dismisses
			// it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			httpParams.setBooleanParameter("http.protocol.expect-continue", false);


			// One timeout value bounds both connecting and each socket read.
			HttpConnectionParams.setConnectionTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			HttpGet httpget = new HttpGet(AppConstants.news_list_url);


			try {
				HttpResponse http_response = httpclient.execute(httpget);
				String json =  EntityUtils.toString(http_response.getEntity(), HTTP.UTF_8);
				Log.i("Response", json);

				// On any request or parse failure, jsonobject keeps its previous value, which is
				// null on first run, and onPostExecute then says that the download failed.
				jsonobject = new JSONObject(json);

			} catch (Exception e) {

			}
			// Reached after both success and a caught exception, so the connections are released
			// before the parsing below.
			httpclient.getConnectionManager().shutdown();

			try {

				// Create an array to populate the data


				arraylist = new ArrayList<HashMap<String, String>>();



				// If jsonobject is null, getJSONArray below throws NullPointerException. The inner
				// JSONException catch does not take it, so the outer catch does, and arraylist
				// stays empty.
				Log.e("JsonOBject",""+jsonobject);


				try {
					jsonarray = jsonobject.getJSONArray(AppConstants.news_list_Jsonobj);

					// A missing key in any item throws JSONException and ends the loop. For
					// example, with three items where the second lacks a title, only the first map
					// is kept.
					for (int i = 0; i < jsonarray.length(); i++) {

						HashMap<String, String> map = new HashMap<String, String>();

						// Reuses the jsonobject field for each item, and that field is what
						// onPostExecute later checks for null.
						jsonobject = jsonarray.getJSONObject(i);

						// Retrive JSON Objects

						map.put(AppConstants.news_list_desc,
								jsonobject.getString(AppConstants.news_list_desc));

						map.put(AppConstants.news_list_date,
								jsonobject.getString(AppConstants.news_list_date));

						map.put(AppConstants.news_list_image,
								jsonobject.getString(AppConstants.news_list_image));

						map.put(AppConstants.news_list_id,
								jsonobject.getString(AppConstants.news_list_id));

						map.put(AppConstants.news_list_title,
								jsonobject.getString(AppConstants.news_list_title));


						// Set the JSON Objects into the array

						arraylist.add(map);

					}
				} catch (JSONException e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
				}

			} catch (Exception e) {
				// Reached for failures other than JSONException, such as a null jsonobject. The
				// printed message is the same whatever the cause.
				System.out.println("the application time out");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			try {

				// Dismissed first so the spinner goes away even if a later step throws.
				mProgressDialog.dismiss();
				// Null only when the response was never fetched or parsed. A feed whose items fail
				// to parse still passes this check and shows no toast.
				if (jsonobject == null) {
					Toast.makeText(getActivity(), R.string.download_failed, Toast.LENGTH_SHORT).show();
				}

				// arraylist is created before any parsing, so after a failure the adapter gets an
				// empty list rather than null.
				adapter = new NewsListingAdapter(getActivity(), arraylist);

				// Binds the Adapter to the ListView
				listView.setAdapter(adapter);


			} catch (Exception e) {
				System.out.println("The Exception handled " + e);
			}


		}
	}
}
