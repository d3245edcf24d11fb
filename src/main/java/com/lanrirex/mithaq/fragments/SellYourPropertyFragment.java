/*
 * Shows a form for offering a property for sale, checks the entries and posts them as JSON to the
 * server. onCreateView wires the views, fills the stage spinner and puts a six-digit code on
 * screen. The submit button runs dosummitaction, whose chain of checks leads to postData, which
 * hands the values to doUploadNewAdressTask. That task shows a blocking progress dialog and posts
 * on a background thread. Back on the main thread, it either swaps in a fresh copy of this
 * fragment or shows a failure toast. The fields selected_stage and randomNumber carry state from
 * the checks to the upload, and the back key leads to HomeFragment.
 */
package com.lanrirex.mithaq.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.Mithaq;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.interfaces.GlobalMethods;
import com.lanrirex.mithaq.utilities.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class SellYourPropertyFragment extends Fragment {

	EditText phoneno, email, priceEditText,kassima_NumberEditText, captchaDataEditText,name;
	Button button;
	private String strmailId;
	/**
	 * Trimmed phone text, refreshed on each doPhoneNumValidation call.
	 */
	private String strphoneno;
	Spinner  sp;
	private EditText errorEditTxt;
	ArrayList<String> stageList;
	ProgressDialog mProgressDialog;
	/**
	 * Set only when isStageSelected accepts a stage; postData reads it after the whole check chain
	 * has passed.
	 */
	String selected_stage;
	/**
	 * Stored in onAttach, which runs before onCreateView, so the background click listener has it
	 * when tapped.
	 */
	Activity hostActivity;
	TextView captchTextView;
	/**
	 * The code the user must retype; it is made once per view creation, so the fresh fragment
	 * after a successful upload shows a new one.
	 */
	String randomNumber;
	Button submitButton;
	LinearLayout linearLayout;
	/**
	 * Analytics tracker taken in onCreateView and used later in onResume.
	 */
	Tracker t;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sle_your_property,
				container, false);
		// The application object must be a Mithaq for this cast to hold.
		t = ((Mithaq) getActivity().getApplication())
				.getTracker(Mithaq.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);

		
		phoneno = (EditText) rootView.findViewById(R.id.phone);
		email = (EditText) rootView.findViewById(R.id.emailId);
		kassima_NumberEditText = (EditText) rootView.findViewById(R.id.noalvasanama);
		priceEditText = (EditText) rootView.findViewById(R.id.price);
		linearLayout=(LinearLayout) rootView.findViewById(R.id.linlaysaleprop);
		// Tapping the background of the form hides the soft keyboard.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide_keyboard(hostActivity);
				
			}
		});

		name = (EditText) rootView.findViewById(R.id.Name);
		sp = (Spinner) rootView.findViewById(R.id.spinner);
		captchaDataEditText =(EditText) rootView.findViewById(R.id.entercode);
		// Four real stages plus a blank last item that serves as the placeholder.
		stageList = new ArrayList<String>();
		stageList.add("المرحلة 1");
		stageList.add("المرحلة 2");
		stageList.add("المرحلة 3 ");
		stageList.add("المرحلة 4");
		stageList.add(" ");
		// With five entries listSize is 4, so getCount reports 4 and the dropdown lists only the
		// four stages, while selecting index 4 still shows the blank item in the closed spinner.
		final int listSize = stageList.size() - 1;
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item,stageList) {
			@Override
			public int getCount() {
				return (listSize); // Truncate the list
			}
		};
		adapter_state.setDropDownViewResource(R.layout.spinner_dropdown_items);
		sp.setAdapter(adapter_state);
		sp.setSelection(listSize); // Hidden item to appear in spinner

		captchTextView=(TextView) rootView.findViewById(R.id.textstring);
		submitButton = (Button) rootView.findViewById(R.id.submit);

		// A six-digit string such as 048213 that captchaValidation later compares with the entry.
		randomNumber = random();
		System.out.println("The returned random number is" + randomNumber);
		captchTextView.setText(randomNumber);

		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dosummitaction();

			}
		});

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("Hai.....", "Hai.................................");
		// The host must implement GlobalMethods or this cast throws a ClassCastException; it is
		// told saleyourProp before the fragment keeps a reference to it for hide_keyboard.
		GlobalMethods listenerHideView = (GlobalMethods) activity;
		listenerHideView.saleyourProp();
		hostActivity = activity;
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		// One screen-view hit goes out each time the form comes back to the foreground.
		t.setScreenName("Sell Your Property Page");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Fields are checked in a fixed order and && stops at the first failure, so only that field
	 * gets an error and focus. selected_stage is set by isStageSelected, which always runs before
	 * postData is reached.
	 */
	private void dosummitaction() {

		boolean isvalid = doPhoneNumValidation();
		if (isvalid == true && doemailIdValidation() && doNameValidation()&& isStageSelected() &&casmianValidatiom()
				&&  captchaValidation()) {
			//Posting the data
			postData();
		}

	}


	/**
	 * Only an empty name or email gets a placeholder, so the JSON always has text for both, while
	 * phone, price and Kassima number go as typed and the stage comes from selected_stage.
	 */
	private void postData() {

		String emaString=email.getText().toString();
		String kassima_number=kassima_NumberEditText.getText().toString();
		String Name=name.getText().toString();
		String phone_num=phoneno.getText().toString();
		String price=priceEditText.getText().toString();
		String staString=selected_stage;

		if(Name.length()<1)
		{
			System.out.println("Here it is");
			Name= "No Name";
		}
		
		if(emaString.length()<1)
		{
			System.out.println("Here it is");
			emaString="noemail@mail.example";
		}



		new doUploadNewAdressTask (emaString,kassima_number,Name,phone_num,price,staString).execute();

	}


	/**
	 * Compares the entry with the shown code as exact strings, so leading zeros count: for code
	 * 048213 the entry 48213 fails. An empty entry gets "Please Enter the Code" and any other
	 * mismatch gets "Please Check Code". In both cases the field takes focus and false is
	 * returned.
	 */
	private boolean captchaValidation() {
		boolean dataValid=false;

		System.out.println("The random Number is"+randomNumber+"........."+captchaDataEditText.getText().toString());
		if(randomNumber.equals(captchaDataEditText.getText().toString()))
		{
			return true;
		}
		else
		{
			String x = captchaDataEditText.getText().toString();
			if (x.length() == 0) {

				captchaDataEditText
				.setError(Html
						.fromHtml("<font color='black'>Please Enter the Code</font>"));
				errorEditTxt = captchaDataEditText;
				captchaDataEditText
				.addTextChangedListener(registerInputTextWatcher);
				captchaDataEditText.requestFocus();

			}
			else
			{
				captchaDataEditText
				.setError(Html
						.fromHtml("<font color='black'>Please Check Code</font>"));
				errorEditTxt = captchaDataEditText;
				captchaDataEditText
				.addTextChangedListener(registerInputTextWatcher);
				captchaDataEditText.requestFocus();

			} 
		}

		return dataValid;
	}

	/**
	 * Accepts any non-empty Kassima number; an empty one gets an error message and focus, and the
	 * check returns false.
	 */
	private boolean  casmianValidatiom() {
		boolean dataValid = true;
		String cassNumber = kassima_NumberEditText.getText().toString();
		if (cassNumber.length() < 1) {

			kassima_NumberEditText
			.setError(Html
					.fromHtml("<font color='black'>Please Enter Kassima Number</font>"));
			errorEditTxt = kassima_NumberEditText;
			kassima_NumberEditText
			.addTextChangedListener(registerInputTextWatcher);
			kassima_NumberEditText.requestFocus();
			dataValid = false;
		} else {
			return dataValid;
		}

		return dataValid;
	}

	private boolean doNameValidation() {
		boolean dataValid = true;
		return dataValid;
	}

	private boolean doemailIdValidation() {
		boolean dataValid = true;
		return dataValid;
	}


	/**
	 * The trimmed text must have 6 to 8 characters and its formatted form must pass
	 * Utilities.isValidPhoneNumber. For example 1234567 has 7 characters and passes the length
	 * test, while 12345 fails it. On failure the field shows an Arabic error message and takes
	 * focus.
	 */
	private boolean doPhoneNumValidation() {
		boolean dataValid;
		strphoneno = phoneno.getText().toString().trim();
		String phoneNum = PhoneNumberUtils.formatNumber(strphoneno);
		if (Utilities.isValidPhoneNumber(phoneNum)
				&& !(strphoneno.length() < 6 || strphoneno.length() > 8)) {
			dataValid = true;
		} else {
			phoneno.setError(Html
					.fromHtml("<font color='black'>يرجى تقديم رقم هاتف صالح" + "</font>"));
			errorEditTxt = phoneno;
			phoneno.addTextChangedListener(registerInputTextWatcher);
			phoneno.requestFocus();
			dataValid = false;
		}
		return dataValid;

	}

	TextWatcher registerInputTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};


	/**
	 * Runs the single check that matches the given view's id; any other id does nothing.
	 */
	void dovalidation(View v) {

		switch (v.getId()) {

		case R.id.emailId:
			doemailIdValidation();
			break;


		case R.id.phone:
			doPhoneNumValidation();
			break;

		case R.id.Name:
			doNameValidation();
			break;
		}
	}

	/**
	 * Builds six characters, each drawn uniformly from the ten digits by a new Random, so there
	 * are 1,000,000 possible codes and leading zeros are kept.
	 */
	public static String random() {
		Random random = new Random();
		String chars = "0123456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			char c = chars.charAt(random.nextInt(chars.length()));
			sb.append(c);
		}
		return sb.toString();

	}



	private boolean isStageSelected() {
		boolean dataValid = true;
		
		// The blank placeholder item reads as a single space, so while it is still selected a
		// toast asks for a stage and false comes back; any real stage is saved in selected_stage.
		String selection=sp.getSelectedItem().toString();
		System.out.println("selected item "+selection);
		if(selection.equals(" ")||selection.equals(null))
		{
			Toast.makeText(getActivity(),"Choose a stage to continue", Toast.LENGTH_SHORT).show();
				
			 dataValid= false;
		}
		else
		{
			selected_stage = sp.getSelectedItem().toString();
			dataValid= true;}
		 
		return dataValid;
	}
	
	
	/**
	 * Holds its own copies of the six values, so the background thread never reads the views. jObj
	 * stays null unless the response body parses as a JSON object, and onPostExecute treats a
	 * non-null jObj as success.
	 */
	public class doUploadNewAdressTask extends AsyncTask<Void, String, Void> {
		String result;
		boolean postStatus = false;
		InputStream istream;
		JSONObject jObj = null;
		String type;
		String femail,fkassimanum,fname,fphonenum,fprice,fstage;

		public doUploadNewAdressTask(String email,String kassima_num,String name,String phne_num,String price,String stage) {
			femail=email;
			fkassimanum=kassima_num;
			fname=name;
			fphonenum=phne_num;
			fprice=price;
			fstage=stage;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the form cannot be touched until onPostExecute dismisses the
			// dialog.
			mProgressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// These keys are the field names the server receives.
				JSONObject objJson = new JSONObject();
				objJson.accumulate("Email", femail);
				objJson.accumulate("Kassima_Number",fkassimanum );
				objJson.accumulate("Name", fname);
				objJson.accumulate("PhoneNumber", fphonenum);
				objJson.accumulate("Price", fprice);
				objJson.accumulate("Stage", fstage);

				HttpParams httpParams = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
				// Turns off Expect: 100-continue, so the body is sent with the headers without
				// waiting for the server first.
				httpParams.setBooleanParameter("http.protocol.expect-continue",	false);
				// The same timeout limits both connecting and waiting for data.
				HttpConnectionParams.setConnectionTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
				HttpConnectionParams.setSoTimeout(httpParams, AppConstants.HTTP_TIMEOUT_MS);
				HttpClient httpClient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(AppConstants.SALEPROP_URL);
				StringEntity entity = new StringEntity(objJson.toString(),"UTF-8");
				Log.i("Login Request", objJson.toString());
				httppost.setEntity(entity);
				httppost.setHeader("Accept", "application/json");
				httppost.setHeader("Content-type", "application/json");

				HttpResponse response = httpClient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();
				istream = httpEntity.getContent();
				if (istream != null) {

					// Joins the lines without line breaks, which the JSON parse does not need.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(istream));
					result = "";

					String line = null;
					while ((line = reader.readLine()) != null) {
						result += line;
					}
					istream.close();
					// A body that is not a JSON object throws here, leaving jObj null.
					jObj = new JSONObject(result);
					Log.i("Login Result", result);

				} else {
					result = null;
					Log.i("Input Stream", "Null");
				}
			} catch (JSONException e) {
				// Each failure only prints its trace; jObj stays null and onPostExecute reports
				// the failure.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On success, the fragment replaces itself with a fresh instance, clearing all fields;
			// on any failure a toast says so and the form keeps its fields.
			// A form left while the upload ran (the screen rotated) has nothing left to update.
			if (!isAdded()) {
				return;
			}
			if (jObj != null) {
				Log.e("CHECKOUT_FRAG",
						"Parsing POSTS Json\n" + jObj.toString());
				Toast.makeText(getActivity(), "Data successfully submitted", Toast.LENGTH_SHORT).show();

				// The new instance gets a new code and empty fields; commitAllowingStateLoss lets
				// the swap go through even after the activity has saved its state.
				Fragment fr= new SellYourPropertyFragment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
				.replace(R.id.linearLayout1, fr).commitAllowingStateLoss();
				
			} else {
				Toast.makeText(getActivity(), "Data not submitted, please try again", Toast.LENGTH_SHORT).show();
			}
			
			mProgressDialog.dismiss();

		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){

		// The root view is made focusable and focused so it receives key events. Only the key-down
		// of back is handled: it replaces this form with HomeFragment and consumes the event,
		// while all other keys pass on.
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

	/**
	 * Static, so the activity must be passed in; the fragment passes hostActivity.
	 */
	public static void hide_keyboard(Activity activity) {
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    //Find the currently focused view, so we can grab the correct window token from it.
	    View view = activity.getCurrentFocus();
	    //If no view currently has focus, create a new one, just so we can grab a window token from it
	    if (view == null) {
	        view = new View(activity);
	    }
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	

}
