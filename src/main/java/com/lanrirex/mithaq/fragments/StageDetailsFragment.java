/*
 * Shows the sub-stage entries of one stage in a list. onCreateView reads the stage name from the
 * "title" argument and starts DownloadJSON. That task shows a spinner, fetches
 * AppConstants.stagesPageURL on a background thread, picks the JSON array for that stage and turns
 * each element into a string map. onPostExecute then hands the list of maps to ListViewAdapter and
 * dismisses the spinner; the fields jsonobject and arraylist carry data from the background step
 * to that UI step. A key listener on the root view sends the back key to HomeFragment, and a
 * static callback accepts a MithaqResponse.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Fragment;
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

import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.adapter.ListViewAdapter;
import com.lanrirex.mithaq.utilities.Utilities;
import com.lanrirex.mithaq.volley.MithaqResponse;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StageDetailsFragment extends Fragment {
	ProgressDialog mProgressDialog;
	/**
	 * Holds the parsed response first, then is overwritten with each array element during parsing,
	 * so after a non-empty loop it refers to the last element rather than the whole response. It
	 * stays null only if no response was ever parsed.
	 */
	JSONObject jsonobject;
	JSONArray jsonarray;
	ListViewAdapter adapter;
	String stageCount;
	/**
	 * Rows for the adapter, one map per array element; built on the background thread and read in
	 * onPostExecute. It is still null after a first run whose stageCount matches none of the four
	 * stage names.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	ListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_stagelist,
				container, false);
		
		// The fragment must be created with an arguments bundle holding a "title" string; only the
		// values "Stage1" to "Stage4" lead to rows being built.
		Bundle args = getArguments();
		stageCount = args.getString("title");
		listview = (ListView) rootView.findViewById(R.id.listView1);
		
		// Execute DownloadJSON AsyncTask
		new DownloadJSON().execute();
		getGoogleMapUrls();
 
		return rootView;

	}

	private  void getGoogleMapUrls (){
		if (Utilities.isNetworkAvailable(getActivity())){
			 try{
					JSONObject jsonObject = new JSONObject();
					
				}catch(Exception e){
					e.printStackTrace();
				}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The root view has to be focusable and hold focus, otherwise it receives no key events
		// and the listener below never sees the back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only ACTION_DOWN is acted on, so one press of back replaces the fragment once;
				// the matching ACTION_UP falls through and returns false.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Fragment fr = new HomeFragment();
						FragmentTransaction ft = getFragmentManager()
								.beginTransaction();
						ft.setCustomAnimations(R.animator.slide_in_left,
								R.animator.slide_out_right);
						// Replacing the container R.id.linearLayout1 puts HomeFragment in place of
						// this fragment, and returning true consumes the key so the activity's own
						// back handling does not also run.
						ft.replace(R.id.linearLayout1, fr);
						ft.commit();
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
			
			
			mProgressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retrieve JSON Objects from the given URL address
	
			

			
			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			// Disabling expect-continue sends the request in one go instead of waiting for a
			// 100-continue reply; both the connect wait and the read wait are bounded by
			// AppConstants.HTTP_TIMEOUT_MS.
			httpParams.setBooleanParameter("http.protocol.expect-continue",
					false);
			HttpConnectionParams.setConnectionTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			HttpGet httpget  = new HttpGet(AppConstants.stagesPageURL);
			String jsonobjectResponse = "";
			HttpResponse http_response;
			try {

				// Any failure here, whether network, timeout or bad JSON, is swallowed, leaving
				// jsonobject with its previous value (null on a first run).
				http_response = httpclient.execute(httpget);

				jsonobjectResponse = EntityUtils.toString(
						http_response.getEntity(), "UTF-8");
				Log.i("Response", jsonobjectResponse);

				jsonobject = new JSONObject(jsonobjectResponse);

			} catch (Exception e) {

			}
			// The body has already been read into a string, so the parsing below does not need the
			// connections this releases.
			httpclient.getConnectionManager().shutdown();
			// The four stage branches differ only in the array key (stage1Jsonobj to
			// stage4Jsonobj) and the tag string written into every row.
			if ("Stage1".equals(stageCount)) {
				try {
					arraylist = new ArrayList<HashMap<String, String>>();
					Log.e("JsonOBject", "" + jsonobject);
					try {
						// If jsonobject is null this throws NullPointerException, which the outer
						// catch handles; arraylist is then an empty list and the screen shows no
						// rows.
						jsonarray = jsonobject.getJSONArray(AppConstants.stage1Jsonobj);
						for (int i = 0; i < jsonarray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							// jsonobject is reused for the current element. Each of the ten
							// required fields uses getString, which throws JSONException for a
							// missing key, and the catch below ends the whole loop: with three
							// elements where the second lacks Sub_title, only the first row is
							// kept.
							jsonobject = jsonarray.getJSONObject(i);
							
							// Every row carries its stage name under sub_stage_tag, so the adapter
							// can tell which stage a row came from.
							map.put(AppConstants.sub_stage_tag,"Stage1");
							// Retrive JSON Objects
							map.put(AppConstants.Sub_area, jsonobject.getString(AppConstants.Sub_area));
							map.put(AppConstants.Sub_num1, jsonobject.getString(AppConstants.Sub_num1));
							map.put(AppConstants.Sub_num2, jsonobject.getString(AppConstants.Sub_num2));
							map.put(AppConstants.Sub_img, jsonobject.getString(AppConstants.Sub_img));
							map.put(AppConstants.Sub_ofrid, jsonobject.getString(AppConstants.Sub_ofrid));
							map.put(AppConstants.Sub_sect, jsonobject.getString(AppConstants.Sub_sect));
							map.put(AppConstants.Sub_stage, jsonobject.getString(AppConstants.Sub_stage));
							map.put(AppConstants.Sub_det, jsonobject.getString(AppConstants.Sub_det));
							map.put(AppConstants.Sub_view, jsonobject.getString(AppConstants.Sub_view));
							map.put(AppConstants.Sub_title, jsonobject.getString(AppConstants.Sub_title));
							
							// youtube_url is read only when video_status exists, and then it must
							// exist too, or getString throws and the loop stops.
							if(jsonobject.has(AppConstants.video_status)){
								map.put(AppConstants.video_status, jsonobject.getString(AppConstants.video_status));
								map.put(AppConstants.youtube_url, jsonobject.getString(AppConstants.youtube_url));
								
							}
							
							// The map URL is optional; rows without it simply lack the key.
							if(jsonobject.has(AppConstants.google_map_url)){
								Log.e("Google Map", "got it"+jsonobject.getString(AppConstants.google_map_url));
								map.put(AppConstants.google_map_url, jsonobject.getString(AppConstants.google_map_url));
								
							}
							Log.d("Tester", "Entered1");
							// A row is added only after all its required fields were read, so a
							// failing element never adds a partial row.
							arraylist.add(map);
						}
					} catch (JSONException e) {
						Log.e("Error", e.getMessage());
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Reached for non-JSON failures in this branch, such as jsonobject being null
					// because the download failed.
					System.out.println("the application time out");
				}
			} else if ("Stage2".equals(stageCount)) {
				try {
					arraylist = new ArrayList<HashMap<String, String>>();
					Log.e("JsonOBject", "" + jsonobject);
					try {
						// Same parsing as the Stage1 branch, using stage2Jsonobj and the tag
						// "Stage2".
						jsonarray = jsonobject.getJSONArray(AppConstants.stage2Jsonobj);
						for (int i = 0; i < jsonarray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							jsonobject = jsonarray.getJSONObject(i);
							// Retrive JSON Objects
							map.put(AppConstants.sub_stage_tag,"Stage2");
							map.put(AppConstants.Sub_area, jsonobject.getString(AppConstants.Sub_area));
							map.put(AppConstants.Sub_num1, jsonobject.getString(AppConstants.Sub_num1));
							map.put(AppConstants.Sub_num2, jsonobject.getString(AppConstants.Sub_num2));
							map.put(AppConstants.Sub_img, jsonobject.getString(AppConstants.Sub_img));
							map.put(AppConstants.Sub_ofrid, jsonobject.getString(AppConstants.Sub_ofrid));
							map.put(AppConstants.Sub_sect, jsonobject.getString(AppConstants.Sub_sect));
							map.put(AppConstants.Sub_stage, jsonobject.getString(AppConstants.Sub_stage));
							map.put(AppConstants.Sub_det, jsonobject.getString(AppConstants.Sub_det));
							map.put(AppConstants.Sub_view, jsonobject.getString(AppConstants.Sub_view));
							map.put(AppConstants.Sub_title, jsonobject.getString(AppConstants.Sub_title));
							
							if(jsonobject.has(AppConstants.video_status)){
								map.put(AppConstants.video_status, jsonobject.getString(AppConstants.video_status));
								map.put(AppConstants.youtube_url, jsonobject.getString(AppConstants.youtube_url));
								
							}
							if(jsonobject.has(AppConstants.google_map_url)){
								Log.e("Google Map", "got it"+jsonobject.getString(AppConstants.google_map_url));
								map.put(AppConstants.google_map_url, jsonobject.getString(AppConstants.google_map_url));
								
							}
							Log.d("Tester", "Entered2");
							arraylist.add(map);
						}
					} catch (JSONException e) {
						Log.e("Error", e.getMessage());
						e.printStackTrace();
					}
				} catch (Exception e) {
					System.out.println("the application time out");
				}
			}

			else if ("Stage3".equals(stageCount)) {

				try {
					arraylist = new ArrayList<HashMap<String, String>>();
					Log.e("JsonOBject", "" + jsonobject);
					try {
						// Same parsing as the Stage1 branch, using stage3Jsonobj and the tag
						// "Stage3".
						jsonarray = jsonobject.getJSONArray(AppConstants.stage3Jsonobj);
						for (int i = 0; i < jsonarray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							jsonobject = jsonarray.getJSONObject(i);
							// Retrive JSON Objects
							map.put(AppConstants.sub_stage_tag,"Stage3");
							map.put(AppConstants.Sub_area, jsonobject.getString(AppConstants.Sub_area));
							map.put(AppConstants.Sub_num1, jsonobject.getString(AppConstants.Sub_num1));
							map.put(AppConstants.Sub_num2, jsonobject.getString(AppConstants.Sub_num2));
							map.put(AppConstants.Sub_img, jsonobject.getString(AppConstants.Sub_img));
							map.put(AppConstants.Sub_ofrid, jsonobject.getString(AppConstants.Sub_ofrid));
							map.put(AppConstants.Sub_sect, jsonobject.getString(AppConstants.Sub_sect));
							map.put(AppConstants.Sub_stage, jsonobject.getString(AppConstants.Sub_stage));
							map.put(AppConstants.Sub_det, jsonobject.getString(AppConstants.Sub_det));
							map.put(AppConstants.Sub_view, jsonobject.getString(AppConstants.Sub_view));
							map.put(AppConstants.Sub_title, jsonobject.getString(AppConstants.Sub_title));
							
							if(jsonobject.has(AppConstants.video_status)){
								map.put(AppConstants.video_status, jsonobject.getString(AppConstants.video_status));
								map.put(AppConstants.youtube_url, jsonobject.getString(AppConstants.youtube_url));
								
							}
							
							if(jsonobject.has(AppConstants.google_map_url)){
								Log.e("Google Map", "got it"+jsonobject.getString(AppConstants.google_map_url));
								map.put(AppConstants.google_map_url, jsonobject.getString(AppConstants.google_map_url));
								
							}
							Log.d("Tester", "Entered3");
							// Set the JSON Objects into the array
							arraylist.add(map);
						}
					} catch (JSONException e) {
						Log.e("Error", e.getMessage());
						e.printStackTrace();
					}
				} catch (Exception e) {
					System.out.println("the application time out");
				}
			}

			else if ("Stage4".equals(stageCount)) {

				try {
					arraylist = new ArrayList<HashMap<String, String>>();
					Log.e("JsonOBject", "" + jsonobject);
					try {
						// Same parsing as the Stage1 branch, using stage4Jsonobj and the tag
						// "Stage4".
						jsonarray = jsonobject
								.getJSONArray(AppConstants.stage4Jsonobj);
						for (int i = 0; i < jsonarray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							jsonobject = jsonarray.getJSONObject(i);
							// Retrive JSON Objects
							map.put(AppConstants.sub_stage_tag,"Stage4");
							map.put(AppConstants.Sub_area, jsonobject.getString(AppConstants.Sub_area));
							map.put(AppConstants.Sub_num1, jsonobject.getString(AppConstants.Sub_num1));
							map.put(AppConstants.Sub_num2, jsonobject.getString(AppConstants.Sub_num2));
							map.put(AppConstants.Sub_img, jsonobject.getString(AppConstants.Sub_img));
							map.put(AppConstants.Sub_ofrid, jsonobject.getString(AppConstants.Sub_ofrid));
							map.put(AppConstants.Sub_sect, jsonobject.getString(AppConstants.Sub_sect));
							map.put(AppConstants.Sub_stage, jsonobject.getString(AppConstants.Sub_stage));
							map.put(AppConstants.Sub_det, jsonobject.getString(AppConstants.Sub_det));
							map.put(AppConstants.Sub_view, jsonobject.getString(AppConstants.Sub_view));
							map.put(AppConstants.Sub_title, jsonobject.getString(AppConstants.Sub_title));
							
							if(jsonobject.has(AppConstants.video_status)){
								map.put(AppConstants.video_status, jsonobject.getString(AppConstants.video_status));
								map.put(AppConstants.youtube_url, jsonobject.getString(AppConstants.youtube_url));
								
							}
							if(jsonobject.has(AppConstants.google_map_url)){
								Log.e("Google Map", "got it"+jsonobject.getString(AppConstants.google_map_url));
								map.put(AppConstants.google_map_url, jsonobject.getString(AppConstants.google_map_url));
								
							}
							Log.d("Tester", "Entered4");
							arraylist.add(map);
						}
					} catch (JSONException e) {
						Log.e("Error", e.getMessage());
						e.printStackTrace();
					}
				} catch (Exception e) {
					System.out.println("the application time out");
				}
			}
			// Results reach the UI thread only through the arraylist and jsonobject fields.
			return null;
		}
		@Override
		protected void onPostExecute(Void args) {
			// onPostExecute runs on the UI thread after doInBackground returns, so views can be
			// touched here.
			System.out.println("Arraylist" + arraylist);

			// An adapter is built even after a failure, so the list always shows whatever rows
			// were parsed, possibly none.
			try {
				// jsonobject is still null only when the request or its parsing failed.
				if (jsonobject == null) {
					Toast.makeText(getActivity(), R.string.download_failed, Toast.LENGTH_SHORT).show();
				}
				// Pass the results into ListViewAdapter.java
				adapter = new ListViewAdapter(getActivity(), arraylist);
				// Binds the Adapter to the ListView
				listview.setAdapter(adapter);

			} catch (Exception e) {
				System.out.println("The Exception handled "+e);
			}
			// Dismissal sits in its own try so that a failure while setting the adapter cannot
			// leave the spinner on screen.
			try{
				mProgressDialog.dismiss();
			}
			catch (Exception e){

			}
		}
	}

	public static void serviceResponseSuccess(MithaqResponse response) {
		
		// A null response is ignored; otherwise the request URL is logged and the response's JSON
		// object is passed on.
		if (response != null) {
			String reqUrl = response.getmReqUrl();
			Log.e("Volleyyyy","dhdhgsdhg");
			Log.d("Al-Mithaq Stage Details:", "serviceResponseSuccess" + reqUrl);
			
			onGoogleMapUrlDataLoadedSuccessfully(response.getJsonObject());
		}
	}
	/**
	 * Receives the map URL response from the server; nothing is done with it yet.
	 * @param jsonobject  The response from the server 
	 */
	private static  void onGoogleMapUrlDataLoadedSuccessfully(JSONObject jsonobject){
		
	}
	

}
