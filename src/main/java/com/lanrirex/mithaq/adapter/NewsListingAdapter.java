/*
 * Binds each string map in a news list to an inflated row showing a title, a description cut to 40
 * characters and a Picasso-loaded image. Tapping the row's more button builds a
 * NewsDetailsFragment with the full title, image and description as arguments. It swaps that
 * fragment into the hosting activity's linearLayout1 container with a slide animation and a
 * back-stack entry, so the context must be an Activity.
 */
package com.lanrirex.mithaq.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanrirex.AppColor.AppConstants;
import com.lanrirex.mithaq.R;
import com.lanrirex.mithaq.fragments.NewsDetailsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListingAdapter extends BaseAdapter {
	
	Context context;
    LayoutInflater inflater;
    /**
     * Reassigned to the current row on each bind and again inside each click, so it only reflects
     * the row touched last.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    ArrayList<String> list=new ArrayList<String>();
    ArrayList<HashMap<String, String>> data;
    Fragment fr; 

    public NewsListingAdapter(Context context,ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data=arraylist;
         System.out.println("data for URL check" +data);
    }

    @Override
    public int getCount() {
      
    		 return data.size();
    
    }

    /**
     * Returns null for every position; row data is read from data by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so rows are told apart by position alone.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		   
		 // Inflates a fresh row on every call; convertView is never reused.
		 inflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	    View   itemView = inflater.inflate(R.layout.news_single_item, parent, false);
	       
	          resultp = data.get(position);
	         
		       ImageView newsImage = (ImageView) itemView.findViewById(R.id.imagenewstile);
		          
		       TextView newstitle = (TextView) itemView.findViewById(R.id.textView1newstitle);
		        
		        newstitle.setSelected(true);
		        
		        TextView newsdes = (TextView) itemView.findViewById(R.id.newsdesc);
		        
		    	Button moreButton = (Button) itemView.findViewById(R.id.buttonmore);
		    	moreButton.setOnClickListener(new View.OnClickListener() {
	  			
	  			@Override
	  			public void onClick(View v) {
	  				
	  				// Reloads this position's map, because resultp may point at another row by the
	  				// time of the tap.
	  				resultp = data.get(position);

	  				String newstitlestr = resultp.get(AppConstants.news_list_title);
	  				String newdesstr = resultp.get(AppConstants.news_list_desc);
	  				String newsimagestr = resultp.get(AppConstants.news_list_image);
	  				
	  				fr = new NewsDetailsFragment();
	  	            // The keys "title", "image" and "description" are what the detail fragment
	  	            // must read.
	  	            Bundle data = new Bundle();       
	  				data.putString("title", newstitlestr);       
	  		        data.putString("image", newsimagestr);
	  		        data.putString("description", newdesstr);
	  		     
	  		        fr.setArguments(data);
	  		        
	  		       FragmentManager fm = ((Activity) context).getFragmentManager();
	  		      FragmentTransaction fragmentTransaction = fm.beginTransaction();
	  		   	fragmentTransaction.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
	  			fragmentTransaction.replace(R.id.linearLayout1, fr);
	  			fragmentTransaction.addToBackStack(null);
	  			fragmentTransaction.commit();
	  			
	  			}
	  		});
		     
			String image_url = resultp.get(AppConstants.news_list_image);
			
			if (image_url.startsWith("http://") || image_url.startsWith("https://")) {
				Picasso.with(context).load(image_url).into(newsImage);
			} else {
				image_url = "http://" + image_url;
				Picasso.with(context).load(image_url).into(newsImage);
			}
			
           String news_desc = resultp.get(AppConstants.news_list_desc);
           
                // A description of 40 characters or more is cut to its first 40, so a 55-character
                // text shows characters 0 to 39. A text of exactly 40 is unchanged, and the detail
                // screen still gets the full text.
                if (news_desc.length() >= 40) {
            	   
                	news_desc = news_desc.substring(0, 40);
			}

			newstitle.setText(resultp.get(AppConstants.news_list_title));
			newsdes.setText(news_desc);
   
        return itemView;
    }
	}
