/*
 * Binds each string map in a video list to an inflated row with a title and a YouTube thumbnail,
 * and opens VideoActivity in two ways. The play button passes the stored link value as it is. A
 * tap anywhere else on the row first pulls an 11-character id out of a full http link and passes
 * that. Both taps re-read the row by position and send the id and title under the same two
 * AppConstants keys.
 */
package com.lanrirex.mithaq.adapter;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.lanrirex.mithaq.VideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoListingAdapter extends BaseAdapter {
	private static final String TAG = "VideoListingAdapter";
	Context context;
    LayoutInflater inflater;
    /**
     * Overwritten on each bind and each tap, so it only holds the row touched last.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    ArrayList<String> list=new ArrayList<String>();
    ArrayList<HashMap<String, String>> data;
    Fragment fr; 

    public VideoListingAdapter(Context context,ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data=arraylist;
         System.out.println("data for URL check" +data);
    }

    @Override
    public int getCount() {
      
    		 return data.size();
    
    }

    /**
     * Returns null for every position, so row data is only reached through data and the position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * All rows report id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		   
		 // Inflates a new row on every call without reusing convertView.
		 inflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	     View   itemView = inflater.inflate(R.layout.video_single_item, parent, false);
	                
	          resultp = data.get(position);
	         
		       ImageView thumbnail = (ImageView) itemView.findViewById(R.id.videoThumbnail);
		      
		       TextView descvideo = (TextView) itemView.findViewById(R.id.descvideo);
		       descvideo.setSelected(true);
		       
		        Button playButton = (Button) itemView.findViewById(R.id.button1);
		        playButton.setOnClickListener(new View.OnClickListener() {
	  			  
	  			   @Override
	  			   public void onClick(View v) {
	  				   
	  				   // Re-reads this position's map, because resultp may hold another row by tap
	  				   // time.
	  				   resultp = data.get(position);
	  				   
	  				  Intent intent  = new Intent(context, VideoActivity.class);
	                
	               intent.putExtra(AppConstants.vide_list_link, resultp.get(AppConstants.vide_list_link));
	               intent.putExtra(AppConstants.vide_list_titl, resultp.get(AppConstants.vide_list_titl));
	                
	               context.startActivity(intent);
	                
	  			}
	  		});
		        
		        //set content
		              
		        descvideo.setText(resultp.get(AppConstants.vide_list_titl));
		        
            String longUrl = resultp.get(AppConstants.vide_list_link); 
            // Puts the stored value between the YouTube image path and "/sddefault.jpg", so a bare
            // id "abcdefghijk" gives that video's standard-definition still; a full link stored
            // here is inserted as is.
            String serverThumb = "http://img.youtube.com/vi/"+longUrl+"/sddefault.jpg";
           
            // Exceptions thrown while starting the Picasso load are caught and printed, so the row
            // is still returned, just without a thumbnail.
            try{
			 System.out.println("1");
	         Picasso.with(context).load(serverThumb).into(thumbnail);
				}
			catch(Exception e)
	                   {
					
						  System.out.println("The result of the dataITS A BIG EXCEPTION");       
				      }	
			
			 itemView.setOnClickListener(new View.OnClickListener() {
		    			
	                   @Override
		    			public void onClick(View v) {
		    				
		    				System.out.println("The position is"+position);
		    	  			resultp = data.get(position);
		    	  			System.out.println("The result p" +resultp);
		    		
		    	  			Log.d(TAG, "URl :"+resultp.get(AppConstants.vide_list_link));
		    	  			String url = resultp.get(AppConstants.vide_list_link);
		    	  			// Starts empty, so an http link that does not match, or yields an id
		    	  			// that is not 11 characters long, sends an empty id.
		    	  			String video_id = "";
		    	  			if (url != null && url.trim().length() > 0 && url.startsWith("http"))  {    
					             // pull the 11-character video id out of a full YouTube link
					             String expression = "^.*((youtu.be"+ "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
					             CharSequence input = url;
					             Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
					             Matcher matcher = pattern.matcher(input);
					             if (matcher.matches()) {
					                     // Group 7 is the text after the marker and an optional
					                     // "?", "v" and "=", up to the first #, & or ?; for a
					                     // youtu.be link ending in "/abcdefghijk" it is
					                     // "abcdefghijk".
					                     String groupIndex1 = matcher.group(7);
					                     if(groupIndex1!=null && groupIndex1.length()==11) {
					                    	 video_id = groupIndex1;
					                     }
					             }
		    	  			} else {
		    	  				
		    	  				// Values not starting with "http" are treated as ids already and
		    	  				// passed unchanged.
		    	  				video_id = resultp.get(AppConstants.vide_list_link);
		    	  			}
		    	  			
		    	  			Log.e("Token", video_id);
		    	  			Intent intent  = new Intent(context, VideoActivity.class);
			    	                
			               // VideoActivity reads the id and title under these same two keys that
			               // the play button uses.
			               intent.putExtra(AppConstants.vide_list_link, video_id);
			               intent.putExtra(AppConstants.vide_list_titl, resultp.get(AppConstants.vide_list_titl));
			                
			               context.startActivity(intent);
		    				
		    			}
		    		});
 
        return itemView;
    }
	}
