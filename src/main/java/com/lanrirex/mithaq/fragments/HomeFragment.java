/*
 * Shows a main image and four stage pictures taken from a JSON feed, then reveals the stage
 * pictures one after another. onCreateView checks connectivity and either starts DownloadJSON or
 * hands the container to NoInternetFragment. The task's result, or a response passed to
 * imageManagementResponseSuccess, goes through parseJsonObj into the URL fields and then through
 * setImageUrls, which loads the pictures with Picasso and starts the first scale animation. Each
 * animation's end, handled in onAnimationEnd, starts the next stage's animation, so the stages
 * appear in a fixed order. Tapping a stage replaces the R.id.linearLayout1 container with
 * StageDetailsFragment, which receives that stage's title.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.Mithaq;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.interfaces.GlobalMethods;
import com.lanrirex.mithaq.volley.CommandFactory;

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

public class HomeFragment extends MithaqBaseFragment implements Animation.AnimationListener {

	private static final String TAG = "HomeFragment";

	String FILEFIRSTLOGDATA = "firstlogdata.txt";

	ImageView mainImageView,stage1ImageView,stage2ImageView,stage3ImageView,stage4ImageView;
	LinearLayout linearLayout;


	int sample_int =1;

	/**
	 * Filled by parseJsonObj from the response and read by setImageUrls; null until a parse
	 * succeeds.
	 */
	String mainImageURl;
	String stage1ImageURL;
	String stage2ImageURL;
	String stage3ImageURL;
	String stage4ImageURL;

	/**
	 * Holds the last fragment built for a transaction; each tap or the no-network path overwrites
	 * it.
	 */
	Fragment fr;

	/**
	 * Four separate instances of the same animation resource, so onAnimationEnd can tell by
	 * reference which stage just finished and which one to start next.
	 */
	Animation animrightslide,animrightslide1,animrightslide2,animrightslide3;


	Boolean is_network_available;

	/**
	 * Written by DownloadJSON on its background thread and read in onPostExecute on the UI thread;
	 * it stays null if the request or the parse fails.
	 */
	JSONObject jsonobject;

	ScaleAnimation scaleAnimation1 , scaleAnimation2,scaleAnimation3;

	Tracker t;
	
	private CommandFactory commandFactory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);

		mainImageView = (ImageView) rootView.findViewById(R.id.imageViewmainimage);
		// Stage fields are bound to view ids in reverse order: stage1ImageView is imageViewstage4,
		// down to stage4ImageView, which is imageViewstage1. So the Stage1 title and the first
		// reveal belong to the imageViewstage4 view.
		stage1ImageView = (ImageView) rootView.findViewById(R.id.imageViewstage4);
		stage2ImageView = (ImageView) rootView.findViewById(R.id.imageViewstage3);
		stage3ImageView = (ImageView) rootView.findViewById(R.id.imageViewstage2);
		stage4ImageView = (ImageView) rootView.findViewById(R.id.imageViewstage1);

		linearLayout = (LinearLayout) rootView.findViewById(R.id.linearlayoutbottombar);

		// All four stages start hidden; setImageUrls and onAnimationEnd make them visible one at a
		// time.
		stage1ImageView.setVisibility(View.INVISIBLE);
		stage2ImageView.setVisibility(View.INVISIBLE);
		stage3ImageView.setVisibility(View.INVISIBLE);
		stage4ImageView.setVisibility(View.INVISIBLE);

		is_network_available = isNetworkAvailable();

		if(isNetworkAvailable()){

			new DownloadJSON().execute();

		}
		else{

			// Without an active connection, the no-internet screen takes over the
			// R.id.linearLayout1 container and no download is started.
			fr = new NoInternetFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_right);
			ft.replace(R.id.linearLayout1, fr);
			ft.commit();

		}

		stage1ImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The four stage listeners differ only in the title argument, Stage1 to Stage4,
				// that StageDetailsFragment receives. Each swaps the container with a
				// slide-in-left, slide-out-right animation.
				fr = new StageDetailsFragment();

				Bundle bundle = new Bundle();
				bundle.putString("title", "Stage1");
				fr.setArguments(bundle);

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_right);
				ft.replace(R.id.linearLayout1, fr);
				ft.commit();


			}
		});
		stage2ImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				fr = new StageDetailsFragment();

				Bundle bundle = new Bundle();
				bundle.putString("title", "Stage2");
				fr.setArguments(bundle);

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_right);
				ft.replace(R.id.linearLayout1, fr);
				ft.commit();
			}
		});
		stage3ImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				fr = new StageDetailsFragment();

				Bundle bundle = new Bundle();
				bundle.putString("title", "Stage3");
				fr.setArguments(bundle);

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_right);
				ft.replace(R.id.linearLayout1, fr);
				ft.commit();
			}
		});
		stage4ImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				fr = new StageDetailsFragment();

				Bundle bundle = new Bundle();
				bundle.putString("title", "Stage4");
				fr.setArguments(bundle);

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_right);
				ft.replace(R.id.linearLayout1, fr);
				ft.commit();
			}
		});


		return rootView;

	}
	
	//Callback method from the network layer

	@Override
	public void imageManagementResponseSuccess(JSONObject jsonObject) {
		// Overrides the empty base hook. parseJsonObj must run before setImageUrls because it
		// fills the fields that setImageUrls reads. hideProgressbar does nothing if no dialog is
		// showing.
		super.imageManagementResponseSuccess(jsonObject);
		Log.d(TAG, "imageManagementResponseSuccess()");
		
		//After we receive the JSON response from the server
		parseJsonObj(jsonObject);
		setImageUrls();
		
		hideProgressbar();
	}
	
	@Override
	public void imageManagementResponseFail() {
		// Only reports the failure; the URL fields and the images already loaded are left as they
		// were.
		super.imageManagementResponseFail();
		Log.d(TAG, "imageManagementResponseFail()");
		Toast.makeText(Mithaq.getApplication(), R.string.download_failed, Toast.LENGTH_SHORT).show();
		hideProgressbar();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement GlobalMethods, or this cast throws ClassCastException;
		// home() is called on every attach.
		GlobalMethods listenerHideView = (GlobalMethods)activity;
		listenerHideView.home();
	}


	/**
	 * Fills the URL fields from the response. Any failure, including a null object, leaves the
	 * fields as they were, which is null on first load, and a toast says that the download failed.
	 */
	private void parseJsonObj(JSONObject jsonobject) {
		try {

			JSONObject mainImageObj = jsonobject.getJSONObject(AppConstants.mainJSONObject);
			mainImageURl = mainImageObj.getString(AppConstants.imagePath);

			// If the main object parses but the stage object or one of its keys is missing,
			// mainImageURl is already updated while some stage URLs keep their old values, because
			// assignments made before the throwing call stand.
			JSONObject stageImageObj = jsonobject.getJSONObject(AppConstants.stageJSonObject);
			stage1ImageURL = stageImageObj.getString(AppConstants.stage1obj);
			stage2ImageURL = stageImageObj.getString(AppConstants.stage2obj);
			stage3ImageURL = stageImageObj.getString(AppConstants.stage3obj);
			stage4ImageURL = stageImageObj.getString(AppConstants.stage4obj);

		} catch (Exception e) {
			Toast.makeText(Mithaq.getApplication(), R.string.download_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads the main image and the stage pictures and starts the reveal chain with stage1. If
	 * mainImageURl is still null, startsWith throws, the catch logs it, and the stage buttons stay
	 * hidden.
	 */
	private void setImageUrls(){

		try {


			if(mainImageURl.startsWith("http://") || mainImageURl.startsWith("https://")){
				Picasso.with(getActivity()).load(mainImageURl).into(mainImageView);
			}
			else{
				mainImageURl = "http://" + mainImageURl;
				Picasso.with(getActivity()).load(mainImageURl).into(mainImageView);
			}




			animrightslide =AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_fast);
			animrightslide1 =AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_fast);
			animrightslide2 =AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_fast);
			animrightslide3 =AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_fast);

			// Only the first animation gets its listener here. onAnimationEnd attaches the
			// listener to each following animation just before starting it.
			animrightslide.setAnimationListener(this);

			// sample_int is only logged in onAnimationEnd; it does not steer the chain.
			sample_int = 2;

			// Starting stage1 here is the first link of the reveal chain; the other three views
			// stay invisible until their turn.
			stage1ImageView.startAnimation(animrightslide);
			stage1ImageView.setVisibility(View.VISIBLE);
			stage2ImageView.setVisibility(View.INVISIBLE);
			stage3ImageView.setVisibility(View.INVISIBLE);
			stage4ImageView.setVisibility(View.INVISIBLE);

			// Stage URLs go to Picasso as they are, with no scheme added as there is for the main
			// image.
			Picasso.with(getActivity()).load(stage1ImageURL).into(stage1ImageView);
			Picasso.with(getActivity()).load(stage2ImageURL).into(stage2ImageView);
			Picasso.with(getActivity()).load(stage3ImageURL).into(stage3ImageView);
			Picasso.with(getActivity()).load(stage4ImageURL).into(stage4ImageView);

		} catch (Exception e) {
			Log.i(TAG, "The Exception" + e.getMessage());
		}


	}

	@Override
	public void onAnimationStart(Animation animation) {



	}

	@Override
	public void onAnimationEnd(Animation animation) {

		Log.e("The name of the animation", "" + animation);

		Log.e("Here It Comes", "...................." + sample_int);

		// Branches compare by reference. The end of animrightslide starts stage2, animrightslide1
		// starts stage3 and animrightslide2 starts stage4. animrightslide3 also has this listener
		// but no branch, so the chain stops after stage4.
		if (animation == animrightslide){

			animrightslide1.setAnimationListener(this);

			stage2ImageView.startAnimation(animrightslide1);

			stage2ImageView.setVisibility(View.VISIBLE);
		}

		if (animation == animrightslide1){

			animrightslide2.setAnimationListener(this);

			stage3ImageView.startAnimation(animrightslide2);

			stage3ImageView.setVisibility(View.VISIBLE);

		}

		if (animation == animrightslide2){

			animrightslide3.setAnimationListener(this);



			stage4ImageView.startAnimation(animrightslide3);

			stage4ImageView.setVisibility(View.VISIBLE);

		}



	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Returns false when there is no active network or it is not connected. It needs an attached
	 * activity because it goes through getActivity().
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Fetches AppConstants.mainPageURL off the UI thread; onPreExecute and onPostExecute run on
	 * the UI thread around that fetch.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {


		@Override
		protected void onPreExecute() {
			// The spinner from showProgressbar cannot be cancelled and stays until onPostExecute
			// hides it.
			super.onPreExecute();
			// Create a progressdialog

			showProgressbar();

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			// Disables the Expect: 100-continue handshake for this client.
			httpParams.setBooleanParameter("http.protocol.expect-continue", false);


			// The same AppConstants.HTTP_TIMEOUT_MS limits both connecting and each wait for data
			// on the socket.
			HttpConnectionParams.setConnectionTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			HttpGet httpget = new HttpGet(AppConstants.mainPageURL);


			try {
				HttpResponse http_response = httpclient.execute(httpget);
				// The whole body is read into a string and decoded as UTF-8 before parsing.
				String json =  EntityUtils.toString(http_response.getEntity(), HTTP.UTF_8);
				Log.i("Response", json);


				try { jsonobject = new JSONObject(json);
				Log.e("Entered here doing Ba", jsonobject.toString());


				}

				catch (Exception e) {

					Log.e("Exception caught", e.getMessage());
					Log.e("Exception caughh", "Here......................");

				}

			} catch (Exception e) {
				System.out.println("The excepti caught" + e.getMessage());
			}
			// Reached after both success and caught failure, so the connections are released. A
			// new client is built for each task.
			httpclient.getConnectionManager().shutdown();

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {


			// Same sequence as imageManagementResponseSuccess, fed by the field that
			// doInBackground filled.
			parseJsonObj(jsonobject);
			setImageUrls();

			hideProgressbar();

		}
	}



}
