/*
 * List adapter that renders each tweet with the author handle, the tweet text and a relative or
 * calendar timestamp, optionally with a profile picture. Each row layout holds two sets of text
 * views, one for rows with an image and one without. getView shows one set, hides the other, and
 * fills whichever set the fields text, time and eid point at. Profile pictures are fetched through
 * the hosting activity's controller and kept in a per-adapter map by URL. A finished download
 * triggers a redraw that then finds the picture in the map.
 */
package com.evnolin.uscgameday.Twitter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.parser.twitter;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TwitterAdapter extends ArrayAdapter<twitter> {

	int resource;
	int resource1;
	String response;
	Context context;
	private ImageView image;
	private TextView text;
	private TextView time;
	private TextView eid;
	private HashMap<String, Drawable> image_cache;
	boolean HasIamge;
	String key;
	Typeface mainTypeface;

	public TwitterAdapter(Context _context, int _resource, List<twitter> items, boolean hasimage, String key, Typeface mainTypeface) {
		// Passing android.R.id.text1 lets ArrayAdapter inflate or recycle the row and bind the
		// item there, so the row layout needs a TextView with that id.
		super(_context, _resource,android.R.id.text1, items);
		this.resource = _resource;
		this.HasIamge = hasimage;
		this.context = _context;
		this.image_cache = new HashMap<String, Drawable>();
		this.key = key;
		this.mainTypeface = mainTypeface;
		
		((TitleBarBaseActivity)this.context).controller.imageUrlQueue.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final twitter al = getItem(position);
		View alertView = super.getView(position, convertView, parent);
		
		// Both colors default to white. When the global config is loaded, they are replaced from
		// the 'colors.detail' and 'colors.main' entries.
		int desc_color = 0xffffffff;
		int title_color = 0xffffffff;
		
        if(TheApplication.global != null && TheApplication.global.root_config != null){
        	title_color = PListParser.stringToColor(TheApplication.global.root_config.get("colors.detail").data);
	        desc_color = PListParser.stringToColor(TheApplication.global.root_config.get("colors.main").data);
        }

		// The fields image, text, time and eid end up pointing at the visible views. The
		// same-named locals in each branch refer to the other, hidden set.
		if (HasIamge) {
			image = (ImageView) alertView.findViewById(R.id.image);
			image.setPadding(2, 2, 2, 2);
			
			ImageView back = (ImageView) alertView.findViewById(R.id.arrow);
			back.setVisibility(View.GONE);

			text = (TextView) alertView.findViewById(R.id.text_image);
			text.setTextColor(title_color);
			
			time = (TextView) alertView.findViewById(R.id.time_image);
			time.setTextColor(desc_color);
			
			eid = (TextView) alertView.findViewById(R.id.eid);

			TextView text = (TextView) alertView.findViewById(R.id.text);
			text.setTextColor(title_color);
			
			TextView time = (TextView) alertView.findViewById(R.id.time);

			text.setVisibility(View.GONE);
			time.setVisibility(View.GONE);

			final String url = al.getProfilePictureUrl();

			// Cleared first so a recycled row does not show the previous tweet's picture while
			// this one loads.
			image.setImageDrawable(null);

			if (image_cache.get(url) != null) {

				image.setImageDrawable(image_cache.get(url));
			} else {
				((TitleBarBaseActivity)context).controller
						.requestImage(url, false,
								new OnDrawableReadyListenerNew() {
									@Override
									public void onDrawableReady(
											final Drawable dr) {
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												if (url != null && dr != null) {
													image_cache.put(url, dr);
													notifyDataSetChanged();
												}
											}
										});
									}
								}, new StopSpinnerListener(){

									public void stopSpinner() {
									}});
				
			}

			image.setVisibility(View.VISIBLE);
		} else {
			image = (ImageView) alertView.findViewById(R.id.image);

			text = (TextView) alertView.findViewById(R.id.text);

			eid = (TextView) alertView.findViewById(R.id.eid);

			time = (TextView) alertView.findViewById(R.id.time);

			text.setTextColor(title_color);
			time.setTextColor(desc_color);
			
			ImageView back = (ImageView) alertView.findViewById(R.id.arrow_image);
			back.setVisibility(View.GONE);

			TextView text = (TextView) alertView.findViewById(R.id.text_image);
			text.setTextColor(desc_color);
			
			TextView time = (TextView) alertView.findViewById(R.id.time_image);
			time.setTextColor(desc_color);

			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
		}

		// With key 'no', a row whose lowercased item key is in the fragment's name list gets the
		// two colors swapped. When the list is null, the defaults are applied again.
		if (key.equals("no")) {
			if(TwitterFragment.tweets_DA_Name_List_For_Adapter != null){
				if(TwitterFragment.tweets_DA_Name_List_For_Adapter.contains(al.key.toLowerCase())){
					text.setTextColor(desc_color);
					time.setTextColor(title_color);
				}
			}else{
				text.setTextColor(title_color);
				time.setTextColor(desc_color);
			}
		}
		
		if (mainTypeface != null)
			text.setTypeface(mainTypeface);
		if (mainTypeface != null)
			time.setTypeface(mainTypeface);
		if (mainTypeface != null)
			eid.setTypeface(mainTypeface);
		
		Date datetime = al.Date;
		Date todaydate = new Date();

		String finaldatetime;

		// day of month, taken from Date.toString() ("EEE MMM dd ...")
		int today = Integer.parseInt(todaydate.toString().split(" ")[2]);
		// A matching day of month together with day == 0 below means the same calendar day within
		// the last 24 hours.
		int tweetdate = Integer.parseInt(datetime.toString().split(" ")[2]);

		long diffInMis = todaydate.getTime() - datetime.getTime();
		// The gap is truncated to whole seconds and narrowed to int.
		int diffInSec = (int) TimeUnit.MILLISECONDS.toSeconds(diffInMis);
		int day, hours, minutes, seconds;
		
		day = diffInSec / 86400;
		seconds = diffInSec % 60;
		minutes = (diffInSec / 60) % 60;
		// Hours within the current day. For example, 5400 s gives day 0, hours 1, minutes 30 and
		// seconds 0, so the row reads ' 1 hour ago'.
		hours = (diffInSec / (3600)) - (day * 24);

		String dt = "";
		String dat = "";
		String Mon = "";

		if (today == tweetdate && day == 0 && hours > 0) {
			if (hours == 1) {
				finaldatetime = " 1 hour ago";
			} else {
				finaldatetime = String.format(" %d hours ago", hours);
			}
			eid.setText("@" + al.UserAccountname);
			time.setText(finaldatetime);
		} else if (today == tweetdate && day == 0 && hours == 0 && minutes > 0) {
			if (minutes == 1) {
				finaldatetime = " 1 minute ago";
			} else {
				finaldatetime = String.format(" %d minutes ago", minutes);
			}
			eid.setText("@" + al.UserAccountname);
			time.setText(finaldatetime);
		} else if (today == tweetdate && day == 0 && hours == 0 && minutes == 0
				&& seconds > 0) {
			// Under a minute: 45 s gives ' 45 seconds ago', and exactly 1 s gives ' now'.
			if (seconds == 1) {
				finaldatetime = " now";
			} else {
				finaldatetime = String.format(" %d seconds ago", seconds);
			}
			eid.setText("@" + al.UserAccountname);
			time.setText(finaldatetime);
		}
		else {
			// This branch covers an earlier calendar day, a gap of 24 hours or more, and a zero or
			// negative gap, such as -30 s, where every unit is zero or below. It shows the day of
			// month and then the abbreviated month, both taken from Date.toString.
			dt = datetime.toString();
			dat = dt.split(" ")[2];
			Mon = dt.split(" ")[1];
			finaldatetime = String.format(" %s %s", dat, Mon);
			eid.setText("@" + al.UserAccountname);
			time.setText(finaldatetime);
		}

		text.setText(al.Text);

		return alertView;
	}

}
