/*
 * Shows the city map picture stored as file1.jpg in the Mithaq directory on external storage, in a
 * pannable TouchImageView. Creating the view starts DownloadJSON. That task shows a spinner and
 * fetches JSON from AppConstants.city_map_urlss on a worker thread. It reads two strings from a
 * nested object, then decodes the local file into the view and closes the spinner. The picture
 * always comes from the local file path set before the task starts.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.imageview.TouchImageView;

import java.io.File;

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
import org.json.JSONObject;

public class DyanamicMapFragmentD extends Fragment {
	Button backButton;
	TouchImageView imageView;
	JSONObject jsonobject;
	ProgressDialog mProgressDialog;
	/**
	 * Set in onCreateView before the task starts, and read later in onPostExecute.
	 */
	String imagePath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.city_map, container, false);

		File sdCard = Environment.getExternalStorageDirectory();
		File directory = new File(sdCard.getAbsolutePath() + "/Mithaq");
		File file = new File(directory, "file1.jpg");
		Log.e("String file", file.toString());
		imagePath = file.toString();

		imageView = (TouchImageView) v.findViewById(R.id.imgDisplaycitymap);

		backButton = (Button) v.findViewById(R.id.buttonback);
		// The back button returns to CityMapFragment without the slide animations the other
		// screens use.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Fragment fr = new CityMapFragment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.linearLayout1, fr).commit();

			}
		});

		// AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
		// worker, in that order.
		new DownloadJSON().execute();
		return v;
	}

	// DownloadJSON AsyncTask
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		/**
		 * These are written in doInBackground and read in onPostExecute. AsyncTask makes the
		 * worker's writes visible to the main thread.
		 */
		String content, image;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The task starts from onCreateView, so getActivity() refers to the attached host when
			// the dialog is built.
			mProgressDialog = new ProgressDialog(getActivity(),
					R.style.MyTheme);
			mProgressDialog.setCancelable(false);
			mProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			// Turns off the "Expect: 100-continue" handshake, so the request is sent without
			// waiting for an interim reply.
			httpParams.setBooleanParameter("http.protocol.expect-continue",
					false);

			// The same constant bounds both the connect step and each socket read.
			HttpConnectionParams.setConnectionTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			HttpGet httpget = new HttpGet(AppConstants.city_map_urlss);

			// Any failure here is swallowed, whether a network error or a body that is not JSON,
			// and jsonobject keeps its previous value.
			try {
				HttpResponse http_response = httpclient.execute(httpget);

				String jsonText = EntityUtils.toString(
						http_response.getEntity(), HTTP.UTF_8);

				Log.i("Response", jsonText);
				jsonobject = new JSONObject(jsonText);
			} catch (Exception e) {
			}
			// Runs after the try block whatever its outcome, releasing the client's connections.
			httpclient.getConnectionManager().shutdown();

			// If no JSON was parsed, jsonobject is null and this lookup throws. The exception is
			// caught below, and image and content stay null.
			try {
				JSONObject cityMapObj = jsonobject
						.getJSONObject(AppConstants.city_map_json_obj);
				image = cityMapObj.getString(AppConstants.city_map_img1);
				content = cityMapObj.getString(AppConstants.city_map_img2);

				System.out.println("The output result............" + image
						+ content);

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			try {
				System.out.println("The image...." + image + ",,,,,," + content);

				// BitmapFactory.decodeFile returns null when the file is missing or cannot be
				// decoded.
				Bitmap b = BitmapFactory.decodeFile(imagePath);

				imageView.setImageBitmap(b);
			} catch (Exception e) {
				System.out.println("The Exception" + e.getMessage());
			}
			// Sits outside the try block, so the spinner closes even when decoding or display
			// throws.
			mProgressDialog.dismiss();
		}
	}

}
