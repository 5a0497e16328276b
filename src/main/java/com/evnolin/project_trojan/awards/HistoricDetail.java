/*
 * Shows the detail screen for one entry of the shared awardsHistoryList, picked by the "position"
 * intent extra. onCreate registers the activity in awardsActivityList, then runs initViews to bind
 * views and click handlers, then setViews to fill them; setViews must come second because it uses
 * the fields initViews assigns. Tapping an award name calls goToAwardDetail. If awardsAwardsList
 * is still null, Awards_AsyncTask first downloads and parses the awards feed on a background
 * thread, and only when isOnline, then runs the same lookup from onPostExecute. The photo, bio and
 * Twitter rows open PicasaActivity, a feed fragment or a Twitter fragment, and each row is hidden
 * when its field is an empty string.
 */
package com.evnolin.project_trojan.awards;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.evnolin.project_trojan.Picasa.PicasaActivity;
import com.evnolin.uscgameday.OnDrawableReadyListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.TitleBarText;
import com.evnolin.uscgameday.Twitter.TwitterFragment;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.evnolin.uscgameday.util.CommonMethod;
import com.telbelia.httpconnection.StreamUtility;
import com.jalrotec.bnp.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class HistoricDetail extends TitleBarBaseActivity {
	int position;
	TextView historicName,historicPosition,historicTwitter,historicAwardsWonLabel;
	LinearLayout historicAwardsWonLayout;
	RelativeLayout photosLayout,stats_bioLayout;
	ImageView historicImageview;
	ProgressDialog myprocessdialog;

	/**
	 * Maps a photo URL to its loaded drawable; the listener in setViews fills it once the image is
	 * ready.
	 */
	private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.historic_detail_screen);
		// Registering here lets the awards-home button finish every awards screen in the list at
		// once.
		TheApplication.global.awardsActivityList.add(this);
		// Index into awardsHistoryList. Bundle.getInt returns 0 when the key is absent, so a
		// missing extra shows the first entry.
		position = this.getIntent().getExtras().getInt("position");
		TitleBarText titleText=(TitleBarText) findViewById(R.id.text_title);
		titleText.setText("AWARDS WATCH");
		initViews();
		setViews();
	}

	@Override
	protected void onStart() {
		// Concatenating a null would put the text "null" in the screen name, so null becomes ""
		// first.
		if(TheApplication.global.game_name==null)
			TheApplication.global.game_name="";
		TheApplication.tracker.setScreenName("HistoricDetail: " +  TheApplication.global.game_name);
	        TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
	        super.onStart();
	}

	@Override
	protected void onStop() {
		TheApplication.tracker.setScreenName("");
		super.onStop();
	}
	
	void initViews(){
		Typeface typeface = CommonMethod.getMainTitleTypeFace(this);
		historicName =(TextView) findViewById(R.id.history_name_textview);
		historicPosition =(TextView) findViewById(R.id.history_position);
		historicTwitter =(TextView) findViewById(R.id.history_twitter_text);
		historicAwardsWonLabel =(TextView) findViewById(R.id.historic_award_won_list_label);
		
		historicName.setTypeface(typeface);
		historicAwardsWonLabel.setTypeface(typeface);
		
		Button back_button = (Button) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		historicImageview = (ImageView)findViewById(R.id.history_imageview);
		historicImageview.setBackgroundColor(Color.rgb(TheApplication.global.THUMB_COLOR_RED, TheApplication.global.THUMB_COLOR_GREEN, TheApplication.global.THUMB_COLOR_BLUE));
		
		historicAwardsWonLayout = (LinearLayout)findViewById(R.id.history_awards_list_layout);
		photosLayout = (RelativeLayout) findViewById(R.id.photos_layout);
		photosLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The album must be a pipe-separated string beginning with "picasa", with at least
				// six fields. For example, "picasa|A|x|y|U|K" yields album id "A", user name "U"
				// and auth key "K". The pipe is escaped because split takes a regex.
				if(TheApplication.global.awardsHistoryList.get(position).album.startsWith("picasa")){
					String initialurl=TheApplication.global.awardsHistoryList.get(position).album;
					String titleimage="awards";
					String[] urlblocks = initialurl.split("\\|");
				    String albumid = urlblocks[1];
				    String username = urlblocks[4];
				    String authkey = urlblocks[5];
				    Intent intent = new Intent();
					intent.setClass(HistoricDetail.this, PicasaActivity.class);
					intent.putExtra("albumid", albumid);
					intent.putExtra("username", username);
					intent.putExtra("authkey", authkey);
					intent.putExtra("titleimage", titleimage);
					intent.putExtra("pageno", 2);
					startActivity(intent);
				}
			}
		});
		stats_bioLayout = (RelativeLayout) findViewById(R.id.bio_stats_lauout);
		stats_bioLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(TheApplication.global.awardsHistoryList.get(position).bio.startsWith("feed|")){
					String titleimage="awards";
					int index = TheApplication.global.awardsHistoryList.get(position).bio.indexOf("http:");
					if(index<0)
						index = TheApplication.global.awardsHistoryList.get(position).bio.indexOf("https:");
					if(index<0)
						return;
			    	String url=TheApplication.global.awardsHistoryList.get(position).bio.substring(index);
			    	Intent intent=new Intent();
					intent.putExtra("titleimage",titleimage);
			    	intent.putExtra("pageno", 2);
			    	intent.putExtra("url", url);
			    	// The Intent only carries the extras; its bundle becomes the FeedFragmentV
			    	// arguments.
			    	TheApplication.global.changeFragment(Fragment.instantiate(HistoricDetail.this, FeedFragmentV.class.getName(), intent.getExtras()), HistoricDetail.this, false, 0);
				}
			}
		});
		
		Button awardsHomeBtn =(Button)findViewById(R.id.awards_history_shortcut_button);
		awardsHomeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This activity is itself in the list, so it is finished too before onBackPressed
				// runs.
				for(int i=0;i<TheApplication.global.awardsActivityList.size();i++){
					TheApplication.global.awardsActivityList.get(i).finish();
				}
				onBackPressed();
			}
		});
	}
	void setViews(){
		// Header reads "#<number> <first> <last>", e.g. "#12 A B"; the next line gives "<position>
		// , <years>".
		historicName.setText("#" + TheApplication.global.awardsHistoryList.get(position).number + " " + TheApplication.global.awardsHistoryList.get(position).first_name + " " + TheApplication.global.awardsHistoryList.get(position).last_name);
		historicPosition.setText(TheApplication.global.awardsHistoryList.get(position).position + " , " + TheApplication.global.awardsHistoryList.get(position).years);
		historicTwitter.setText("@" + TheApplication.global.awardsHistoryList.get(position).twitter);
		historicTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name and tweet are read back from the displayed text, so they carry the "#" and
				// "@" prefixes added above.
				String name=historicName.getText().toString();
				String tweet=historicTwitter.getText().toString();
				String url="http://twitter.com/"+TheApplication.global.awardsHistoryList.get(position).twitter;
				Intent i=new Intent(HistoricDetail.this,TwitterFragment.class);
				i.putExtra("titleimage","AWARDS WATCH");
				i.putExtra("pageno", 2);
				i.putExtra("twitterURL", url);
				i.putExtra("fromPlayer", "yes");
				i.putExtra("name", name);
				i.putExtra("tweet", tweet);
				i.putExtra("image", TheApplication.global.awardsHistoryList.get(position).photo);
				TheApplication.global.changeFragment(android.support.v4.app.Fragment.instantiate(HistoricDetail.this, TwitterFragment.class.getName(), i.getExtras()), HistoricDetail.this, false, 2);
			}
		});
		
		// The label appears only when there is at least one award row to list under it.
		if(TheApplication.global.awardsHistoryList.get(position).awardList.size() > 0 ) {
			historicAwardsWonLabel.setVisibility(View.VISIBLE);
		} else {
			historicAwardsWonLabel.setVisibility(View.GONE);
		}
		
		// If decoding the photo runs out of memory, the image view keeps only its background
		// color.
		try{
			String img_url = TheApplication.global.awardsHistoryList.get(position).photo;
			int xx = img_url.lastIndexOf("/");
			String fileName = img_url.substring(xx + 1);
			final String img_url1 =  TheApplication.global.awardsHistoryList.get(position).photo;
			TheApplication.global.assignFilelUrlDrawable(image_cache, img_url1, new OnDrawableReadyListener() {
				@Override
				public void onDrawableReady(Drawable dr) {

					historicImageview.setImageDrawable(dr);
					image_cache.put(img_url1, dr);
				}
			});
		}catch(OutOfMemoryError e){
		}
		
		// One inflated row per award. The award name is stored as the content description so the
		// shared click logic can read it back from the tapped view rather than from the loop
		// index.
		for(int i=0;i<TheApplication.global.awardsHistoryList.get(position).awardList.size();i++){
			LayoutInflater inflater=LayoutInflater.from(HistoricDetail.this);
			View v=inflater.inflate(R.layout.watch_list_textview, null);
			TextView t=(TextView)v.findViewById(R.id.watchlist_text);
			t.setText(TheApplication.global.awardsHistoryList.get(position).awardList.get(i));
			t.setVisibility(View.VISIBLE);
			v.setContentDescription(TheApplication.global.awardsHistoryList.get(position).awardList.get(i));
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String selectedAwardName = v.getContentDescription().toString();
					// Null means the awards feed has not been loaded yet, so it is fetched before
					// the lookup.
					if(TheApplication.global.awardsAwardsList==null){
						Awards_AsyncTask awardsTask = new Awards_AsyncTask(selectedAwardName);
						awardsTask.execute(HistoricDetail.this);
					}
					else{
						goToAwardDetail(selectedAwardName);
					}
						
				}
			});
			historicAwardsWonLayout.addView(v);
		}
		
		// An empty album, bio or Twitter field hides its row, so none of the handlers above can be
		// reached for it.
		if(TheApplication.global.awardsHistoryList.get(position).album.equals("")){
			photosLayout.setVisibility(View.GONE);
		}
		if(TheApplication.global.awardsHistoryList.get(position).bio.equals("")){
			stats_bioLayout.setVisibility(View.GONE);
		}
		if(TheApplication.global.awardsHistoryList.get(position).twitter.equals("")){
			historicTwitter.setVisibility(View.GONE);
		}
	}
	/**
	 * Matches award names by substring. Only the first matching award starts an AwardsDetail screen,
	 * and the toast appears only when nothing matched, including when the list is still null.
	 */
	void goToAwardDetail(String selectedAward){
		
		boolean isOk=false;
		// the awards list stays null when it could not be loaded (e.g. offline)
		if(TheApplication.global.awardsAwardsList!=null){
			for(int x=0;x<TheApplication.global.awardsAwardsList.size();x++){
				// The stored award_name must contain the tapped text, e.g. a tapped "Trophy"
				// matches "Some Trophy", not the other way round.
				if(TheApplication.global.awardsAwardsList.get(x).award_name.contains(selectedAward)){
					isOk=true;
					Intent i =new Intent(HistoricDetail.this,AwardsDetail.class);
					// AwardsDetail receives the index into awardsAwardsList, not into the history
					// list.
					i.putExtra("position", x);
					startActivity(i);
					break;
				}
			}
		}
		if(!isOk){
			Toast.makeText(HistoricDetail.this, "Award not found!", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Loads the awards feed off the UI thread and then repeats the lookup for the tapped award
	 * name it was built with.
	 */
	public class Awards_AsyncTask extends AsyncTask<Context, Integer, Integer> {
		 ArrayList<Hashtable<String, String>> Event = new ArrayList<Hashtable<String,String>>();
		 String selectedAward;
		 public Awards_AsyncTask(String selectedAwardName) {
			 selectedAward=selectedAwardName;
		}
		 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the outer field so onPostExecute can dismiss it.
			myprocessdialog = ProgressDialog.show(HistoricDetail.this, null,
					HistoricDetail.this.getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
		}

		@Override
		protected Integer doInBackground(Context... params) {
			try {
				if(isOnline())
				{
					// Offline, nothing is fetched, and the lookup that follows in onPostExecute
					// ends in the "not found" toast.
					FeedHandlingOnAwards.parseXmlForAwards(HistoricDetail.this, StreamUtility.convertStreamToString(new URL(TheApplication.global.awards_awards_fetch_url).openStream()));
				}
				if (isCancelled()) {
					this.cancel(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Errors are only printed, so onPostExecute still runs the lookup whether or not the
			// download succeeded.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			myprocessdialog.dismiss();		
			goToAwardDetail(selectedAward);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onCancelled() {
		}
	}
	/**
	 * True only when there is an active network that is both available and connected.
	 */
	public boolean isOnline()  {
	    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    	  if (conMgr.getActiveNetworkInfo() != null
	    	          && conMgr.getActiveNetworkInfo().isAvailable()
	    	          && conMgr.getActiveNetworkInfo().isConnected()) {
	    	      return true;
	    	  }
	    	  return false;
	}
}
