/*
 * Binds each string map in the list to an inflated stage-item row with four text fields, a
 * Picasso-loaded image, an optional map link and an optional YouTube logo. Each row gets three
 * click handlers. Back swaps in HomeFragment, more swaps in StageSingleItemDetailFragment with the
 * row's fields as arguments, and the YouTube button starts VideoActivity with a video id. Both
 * fragment swaps replace the linearLayout1 container of the hosting activity and push a back-stack
 * entry, so the context passed in must be an Activity.
 */
package com.lanrirex.mithaq.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.VideoActivity;
import com.lanrirex.mithaq.fragments.HomeFragment;
import com.lanrirex.mithaq.fragments.StageSingleItemDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListViewAdapter extends BaseAdapter  {

	Context context;
	LayoutInflater inflater;
	/**
	 * Holds whichever row was bound or clicked most recently, because getView and the more handler
	 * both overwrite it; it is not tied to one row.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * Kept by reference, so rows are always read from the caller's list by position.
	 */
	ArrayList<HashMap<String, String>> data;
	Fragment fr;

	String youtubeUrl, videoStatus;
	String url;
	LinearLayout linear_google_map_url_lay;

	public ListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
		System.out.println("data for URL check" + data);
	}

	@Override
	public int getCount() {

		return data.size();
	}

	/**
	 * Returns null for every position, so row data is only reachable through data and the
	 * position, not through getItem.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}

	/**
	 * Every row reports id 0; rows are told apart by position alone.
	 */
	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Inflates a new row on every call without reusing convertView, then fills it from
	 * data.get(position).
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		resultp = data.get(position);

		System.out.println("Entered here... in the first layout list view ");

		inflater = (LayoutInflater) this.context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.stagelist_singleitem,
				parent, false);

		Button backButton = (Button) itemView.findViewById(R.id.button1back);
		Button moreButton = (Button) itemView.findViewById(R.id.button2more);
		ImageButton youtubeIcon = (ImageButton) itemView.findViewById(R.id.imageButtonYoutube);

		TextView sectionText, areaText, viewText;
		TextView address_tv;

		sectionText = (TextView) itemView.findViewById(R.id.textViewfirstdata);
		areaText = (TextView) itemView.findViewById(R.id.textViewseconddata);
		viewText = (TextView) itemView.findViewById(R.id.textViewthirddata);
		address_tv = (TextView) itemView.findViewById(R.id.textViewfourthdata);

		address_tv.setSelected(true);

		linear_google_map_url_lay = (LinearLayout) itemView.findViewById(R.id.linear_google_map_url_lay);

		// The map row shows only when the key exists and its value is non-empty; otherwise it is
		// hidden so no blank link appears.
		if (resultp.containsKey(AppConstants.google_map_url)
				&& !resultp.get(AppConstants.google_map_url).equals("")) {

			linear_google_map_url_lay.setVisibility(View.VISIBLE);
			TextView textViewFifthData = (TextView) itemView.findViewById(R.id.textViewFifthData);

			String urlGMap = resultp.get(AppConstants.google_map_url);

			// Wraps the URL in an anchor with a fixed Arabic label; Html.fromHtml makes it a link
			// span, and LinkMovementMethod is what makes a tap on it open the URL.
			String linkedText = String.format(new Locale("ar"), "<a href=\"%s\">موقع الأرض</a> ", urlGMap);
			textViewFifthData.setText(Html.fromHtml(linkedText));
			textViewFifthData.setMovementMethod(LinkMovementMethod.getInstance());

		}else{
			linear_google_map_url_lay.setVisibility(View.GONE);
		}

		LinearLayout videolinearLayout = (LinearLayout) itemView.findViewById(R.id.linearYoutubeLogoDisplay);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new HomeFragment is made on each tap; addToBackStack lets the back key return
				// to this list.
				fr = new HomeFragment();
				FragmentManager fm = ((Activity) context).getFragmentManager();
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(R.id.linearLayout1, fr);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			}
		});

		youtubeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// read this row's entry, not the one bound last
				HashMap<String, String> item = data.get(position);
				String url = item.get(AppConstants.youtube_url);

				Log.e("Marlo", "Youtube url:" + url);
				// Defaults to the raw stored value, so a link that does not match, or yields an id
				// that is not 11 characters long, is passed on unchanged.
				String video_id = url;
				 if (url != null && url.trim().length() > 0 && url.startsWith("http"))  {
		             // pull the 11-character video id out of a full YouTube link
		             String expression = "^.*((youtu.be"+ "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
		             CharSequence input = url;
		             Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		             Matcher matcher = pattern.matcher(input);
		             if (matcher.matches()) {
		                     // Group 7 is the text after the matched marker and an optional "?",
		                     // "v" and "=", up to the first #, & or ?; for
		                     // ".../watch?v=abcdefghijk&t=5" it is "abcdefghijk".
		                     String groupIndex1 = matcher.group(7);
		                     if(groupIndex1!=null && groupIndex1.length()==11) {
		                    	 video_id = groupIndex1;
		                     }
		             }
				 }

				Intent videointent = new Intent(context, VideoActivity.class);

				videointent.putExtra(AppConstants.vide_list_link, video_id);
				videointent.putExtra(AppConstants.vide_list_titl, item.get(AppConstants.Sub_title));
				context.startActivity(videointent);

			}
		});

		ImageView offerImage = (ImageView) itemView.findViewById(R.id.mainimage);


		String sectionStr = resultp.get(AppConstants.Sub_sect);
		String areaStr = resultp.get(AppConstants.Sub_area);
		String viewStr = resultp.get(AppConstants.Sub_view);
		String address_str = resultp.get(AppConstants.Sub_det);

		   // The logo layout is only changed when a status key and a non-empty YouTube URL exist;
		   // otherwise it keeps the visibility set in the layout file.
		   if (resultp.containsKey(AppConstants.video_status) && !TextUtils.isEmpty(resultp.get(AppConstants.youtube_url))) {

		         youtubeUrl = resultp.get(AppConstants.youtube_url);
		         videoStatus = resultp.get(AppConstants.video_status);

		        Log.e("Marlo", youtubeUrl + "");

		        url = youtubeUrl;
		        // Status 0 shows the YouTube logo and any other number hides it; a non-numeric
		        // status throws NumberFormatException here.
		        int status = Integer.parseInt(videoStatus);

		        if(status == 0){

		        	videolinearLayout.setVisibility(View.VISIBLE);
		        } else {
		        	 videolinearLayout.setVisibility(View.GONE);
		        }

			 }

		sectionText.setText(sectionStr);
		areaText.setText(areaStr);
		viewText.setText(viewStr);
		address_tv.setText(address_str);

		String image_url = resultp.get(AppConstants.Sub_img);
		// setting image
		if (image_url.startsWith("http://") || image_url.startsWith("https://")) {
			Picasso.with(context).load(image_url).into(offerImage);
			Log.d("Image", "" + image_url);

		} else {
			image_url = "http://" + image_url;
			Picasso.with(context).load(image_url).into(offerImage);
			Log.d("Image", "" + image_url);
		}

		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Re-reads this row's map, because by the time of the tap resultp may hold a row
				// bound later.
				resultp = data.get(position);

				String imagehead = resultp.get(AppConstants.Sub_title);
				String imagestr = resultp.get(AppConstants.Sub_img);
				String num1 = resultp.get(AppConstants.Sub_num1);
				String num2 = resultp.get(AppConstants.Sub_num2);
				String stagetag = resultp.get(AppConstants.sub_stage_tag);
				String offerID = resultp.get(AppConstants.Sub_ofrid);

				fr = new StageSingleItemDetailFragment();
				// This local Bundle shadows the data field inside the handler;
				// StageSingleItemDetailFragment must read these same key names.
				Bundle data = new Bundle();
				data.putString("title", imagehead);
				data.putString("image", imagestr);
				data.putString("num1", num1);
				data.putString("num2", num2);
				data.putString("offerID", offerID);
				data.putString(AppConstants.sub_stage_tag, stagetag);

				fr.setArguments(data);

				FragmentManager fm = ((Activity) context)
						.getFragmentManager();
				FragmentTransaction fragmentTransaction = fm
						.beginTransaction();
				// Slides the detail fragment in from the left and the list out to the right.
				fragmentTransaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
				fragmentTransaction.replace(R.id.linearLayout1, fr);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			}
		});

		return itemView;
	}

}
