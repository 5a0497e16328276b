/*
 * Shows the detail screen for one award, chosen by the "position" extra as an index into the
 * shared awardsAwardsList. onCreate registers the activity in a shared list and starts a
 * background RSS fetch for the award's news entry. It then binds the views and fills three
 * inflated name lists. Tapping a name in the first or third list looks it up in the shared players
 * list, or in the history list if no player matches, fetching either list first when it is null. A
 * match opens a player or history detail screen, and no match shows a toast. All three AsyncTask
 * classes share one progress dialog field, shown in onPreExecute and dismissed in onPostExecute.
 */
package com.evnolin.project_trojan.awards;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.evnolin.uscgameday.OnDrawableReadyListener;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.telbelia.httpconnection.StreamUtility;
import com.jalrotec.bnp.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AwardsDetail extends TitleBarBaseActivity {
	
	/**
	 * Shared by all three background tasks; each task's onPreExecute overwrites this reference
	 * with its own dialog.
	 */
	ProgressDialog myprocessdialog;
	ImageView trophy_imageview;
	TextView trophy_name_textview, trophy_summary_textview;
	
	LinearLayout trophy_watch_list_layout, trophy_other_watch_list_layout, trophy_usc_winner_list_layout;
	
	RelativeLayout newsLayout;
	String newsUrl;
	
	/**
	 * Index into TheApplication.global.awardsAwardsList. Every read of that list in this class
	 * uses it, so onCreate must set it before getnews, initViews and setViews run.
	 */
	int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.awards_award_detail_layout);
		super.onBaseCreate(savedInstanceState);
		
		// Registered here so the awards shortcut button can finish every awards screen at once.
		TheApplication.global.awardsActivityList.add(this);
		
		Bundle extra = getIntent().getExtras();
		// getInt returns 0 when the extra is absent, which would show the first award.
		position = extra.getInt("position");	
		
		super.setTitleName("AWARDS WATCH");
		
		// Runs after position is set because it reads the award's news entry, and before the views
		// are bound.
		getnews();
		
		initViews();
		setViews();
	}
	
	@Override
	protected void onStart() {
        // The screen name includes the current game name; onStop resets it to an empty string.
        TheApplication.tracker.setScreenName("AWARDS WATCH: " + TheApplication.global.game_name);
        TheApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        
        super.onStart();
	}
	
	void initViews() {
		trophy_name_textview = (TextView) findViewById(R.id.trophy_name_textview);
		trophy_summary_textview = (TextView) findViewById(R.id.trophy_summary_textview);
		
		trophy_name_textview.setTypeface(mainTypeface);
		
		((TextView) findViewById(R.id.usc_watch_list_label)).setTypeface(mainTypeface);
		((TextView) findViewById(R.id.other_watch_list_label)).setTypeface(mainTypeface);
		((TextView) findViewById(R.id.usc_winner_list_label)).setTypeface(mainTypeface);
		
		trophy_imageview = (ImageView) findViewById(R.id.trophy_imageview);
        trophy_imageview.setBackgroundColor(Color.rgb(TheApplication.global.THUMB_COLOR_RED, TheApplication.global.THUMB_COLOR_GREEN, TheApplication.global.THUMB_COLOR_BLUE));
		
		Button back_button = (Button) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		trophy_watch_list_layout = (LinearLayout) findViewById(R.id.trophy_watch_list_layout);
		trophy_other_watch_list_layout = (LinearLayout) findViewById(R.id.trophy_other_watch_list_layout);
		trophy_usc_winner_list_layout = (LinearLayout) findViewById(R.id.trophy_usc_winner_list_layout);
		
		newsLayout = (RelativeLayout) findViewById(R.id.awards_in_the_news);
		newsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only news entries prefixed with "feed|" open the feed fragment, passing the URL
				// extracted in getnews and page number 2. For any other non-empty entry, a tap on
				// the panel does nothing.
				if ( TheApplication.global.awardsAwardsList.get(position).news.startsWith("feed|") ) {
					
					String titleimage = "AWARDS_WATCH";
					
					Intent intent = new Intent();
					intent.putExtra("titleimage", titleimage);
					intent.putExtra("pageno", 2);
					intent.putExtra("url", newsUrl);
					TheApplication.global.changeFragment(Fragment.instantiate(AwardsDetail.this, FeedFragmentV.class.getName(), intent.getExtras()), AwardsDetail.this, false, 0);
				}				
			}
		});
        
        Button awardsHomeBtn = (Button) findViewById(R.id.awards_awards_shortcut_button);
        awardsHomeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Finishes every registered awards activity, including this one, before handling
                // back.
                for (int i = 0; i < TheApplication.global.awardsActivityList.size(); i++) {
                    TheApplication.global.awardsActivityList.get(i).finish();
                }
                
                onBackPressed();
            }
        });
	}
	
	@SuppressLint("InflateParams")
	void setViews() {
		trophy_name_textview.setText(TheApplication.global.awardsAwardsList.get(position).award_name);
		trophy_summary_textview.setText(TheApplication.global.awardsAwardsList.get(position).summary);
		
		// An OutOfMemoryError while requesting the image is swallowed, so the trophy image stays
		// unset and the rest of the screen still builds.
		try {
			final String img_url = TheApplication.global.awardsAwardsList.get(position).photo;
			
			// The callback may arrive off the UI thread, so it posts to runOnUiThread. The
			// drawable is cached by URL and shown only when both the URL and the drawable are
			// non-null.
			controller.requestImage(img_url, false, new OnDrawableReadyListenerNew() {
				
				@Override
				public void onDrawableReady(final Drawable dr) {
					AwardsDetail.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (img_url != null && dr != null) {
								image_cache.put(img_url, dr);
								trophy_imageview.setImageDrawable(dr);
							}
						}
					});
				}
			}, new StopSpinnerListener() {
				
				@Override
				public void stopSpinner() {
					stopSppiner();					
				}
			});
			
			TheApplication.global.assignFilelUrlDrawable(image_cache, img_url, new OnDrawableReadyListener() {
				
				@Override
				public void onDrawableReady(Drawable dr) {
					image_cache.put(img_url, dr);
				}
			});
		} catch (OutOfMemoryError e) {
		}
		
		TextView uscWatchLabel = (TextView) findViewById(R.id.usc_watch_list_label);
		TextView otherWatchLabel = (TextView) findViewById(R.id.other_watch_list_label);
		TextView uscWinnerLabel = (TextView) findViewById(R.id.usc_winner_list_label);
		
		// A section label is hidden when its list is empty.
		if (TheApplication.global.awardsAwardsList.get(position).uscWatchList.size() == 0)
			uscWatchLabel.setVisibility(View.GONE);
		if (TheApplication.global.awardsAwardsList.get(position).otherWatchList.size() == 0)
			otherWatchLabel.setVisibility(View.GONE);
		if (TheApplication.global.awardsAwardsList.get(position).uscWinnerList.size() == 0)
			uscWinnerLabel.setVisibility(View.GONE);
		
		// Labels switch between singular and plural wording by count: exactly one winner gets a
		// singular label, and more than one watch-list entry gets a plural one. For example, a
		// watch list of size 1 keeps the layout's default label, while size 3 gets the plural
		// text.
		if ( TheApplication.global.awardsAwardsList.get(position).uscWinnerList.size() == 1 )
			uscWinnerLabel.setText("Former USC Winner");
		if ( TheApplication.global.awardsAwardsList.get(position).uscWatchList.size() > 1 )
			uscWatchLabel.setText("USC Watch Lists");
		if ( TheApplication.global.awardsAwardsList.get(position).otherWatchList.size() > 1 )
			otherWatchLabel.setText("National Watch Lists");
		
		// Each row is inflated with no parent and stores its name as the content description,
		// which the click handler reads back from the view.
		for (int i = 0; i < TheApplication.global.awardsAwardsList.get(position).uscWatchList.size(); i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.watch_list_textview, null);
			TextView t = (TextView) v.findViewById(R.id.watchlist_text);
			t.setText(TheApplication.global.awardsAwardsList.get(position).uscWatchList.get(i));
			t.setVisibility(View.VISIBLE);
			
			v.setContentDescription(TheApplication.global.awardsAwardsList.get(position).uscWatchList.get(i));
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String selectedAwardName = v.getContentDescription().toString();
					
					// A null players list triggers a fetch whose onPostExecute calls
					// goToAwardDetail. Otherwise the lookup runs at once.
					if (TheApplication.global.awardsPlayersList == null) {
						Players_AsyncTask awardsTask = new Players_AsyncTask(selectedAwardName);
						awardsTask.execute(new Context[] { AwardsDetail.this });
					} else {
						goToAwardDetail(selectedAwardName);
					}
				}
			});
			trophy_watch_list_layout.addView(v);
		}
		
		// Rows in this list get no click listener and use a background without an arrow.
		for (int i = 0; i < TheApplication.global.awardsAwardsList.get(position).otherWatchList.size(); i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.watch_list_textview, null);
			TextView t = (TextView) v.findViewById(R.id.watchlist_text);
			t.setText(TheApplication.global.awardsAwardsList.get(position).otherWatchList.get(i));
			t.setVisibility(View.VISIBLE);
			t.setBackgroundResource(R.drawable.panel_watchlist_without_arrow);
			
			trophy_other_watch_list_layout.addView(v);
		}
		
		for (int i = 0; i < TheApplication.global.awardsAwardsList.get(position).uscWinnerList.size(); i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.watch_list_textview, null);
			TextView t = (TextView) v.findViewById(R.id.watchlist_text);
			t.setText(TheApplication.global.awardsAwardsList.get(position).uscWinnerList.get(i));
			t.setVisibility(View.VISIBLE);
			
			v.setContentDescription(TheApplication.global.awardsAwardsList.get(position).uscWinnerList.get(i));
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String selectedAwardName = v.getContentDescription().toString();
					
					if (TheApplication.global.awardsPlayersList == null) {
						Players_AsyncTask awardsTask = new Players_AsyncTask(selectedAwardName);
						awardsTask.execute(new Context[] { AwardsDetail.this });
					} else {
						goToAwardDetail(selectedAwardName);
					}
				}
			});
			trophy_usc_winner_list_layout.addView(v);
		}
		
		// An empty news entry hides the panel immediately. The news task's onPostExecute may later
		// set its visibility again, based on the size of feedDict.
		if ( TheApplication.global.awardsAwardsList.get(position).news.equals("") )
			newsLayout.setVisibility(View.GONE);			
	}
	
	void getnews() {
		// Cleared before the fetch so that onPostExecute judges only this award's feed items.
		TheApplication.global.feedDict.clear();
		
		int index = TheApplication.global.awardsAwardsList.get(position).news.indexOf( "http:" );
		// No URL in the news entry: leave it empty so the feed fetch finds nothing
		newsUrl = index >= 0 ? TheApplication.global.awardsAwardsList.get(position).news.substring( index ) : "";
		
		News_AsyncTask newsTask = new News_AsyncTask();
		newsTask.execute(new Context [] {this});
	}
	
	/**
	 * Drawables keyed by image URL, filled by both image callbacks in setViews.
	 */
	private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
	
	/**
	 * Parses newsUrl with FeedHandler in the background. Afterwards the news panel is shown only
	 * if feedDict holds entries. An empty newsUrl makes new URL throw MalformedURLException, which
	 * is caught and logged.
	 */
	public class News_AsyncTask extends AsyncTask<Context, Integer, Integer> {
		ArrayList<Hashtable<String, String>> Event = new ArrayList<Hashtable<String, String>>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			myprocessdialog = ProgressDialog.show(AwardsDetail.this, null, getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);			
		}
		
		@Override
		protected Integer doInBackground(Context... params) {
			try {
				// When offline, nothing is parsed, feedDict stays empty after the clear in
				// getnews, and onPostExecute hides the panel.
				if (isOnline()) {
					try {
						URL rssUrl = new URL(newsUrl);
						SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
						SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
						XMLReader myXMLReader = mySAXParser.getXMLReader();
						// Keep the remote feed from pulling in external entities
						try {
							myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
							myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (SAXException e) {
							// A reader that rejects these features only logs the error, and
							// parsing goes ahead.
							e.printStackTrace();
						}
						FeedHandler myRSSHandler = new FeedHandler();
						myXMLReader.setContentHandler(myRSSHandler);
						InputStream rssStream = rssUrl.openStream();
						// The finally block closes the stream even when parse throws.
						try {
							InputSource myInputSource = new InputSource(rssStream);
							myXMLReader.parse(myInputSource);
						} finally {
							rssStream.close();
						}
					} catch (MalformedURLException e) {
						// Every URL, parser and I/O failure is only logged, so the method still
						// returns and onPostExecute still dismisses the dialog.
						e.printStackTrace();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (isCancelled()) {
					cancel(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// onPostExecute ignores this value.
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			myprocessdialog.dismiss();
			
			if ( TheApplication.global.feedDict != null ) {
				if ( TheApplication.global.feedDict.size() == 0 ) {
					newsLayout.setVisibility(View.GONE);
				} else {
					newsLayout.setVisibility(View.VISIBLE);
				}
			}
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
	 * Downloads the history XML from awards_history_fetch_url as one string and passes it to
	 * parseXmlForHistory. onPostExecute continues to goToHistoricDetail only if awardsHistoryList
	 * is non-null; otherwise nothing further happens.
	 */
	public class Historic_AsyncTask extends AsyncTask<Context, Integer, Integer> {
		
		ArrayList<Hashtable<String, String>> Event = new ArrayList<Hashtable<String, String>>();
		String selectedAward;
		
		public Historic_AsyncTask(String selectedAwardName) {
			selectedAward = selectedAwardName;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			myprocessdialog = ProgressDialog.show(AwardsDetail.this, null, getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
		}
		
		@Override
		protected Integer doInBackground(Context... params) {
			try {
				if (isOnline()) {
					FeedHandlingOnAwards.parseXmlForHistory(AwardsDetail.this, StreamUtility.convertStreamToString(new URL(TheApplication.global.awards_history_fetch_url).openStream()));
				}
				if (isCancelled()) {
					cancel(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			myprocessdialog.dismiss();
			
			if (TheApplication.global.awardsHistoryList != null)
				goToHistoricDetail(selectedAward);			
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
	 * Fetches the players feed through connectServerForData. onPostExecute resumes the lookup in
	 * goToAwardDetail only when awardsPlayersList is non-null, so a failed or offline fetch ends
	 * silently.
	 */
	public class Players_AsyncTask extends AsyncTask<Context, Integer, Integer> {
		
		ArrayList<Hashtable<String, String>> Event = new ArrayList<Hashtable<String, String>>();
		String selectedAward;
		
		public Players_AsyncTask(String selectedAwardName) {
			selectedAward = selectedAwardName;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			myprocessdialog = ProgressDialog.show(AwardsDetail.this, null, getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
		}
		
		@Override
		protected Integer doInBackground(Context... params) {
			try {
				if (isOnline()) {
					connectServerForData();
				}
				if (isCancelled()) {
					cancel(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			myprocessdialog.dismiss();
			
			if (TheApplication.global.awardsPlayersList != null)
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
	 * Reads the whole response into a string before parsing. An IOException propagates to the
	 * catch-all in doInBackground.
	 */
	void connectServerForData() throws IOException {
		FeedHandlingOnAwards.parseXmlForPlayers(StreamUtility.convertStreamToString(new URL(TheApplication.global.awards_players_fetch_url).openStream()));
	}
	
	/**
	 * Builds "first last" for each player and matches when that full name contains the selected
	 * text. Every matching player starts its own PlayerDetail_old screen with that player's list
	 * index. For example, a selected text equal to a surname shared by two players opens two
	 * screens.
	 */
	void goToAwardDetail(String selectedAward) {
		boolean isOk = false;
		for (int x = 0; x < TheApplication.global.awardsPlayersList.size(); x++) {
			String baseName = TheApplication.global.awardsPlayersList.get(x).first_name + " " + TheApplication.global.awardsPlayersList.get(x).last_name;
			if (baseName.contains(selectedAward)) {
				isOk = true;
				
				Intent i = new Intent(AwardsDetail.this, PlayerDetail_old.class);
				i.putExtra("position", x);
				startActivity(i);
			}
		}
		
		// With no player match, the lookup moves to the history list, fetching it first if it is
		// null.
		if (!isOk) {
			if (TheApplication.global.awardsHistoryList == null) {
				Historic_AsyncTask awardsTask = new Historic_AsyncTask(selectedAward);
				awardsTask.execute(new Context [] {this});
			} else {
				goToHistoricDetail(selectedAward);
			}
		}
	}
	
	/**
	 * Uses the same contains-based match as goToAwardDetail against the history list and opens
	 * HistoricDetail for each match. A toast reports when nothing matches.
	 */
	void goToHistoricDetail(String selectedAward) {
		boolean isOk = false;
		for (int x = 0; x < TheApplication.global.awardsHistoryList.size(); x++) {
			String baseName = TheApplication.global.awardsHistoryList.get(x).first_name + " " + TheApplication.global.awardsHistoryList.get(x).last_name;
			if (baseName.contains(selectedAward)) {
				isOk = true;
				
				Intent i = new Intent(AwardsDetail.this, HistoricDetail.class);
				i.putExtra("position", x);
				startActivity(i);
			}
		}
		
		if (!isOk) {
			Toast.makeText(AwardsDetail.this, "Player not found!", Toast.LENGTH_SHORT).show();
		}
	}
	
	public boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Requires active network info that is non-null, available and connected;
		// getActiveNetworkInfo is queried once for each check.
		return (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected());
	}
	
	@Override
    protected void onStop() {
        // Clears the tracked screen name, which onStart set, while the screen is stopped.
        TheApplication.tracker.setScreenName("");
        
        super.onStop();
    }
}
