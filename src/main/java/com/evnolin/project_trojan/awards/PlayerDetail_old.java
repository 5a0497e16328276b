/*
 * Shows the detail screen of one awards-watch player, chosen by the "position" intent extra as an
 * index into TheApplication.global.awardsPlayersList, and sends taps on to stats, news, videos,
 * photos, Twitter, watch-list awards and the roster page. onCreate runs initViews, then
 * getNewsSayingCount, then setViews; the second can hide layouts the first looked up, and the
 * third fills and hides views based on the player's URLs. getNewsSayingCount cuts the http part
 * out of the news and saying URLs and starts News_AsyncTask, which counts feed entries through
 * checkFeeds while a progress dialog shows. A watch-list tap loads the awards list through
 * Awards_AsyncTask when it is still null, then hands off to goToAwardDetail. isClicked and the
 * back key together switch between the stats panel and the other details, and baseurl is shared
 * between goToRosterPage and DownloadFileAsync.
 */
package com.evnolin.project_trojan.awards;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.Twitter.TwitterFragment;
import com.evnolin.uscgameday.feed.DetailActivity2;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.evnolin.uscgameday.imageloader.ImageGridFragment;
import com.telbelia.httpconnection.StreamUtility;
import com.jalrotec.bnp.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.welrivel.tabs.VideoListFragment;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PlayerDetail_old extends TitleBarBaseActivity {
	/**
	 * Created on the first stats tap and then reused, so its view is added to the stats layout
	 * only once.
	 */
	AwardsPlayerStatsView player_stats_view;	
	/**
	 * Roster XML address built by goToRosterPage and read by DownloadFileAsync.
	 */
	String baseurl="";
	TextView playerNameTextView, playerPositionTextview, twitterTextview;
	LinearLayout watchListLayout;
	ImageView playerImageView;
	RelativeLayout statsLayout, newsLayout, videosLayout, sayingLayout,photoesLayout;
	/**
	 * Index of the shown player in awardsPlayersList; every lookup in this activity goes through
	 * it.
	 */
	int position, DictPosition = -1;
	/**
	 * Feed addresses cut out of the player's news_url and saying_url, starting at "http:"; they
	 * stay empty when the source URL is empty.
	 */
	String newsUrl = "", sayingUrl = "";
	/**
	 * True while the stats panel replaces the other details, so the back key closes the panel
	 * instead of leaving the screen.
	 */
	private boolean isClicked;
	/**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Android requires window features to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.award_player_detail_view);
        
        super.onBaseCreate(savedInstanceState);
        
        // Registers this screen so the awards home button can finish every awards screen at once.
        TheApplication.global.awardsActivityList.add(this);
        
        // The launching intent must carry extras; if the "position" key is missing, Bundle's
        // default of 0 picks the first player.
        position = this.getIntent().getExtras().getInt("position");
        
        setTitleName("AWARDS WATCH");
        
        initViews();
        // Runs after initViews because it may hide newsLayout or sayingLayout, which are only
        // assigned there.
        getNewsSayingCount();
        setViews();
    }
    
    public void onBackPressed() {
    	// First back press while stats are shown brings the other details back and hides the stats
    	// panel, without leaving the activity.
    	if (isClicked) {
    		isClicked = false;
    		LinearLayout playerStatsLayout = (LinearLayout)findViewById(R.id.awards_player_stats_layout);
    		LinearLayout playerOtherDetailLayout = (LinearLayout)findViewById(R.id.awards_player_other_details_layout);
    		playerOtherDetailLayout.setVisibility(View.VISIBLE);
    		playerStatsLayout.setVisibility(View.GONE);
		} else {
	    	super.onBackPressed();
		}
    }
    
    void initViews() {
        playerNameTextView = (TextView)findViewById(R.id.player_name_detail_textview);    
        playerNameTextView.setTypeface(mainTypeface);
        
        playerPositionTextview = (TextView)findViewById(R.id.player_position_detail);
        
        twitterTextview = (TextView)findViewById(R.id.twitter_button_detail);
        
        watchListLayout = (LinearLayout)findViewById(R.id.watch_list_detail_layout);
        
        playerImageView = (ImageView)findViewById(R.id.player_imageview_detail);
        playerImageView.setBackgroundColor(Color.rgb(TheApplication.global.THUMB_COLOR_RED,
 		        TheApplication.global.THUMB_COLOR_GREEN,
 		        TheApplication.global.THUMB_COLOR_BLUE));
        
        Button back_button = (Button)findViewById(R.id.back_button);
        back_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Goes through onBackPressed, so this button also closes an open stats panel
				// before leaving.
				onBackPressed();	
			}
		});
        
        statsLayout = (RelativeLayout)findViewById(R.id.statistics);
        statsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Players whose position is "C" have no stats panel; for them the tap opens the
				// roster page straight away.
				if (!TheApplication.global.awardsPlayersList.get(position).position.equals("C")) { //dont allow for coaches
					isClicked = true;
		    		LinearLayout playerStatsLayout = (LinearLayout)findViewById(R.id.awards_player_stats_layout);
		    		LinearLayout playerOtherDetailLayout = (LinearLayout)findViewById(R.id.awards_player_other_details_layout);
		    		playerOtherDetailLayout.setVisibility(View.GONE);
	        	
		    		String playerName = TheApplication.global.awardsPlayersList.get(position).last_name + "," + TheApplication.global.awardsPlayersList.get(position).first_name;
	        	
		    		// Builds the stats view once and attaches it; later taps only make the
		    		// existing panel visible again.
		    		if (player_stats_view == null){
		    			player_stats_view = new AwardsPlayerStatsView(PlayerDetail_old.this, playerName);
		    			player_stats_view.inItViews();
		    			playerStatsLayout.addView(player_stats_view.getAwardsStatsView());
	        	
		    		} else {//already in UI hierarchy
		    			playerStatsLayout.setVisibility(View.VISIBLE);
		    		}
		    		// The footer listener is set again on every tap, replacing the earlier one; it
		    		// leads to the roster page.
		    		player_stats_view.footerView.setOnClickListener(new OnClickListener() {
	        		
						@Override
						public void onClick(View arg0) {
							goToRosterPage();
						}
					});
				} else { //is a coaches becaus eposition is 'C'
					goToRosterPage();
				}
					
			}
		});
        
        newsLayout = (RelativeLayout)findViewById(R.id.in_the_news);
        newsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only "feed|"-prefixed news entries open the feed list, using newsUrl, which
				// getNewsSayingCount already cut down to its http part.
				if (TheApplication.global.awardsPlayersList.get(position).news_url.startsWith("feed|")){
	        		String titleimage = "AWARDS WATCH";
	        		Intent intent = new Intent();
	            	intent.putExtra("titleimage", titleimage);
	            	intent.putExtra("pageno", 2);
	            	intent.putExtra("url", newsUrl);
	            	// The last argument passed to changeFragment is 0 here and for the saying
	            	// feed, but 2 for videos, photos and Twitter.
	            	TheApplication.global.changeFragment(Fragment.instantiate(PlayerDetail_old.this, FeedFragmentV.class.getName(), intent.getExtras()), PlayerDetail_old.this, false, 0);
				}
				
			}
		});
        
        videosLayout = (RelativeLayout)findViewById(R.id.videos);
        videosLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The video URL is passed on whole; an empty one makes the tap do nothing, and
				// setViews hides this row in that case anyway.
				if (!TheApplication.global.awardsPlayersList.get(position).video_url.equals("")){

			    	String titleimage = "AWARDS WATCH";
					String url = TheApplication.global.awardsPlayersList.get(position).video_url;
					Intent intent = new Intent();
					intent.setClass(PlayerDetail_old.this,VideoListFragment.class);
					intent.putExtra("url",url);
					intent.putExtra("header", TheApplication.global.awardsPlayersList.get(position).first_name 
							+ " " 
							+ TheApplication.global.awardsPlayersList.get(position).last_name);
					intent.putExtra("pageno",2);
					intent.putExtra("titleimage", titleimage);
					TheApplication.global.changeFragment(android.support.v4.app.Fragment.instantiate(PlayerDetail_old.this, VideoListFragment.class.getName(), intent.getExtras()), PlayerDetail_old.this, false, 2);
				}
				
			}
		});
        
        sayingLayout = (RelativeLayout)findViewById(R.id.what_they_saying);
        sayingLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (TheApplication.global.awardsPlayersList.get(position).saying_url.startsWith("feed|")){
	        		String titleimage = "AWARDS WATCH";
	        		Intent intent = new Intent();
	            	intent.putExtra("titleimage", titleimage);
	            	intent.putExtra("pageno", 2);
	            	intent.putExtra("url", sayingUrl);
	            	TheApplication.global.changeFragment(Fragment.instantiate(PlayerDetail_old.this, FeedFragmentV.class.getName(), intent.getExtras()), PlayerDetail_old.this, false, 0);
				}
				
			}
		});
        
        photoesLayout = (RelativeLayout)findViewById(R.id.photoes_layout);
        photoesLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// album_url is split on '|' and needs at least six fields: for "picasa|A|b|c|U|K"
				// the album id is A, the username U and the auth key K.
				if (TheApplication.global.awardsPlayersList.get(position).album_url.startsWith("picasa")){
					String initialurl = TheApplication.global.awardsPlayersList.get(position).album_url;
		    		String titleimage = "AWARDS WATCH";
		    		
					String[] urlblocks = initialurl.split("\\|");
					String albumid = urlblocks[1];
					String username = urlblocks[4];
					String authkey = urlblocks[5];
					
		    		Intent intent = new Intent();
		        	intent.setClass(PlayerDetail_old.this,ImageGridFragment.class);
		        	intent.putExtra("albumid",albumid);
		        	intent.putExtra("username",username);
		        	intent.putExtra("authkey",authkey);
		        	intent.putExtra("pageno",2);
		        	intent.putExtra("titleimage", titleimage);
		        	TheApplication.global.changeFragment(android.support.v4.app.Fragment.instantiate(PlayerDetail_old.this, ImageGridFragment.class.getName(), intent.getExtras()), PlayerDetail_old.this, false, 2);
				}
				
			}
		});
        
        Button awardsHomeBtn = (Button)findViewById(R.id.awards_player_shortcut_button);
        awardsHomeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finishes every registered awards screen, this one included, before the back
				// handling below runs.
				for (int i=0; i<TheApplication.global.awardsActivityList.size(); i++){
				       TheApplication.global.awardsActivityList.get(i).finish();
				  }
				onBackPressed();
			}
		});
    }
    
	void setViews() {
    	// For number 7, first name Ann and last name Lee, the heading reads "#7 Ann Lee".
    	playerNameTextView.setText("#" 
    							+ TheApplication.global.awardsPlayersList.get(position).number 
    							+" " 
    							+ TheApplication.global.awardsPlayersList.get(position).first_name 
    							+ " " 
    							+ TheApplication.global.awardsPlayersList.get(position).last_name);  	

    	playerPositionTextview.setText(TheApplication.global.awardsPlayersList.get(position).year 
				+ "  " 
    			+ TheApplication.global.awardsPlayersList.get(position).position 
    			+ "    " 
    			+ TheApplication.global.awardsPlayersList.get(position).vitals);
    							
    	try{
			String img_url = TheApplication.global.awardsPlayersList.get(position).photo;
			
			// The image may arrive off the main thread, so the drawable is set and the spinner
			// stopped inside runOnUiThread.
			OnDrawableReadyListenerNew dr_listener = new OnDrawableReadyListenerNew() {
				
				@Override
				public void onDrawableReady(final Drawable dr) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							stopProgress();
							playerImageView.setImageDrawable(dr);
						}
					});
					
				}
			};
			
			// Called when no drawable will come, so the spinner does not keep spinning.
			StopSpinnerListener stopListener = new StopSpinnerListener() {
				
				@Override
				public void stopSpinner() {
					stopProgress();
				}
			};
			
			// Any OutOfMemoryError thrown while starting the request is swallowed, which leaves
			// the image view with only its thumbnail background color.
			controller.requestImage(img_url, false, dr_listener, stopListener);
							
		} catch(OutOfMemoryError e){}        
		
		// An empty handle hides the Twitter button; otherwise it shows "@" followed by the handle.
		if (TheApplication.global.awardsPlayersList.get(position).twitter.equals("")){
			//hide the button
			twitterTextview.setVisibility(View.GONE);
		} else {
	        twitterTextview.setText("@" 
	        		+ TheApplication.global.awardsPlayersList.get(position).twitter);
		}
        
        twitterTextview.setOnClickListener(new OnClickListener(){
    		@Override
    		public void onClick(View view) {
        		// The profile URL is built from the raw handle, while the name and tweet extras
        		// are copied from the text already on screen.
        		String url = "http://twitter.com/" + TheApplication.global.awardsPlayersList.get(position).twitter;
        		String playerName = playerNameTextView.getText().toString();
        		String tweetName = twitterTextview.getText().toString();
        		Intent i = new Intent(PlayerDetail_old.this, TwitterFragment.class);
        		i.putExtra("titleimage", "AWARDS WATCH");
        		i.putExtra("pageno", 2);
        		i.putExtra("twitterURL", url);
        		i.putExtra("fromPlayer", "yes"); //can make distinction for which twitter feed is associated with each button
        		i.putExtra("name", playerName);
        		i.putExtra("tweet", tweetName);
        		i.putExtra("image", TheApplication.global.awardsPlayersList.get(position).photo);
        		TheApplication.global.changeFragment(android.support.v4.app.Fragment.instantiate(PlayerDetail_old.this, TwitterFragment.class.getName(), i.getExtras()), PlayerDetail_old.this, false, 2);
    		}
        });
        
        // The label is shown and titled only when the player is on at least one watch list;
        // otherwise it is hidden.
        if (TheApplication.global.awardsPlayersList.get(position).awardList.size()>0){
        	if (TheApplication.global.awardsPlayersList.get(position).awardList.size()>0){
        		TextView watch_list_detail_label = (TextView)findViewById(R.id.watch_list_detail_label);
        		watch_list_detail_label.setTypeface(mainTypeface);
        		watch_list_detail_label.setText("Watch Lists");
            }
        	for (int i=0; i<TheApplication.global.awardsPlayersList.get(position).awardList.size(); i++){
        		View v = LayoutInflater.from(this).inflate(R.layout.watch_list_textview, null);
        		TextView t = (TextView)v.findViewById(R.id.watchlist_text);
        		t.setText(TheApplication.global.awardsPlayersList.get(position).awardList.get(i));
        		t.setVisibility(View.VISIBLE);
        		// The award name is stored as the row's content description so the shared click
        		// handler below can tell which award was tapped.
        		v.setContentDescription(TheApplication.global.awardsPlayersList.get(position).awardList.get(i));
        		
        		v.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String selectedAwardName = v.getContentDescription().toString();
						// When the awards list has not been loaded yet, it is fetched in the
						// background first, and the lookup runs once that task finishes.
						if (TheApplication.global.awardsAwardsList == null){						
							Awards_AsyncTask awardsTask = new Awards_AsyncTask(selectedAwardName);
							awardsTask.execute(PlayerDetail_old.this);
						} else {		
							goToAwardDetail(selectedAwardName);
						}
					}
				});
        		
        		watchListLayout.addView(v);
        		 
			}
        } else {
        	TextView watch_list_detail_label = (TextView)findViewById(R.id.watch_list_detail_label);
        	watch_list_detail_label.setVisibility(View.GONE);
        }
        
        // Each section whose source URL is empty is hidden, so only sections with data can be
        // tapped.
        if (TheApplication.global.awardsPlayersList.get(position).news_url.equals("")){
        	newsLayout.setVisibility(View.GONE);
        }
        
        if (TheApplication.global.awardsPlayersList.get(position).video_url.equals("")){
        	videosLayout.setVisibility(View.GONE);
        }
        
        if (TheApplication.global.awardsPlayersList.get(position).saying_url.equals("")){
        	sayingLayout.setVisibility(View.GONE);
        }      
        
        if (TheApplication.global.awardsPlayersList.get(position).album_url.equals("")){
        	photoesLayout.setVisibility(View.GONE);
        }     
        
	}
    
    void getNewsSayingCount(){
    	// Clears the shared feed dictionary before the background count, since checkFeeds reuses
    	// it.
    	TheApplication.global.feedDict.clear();   
    	if (!TheApplication.global.awardsPlayersList.get(position).news_url.equals("")){    		
    		try{
	    		int index = TheApplication.global.awardsPlayersList.get(position).news_url.indexOf("http:");
				newsUrl = TheApplication.global.awardsPlayersList.get(position).news_url.substring(index);
    		} catch(StringIndexOutOfBoundsException e){
    			//no "http:" part in the url
    			newsLayout.setVisibility(View.GONE);
    		}
		} 
    	
    	if (!TheApplication.global.awardsPlayersList.get(position).saying_url.equals("")){
    		try{
	    		int index = TheApplication.global.awardsPlayersList.get(position).saying_url.indexOf("http:");
		    	sayingUrl = TheApplication.global.awardsPlayersList.get(position).saying_url.substring(index);
    		} catch(StringIndexOutOfBoundsException e) {
    			//no "http:" part in the url
    			Logger.logE("PlayerDetail_old", "saying_StringIndexOutOfBoundsException");
    			sayingLayout.setVisibility(View.GONE);
    		}
		}    	
    	
    	// Started even when both URLs are empty; the task then only shows and dismisses its
    	// progress dialog.
    	News_AsyncTask newsTask = new News_AsyncTask();
    	newsTask.execute(PlayerDetail_old.this);
    }
    
    void goToAwardDetail(String selectedAward){
    	int x;
		boolean isOk= false;
		 if (TheApplication.global.awardsAwardsList != null){
			 for(x=0; x<TheApplication.global.awardsAwardsList.size(); x++){
				// Uses a substring match and opens the first award whose name contains the
				// selection, so "Heisman" matches "Heisman Trophy", and x becomes the position
				// passed to AwardsDetail.
				if (TheApplication.global.awardsAwardsList.get(x).award_name.contains(selectedAward)){
					isOk=true;
					Intent i = new Intent(PlayerDetail_old.this, AwardsDetail.class);
					i.putExtra("position", x);
				     startActivity(i);
				     break;
				}
			}
		 } else {isOk=false;}

		// Also reached when the awards list is still null, for example after Awards_AsyncTask
		// could not load it.
		if (!isOk){
			  Toast.makeText(PlayerDetail_old.this, "Award not found!", Toast.LENGTH_SHORT).show();
		}
    }
    
    void goToRosterPage() {
    	baseurl = TheApplication.global.awardsPlayersList.get(position).details_url + "/" + TheApplication.global.awardsPlayersList.get(position).bio_id + ".xml";
		Intent intent = new Intent();
		intent.setClass(this,DetailActivity2.class);
		intent.putExtra("titleimage", "AWARDS WATCH");
    	intent.putExtra("url",baseurl);
		startActivity(intent);
    }
    
    
    /**
     * Parses the RSS at url with FeedHandler and returns how many entries feedDict holds
     * afterwards; feedDict is cleared first, so each call counts one feed only.
     */
    int checkFeeds(String url){
    	int feedsCount = 0;
    	 TheApplication.global.feedDict.clear();
    	 try {
    		 URL rssUrl = new URL(url);

    	        /* Get a SAXParser from the SAXPArserFactory. */
    	        SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
    	        SAXParser mySAXParser;

				mySAXParser = mySAXParserFactory.newSAXParser();

    	        /* Get the XMLReader of the SAXParser we created. */
    	        XMLReader myXMLReader = mySAXParser.getXMLReader();
    	        /* Create a new ContentHandler and apply it to the XML-Reader*/
    	        FeedHandler myRSSHandler = new FeedHandler();
    	        myXMLReader.setContentHandler(myRSSHandler);

    	        /* Create a new InputSource from the RSS-Response and parse it.*/
    	        InputStream rssStream = rssUrl.openStream();
    	        // The stream is closed in finally, so it is released even when parsing throws.
    	        try {
    	        	InputSource myInputSource = new InputSource(rssStream);
    	        	myXMLReader.parse(myInputSource);
    	        } finally {
    	        	rssStream.close();
    	        }
    	} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	// Guards the size read; a null dictionary gives a count of 0.
    	if (TheApplication.global.feedDict != null){
    		feedsCount = TheApplication.global.feedDict.size();
   	 	}
    	 
 	 	return feedsCount;		
    }
    
  //Check Internet Connection
  	public boolean isOnline() {
  	    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
  	    // Online only when an active network exists and is both available and connected.
  	    if (conMgr.getActiveNetworkInfo() != null
  	            && conMgr.getActiveNetworkInfo().isAvailable()
  	            && conMgr.getActiveNetworkInfo().isConnected()) {
  	        return true;
  	    }
  	    return false;
  	}
    
    /**
     * Runs checkFeeds for the news and saying URLs off the main thread, keeps the counts in
     * newsCount and sayingCount, and blocks the screen with a progress dialog meanwhile.
     */
    public class News_AsyncTask extends AsyncTask<Context, Integer, Integer>
    {
        ArrayList<Hashtable<String, String>> Event=new ArrayList<Hashtable<String,String>>();
        ProgressDialog myprocessdialog;
        int newsCount =0, sayingCount = 0;
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            myprocessdialog = ProgressDialog.show(PlayerDetail_old.this, null, getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
            
        }

        protected  Integer doInBackground(Context... params) 
        {
      	  try
            {
      		  	// When offline, no feed is fetched and both counts stay 0.
      		  	if (isOnline()){
      		  		if (!newsUrl.equals(""))
      		  			newsCount = checkFeeds(newsUrl);
      		  		if (!sayingUrl.equals(""))
      		  			sayingCount = checkFeeds(sayingUrl);

      			}

      	        if(isCancelled())
                    cancel(true);
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            // Always returns 1; failures are only printed, so onPostExecute still dismisses the
            // dialog.
            return 1;
        }

        protected void onPostExecute(Integer result)
        {
        	myprocessdialog.dismiss();
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onCancelled()
        {            
        }
    }
    
    /**
     * Downloads the full awards list for a watch-list tap, then opens the tapped award on the main
     * thread.
     */
    public class Awards_AsyncTask extends AsyncTask<Context, Integer, Integer>
    {
        ArrayList<Hashtable<String, String>> Event=new ArrayList<Hashtable<String,String>>();
        ProgressDialog myprocessdialog;
        String selectedAward;
        
        /**
         * Holds the tapped award name until onPostExecute passes it to goToAwardDetail.
         */
        public Awards_AsyncTask(String selectedAwardName) {
			this.selectedAward = selectedAwardName;
		}
        
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            myprocessdialog = ProgressDialog.show(PlayerDetail_old.this, null, getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
        }

        protected  Integer doInBackground(Context... params) 
        {
      	  try
            {
		  		if (isOnline()){
		  			// Reads the whole awards feed into a string and hands it to
		  			// FeedHandlingOnAwards.parseXmlForAwards.
		  			FeedHandlingOnAwards.parseXmlForAwards(PlayerDetail_old.this, StreamUtility.convertStreamToString(new URL(TheApplication.global.awards_awards_fetch_url).openStream()));
		  		}
		  		
	  	        if(isCancelled())
	                cancel(true);
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            return 1;
        }

        protected void onPostExecute(Integer result)
        {
        	myprocessdialog.dismiss();
        	// Runs even when offline or after a failed fetch; goToAwardDetail then shows "Award
        	// not found!" if the list is still null.
        	goToAwardDetail(selectedAward);
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onCancelled()
        {            
        }
    }
    
    /**
     * Parses the roster XML at baseurl with RosterHandler, then opens the detail page for the
     * entry in feedDict whose bio_id matches the shown player.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
	    private ProgressDialog p;
	    private boolean xmlParsed = false;
	    
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();	 
	        p = ProgressDialog.show(PlayerDetail_old.this, "", 
	    			getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);  
	    }

	    @Override
	    protected String doInBackground(String... aurl) {
	        try {
	        	SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp;
				sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// baseurl must already be set by goToRosterPage; the default empty string makes
				// the URL constructor throw into the catch below.
				URL sourceUrl = new URL(baseurl);

				/* Create handler to handle XML Tags ( extends DefaultHandler ) */
				RosterHandler myXMLHandler = new RosterHandler();
				xr.setContentHandler(myXMLHandler);
				InputStream rosterStream = sourceUrl.openStream();
				try {
					xr.parse(new InputSource(rosterStream));
				} finally {
					rosterStream.close();
				}
				// Set only when the parse completes; any exception leaves it false.
				xmlParsed = true;
	        } catch (Exception e) {
	        	try {
	        		System.out.println("XML Pasing Excpetion = " + e);
	        		xmlParsed = false;
	        	} catch(Exception e3){
	        		e3.printStackTrace();
	        	}
	        }
			return null;
	    }
	    
	    @Override
	    protected void onProgressUpdate(String... progress) {
	    }

	    @Override
	    protected void onPostExecute(String unused) {
	    	p.dismiss();
	    	xmlParsed = false;
		    	int bioIndex = -1;
				// Linear search for the first feedDict entry whose bio_id equals this player's
				// bio_id; bioIndex stays -1 when none matches.
				for (int i=0; i<TheApplication.global.feedDict.size(); i++){
					if (TheApplication.global.feedDict.get(i).getbio_id().equals(TheApplication.global.awardsPlayersList.get(position).bio_id)){
						bioIndex=i;
						break;
					}
				}
				
		    	if (bioIndex != -1){
		    		// Uses the matched entry's own detail URL as the base, then appends "/" +
		    		// bio_id + ".xml", the same shape goToRosterPage builds.
		    		String url = TheApplication.global.feedDict.get(bioIndex).getDetailurl() 
		    				+ "/" 
		    				+ TheApplication.global.awardsPlayersList.get(position).bio_id
		    				+ ".xml";
		    		
		    		Intent intent = new Intent();
		    	 	intent.setClass(PlayerDetail_old.this,DetailActivity2.class);
		    	 	intent.putExtra("titleimage", "AWARDS WATCH");
		    	 	intent.putExtra("url",url);
		    	 	startActivity(intent);
		    	} else {
		    		// No matching roster entry, which includes a failed parse, ends in a "Server
		    		// Error!" toast.
		    		Toast.makeText(PlayerDetail_old.this, "Server Error!", Toast.LENGTH_SHORT).show();
		    	}
		    	
	    }
	}
}
