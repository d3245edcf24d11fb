/*
 * Shows the app's social media links and two contact phone numbers. Each of the three buttons
 * opens PageViewerFragment with a "title" argument naming the network, and tapping a number starts
 * a phone call to it. On view creation, DownloadJSON fetches the contact data behind a blocking
 * progress dialog. parseData then writes the two numbers into their views and hides any that is
 * empty. The back key leads to HomeFragment.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.interfaces.GlobalMethods;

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
import org.json.JSONObject;

public class SocialMediaFragment extends Fragment  implements OnClickListener{
	Button facebookShareButton,instagramShareButton,twitterShareButton;
	/**
	 * Shared by the three button listeners; each click overwrites it with a new PageViewerFragment
	 * before committing.
	 */
	Fragment fr;
	TextView  markerView,phone1,phone2;
	ProgressDialog mProgressDialog;
	/**
	 * Written by DownloadJSON on its background thread and read by parseData on the main thread
	 * after the download ends.
	 */
	JSONObject jsonobject;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_socialshare,
				container, false);
		facebookShareButton=(Button)rootView.findViewById(R.id.btnfacebook);
		instagramShareButton=(Button)rootView.findViewById(R.id.btninstagram);
		twitterShareButton=(Button)rootView.findViewById(R.id.btntwitter);
		markerView=(TextView)rootView.findViewById(R.id.markerTextview);
		phone1=(TextView)rootView.findViewById(R.id.fone_nmbr_one);
		phone2=(TextView)rootView.findViewById(R.id.fone_nmbr_two);
		// The fragment's own onClick handles both number views.
		phone1.setOnClickListener(this);
		phone2.setOnClickListener(this);
		
		
		facebookShareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The three listeners differ only in the "title" value passed in the arguments
				// bundle.
				fr= new PageViewerFragment();

				//Passing the string to the new fragment
				   Bundle bundle = new Bundle();
				   bundle.putString("title","facebook");
				   fr.setArguments(bundle);
				  

				
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
				.replace(R.id.linearLayout1, fr).commit();
			}
		});

		instagramShareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				fr= new PageViewerFragment();

				//Passing the string to the new fragment
				   Bundle bundle = new Bundle();
				   bundle.putString("title","instagram");
				   fr.setArguments(bundle);
				  

				
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
				.replace(R.id.linearLayout1, fr).commit();
			}
		});

		twitterShareButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				fr= new PageViewerFragment();

				//Passing the string to the new fragment
				   Bundle bundle = new Bundle();
				   bundle.putString("title","twitter");
				   fr.setArguments(bundle);
				  

				
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
				.replace(R.id.linearLayout1, fr).commit();

			}
		});
		
		// Started on every view creation, so coming back to this screen downloads the numbers
		// again.
		new DownloadJSON().execute();
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement GlobalMethods or this cast throws; it is told resetIcon on each
		// attach.
		GlobalMethods listenerHideView = (GlobalMethods) activity;
		listenerHideView.resetIcon();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){

		// Only the key-down of back is handled, replacing this screen with HomeFragment and
		// consuming the event; all other keys pass on.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener() { 
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event ) {
				if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ) {

					Fragment fr= new HomeFragment();
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.linearLayout1, fr).commit();
					return true;
				}
				return false;
			}
		} );
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View c) {
	
		switch (c.getId()) {
		case R.id.fone_nmbr_one:
			// Dials the number shown: the downloaded one, or the layout's string resource.
			callToNmbr(phone1.getText().toString());
			break;
		case R.id.fone_nmbr_two:
			callToNmbr(phone2.getText().toString());
			break;
		
		}
		
	}
	
	
	private void callToNmbr(String number) {
		
		// ACTION_CALL places the call directly rather than opening the dialer, which the platform
		// allows only with the CALL_PHONE permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+number));
		startActivity(callIntent);
	}
	
	@Override
	public void onResume() 
	{
	  super.onResume();
	  // Reports this screen's start to Google Analytics each time the fragment resumes.
	  GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	} 
	
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		String content, image;
	
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			mProgressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

			// Turns off Expect: 100-continue, and the same timeout then limits both connecting and
			// reading.
			httpParams.setBooleanParameter("http.protocol.expect-continue", false);

			HttpConnectionParams.setConnectionTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpClient httpclient = new DefaultHttpClient(httpParams);

			HttpGet httpget = new HttpGet(AppConstants.contact_urls);
			// Execute HTTP Get Request

			try {

				// A failure leaves jsonobject null if the request or the parsing fails, and
				// onPostExecute then says that the download failed.
				HttpResponse http_response = httpclient.execute(httpget);
				String jsonText = EntityUtils.toString(
						http_response.getEntity(), "UTF-8");

				Log.i("Response", jsonText);
				jsonobject = new JSONObject(jsonText);
			} catch (Exception e) {

			}
			// Runs after success and failure alike, since the try block catches every exception.
			httpclient.getConnectionManager().shutdown();
			return null;
		}

	
		@Override
		protected void onPostExecute(Void args) {
			// With jsonobject null, the download failed, and parseData throws on its first line
			// before touching any view. This catch keeps dismiss reachable so the dialog cannot
			// stay up.
			try {
				if (jsonobject == null) {
					Toast.makeText(getActivity(), R.string.download_failed, Toast.LENGTH_SHORT).show();
				}

				parseData(jsonobject);

			} catch (Exception e) {
				
				System.out.println("The Exception"+e.getMessage());

			}

			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Reads the field jsonobject, which is the same object passed in. It expects an object like
	 * {"ContactNumber":{"Phone":"…","Mobile":"…"}}. A missing key throws before any setText and is
	 * caught, leaving the views as the layout set them.
	 */
	private void parseData(JSONObject jsonObject) {
		
		 
		Log.e("dlfk", "msg" + jsonobject.toString());

		try {
			JSONObject jObj = jsonobject.getJSONObject("ContactNumber");
			String phone = jObj.getString("Phone");

			
			String phoneNumber2 = jObj.getString("Mobile");

			Log.e("The parsed data", phone);
			Log.e("The parsed data2", phoneNumber2);

			phone1.setText(phone);
			phone2.setText(phoneNumber2);
			
			
			// The marker stays visible only if both numbers are usable. An empty string, or the
			// text "null" that getString yields for a JSON null, hides that number and the marker.
			// For example, Phone 12345 with Mobile "" keeps phone1 visible and hides phone2 and
			// the marker.
			markerView.setVisibility(View.VISIBLE);
			if(phoneNumber2.length()<1 || phoneNumber2.equals("null")||phoneNumber2.equals(null))
			{
				markerView.setVisibility(View.GONE);
				phone2.setVisibility(View.GONE);
			}
			if(phone.length()<1 || phone.equals("null")||phone.equals(null))
			{
				markerView.setVisibility(View.GONE);
				phone1.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {

			Log.e("Something went wrong", "Its crashing");
		}

	}
}
