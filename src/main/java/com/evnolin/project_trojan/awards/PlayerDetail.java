/*
 * Shows an awards-watch player passed in as a PList, and opens that player's stats, news, videos,
 * quotes, photos, Twitter page and award details. onCreate reads the PList extra, wires click
 * handlers in initViews, pulls the news and saying feed URLs out of their fields, starts a
 * background count of both feeds, and then fills the text, image and watch-list rows. The nested
 * AsyncTasks fetch over the network off the UI thread and change the views again in onPostExecute.
 * State is shared with other screens through TheApplication.global: feedDict is cleared and
 * refilled by the feed parses, and awardsAwardsList is loaded only once and then reused.
 */
package com.evnolin.project_trojan.awards;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolin.ImageDownloader;
import com.evnolin.project_trojan.Picasa.PicasaActivity;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.Twitter.TwitterFragment;
import com.evnolin.uscgameday.feed.DetailActivity2;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.parsers.PList;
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

public class PlayerDetail extends TitleBarBaseActivity{

	TextView playerNameTextView;
	TextView playerPositionTextview;
	TextView twitterTextview;
	LinearLayout watchListLayout;
	ImageView playerImageView;
	RelativeLayout statsLayout,newsLayout, videosLayout, sayingLayout, photoesLayout;
	
	/**
	 * Roster URL parsed by DownloadFileAsync; it holds an empty string unless something assigns
	 * it.
	 */
	String baseurl = "";
	
	
	private PList pLayer;
	int position;
	int DictPosition = -1;
	
	/**
	 * Set by getNewsSayingCount to the part of each field that starts at "http:". They are read by
	 * News_AsyncTask and by the news and saying click handlers; an empty value means no feed.
	 */
	String newsUrl = "", sayingUrl="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.award_player_detail_view);

		// Registers this screen in the shared list so the awards-home button on any awards screen
		// can finish it.
		TheApplication.global.awardsActivityList.add(this);
		
		Bundle b = getIntent().getExtras();		
		// Every later pLayer.get(...).data lookup assumes this extra is present and holds each key
		// used below.
		pLayer = (PList) b.getSerializable("PlayerDetails");
		
		// Views must exist first, because getNewsSayingCount may hide newsLayout or sayingLayout
		// when it fails to pull out a URL.
		initViews();
		getNewsSayingCount();
		setViews();
	}
	

	void initViews()
	{
		playerNameTextView = (TextView)findViewById(R.id.player_name_detail_textview);
		playerPositionTextview = (TextView)findViewById(R.id.player_position_detail);
		twitterTextview = (TextView)findViewById(R.id.twitter_button_detail);
		watchListLayout = (LinearLayout)findViewById(R.id.watch_list_detail_layout);
		playerImageView = (ImageView)findViewById(R.id.player_imageview_detail);
		playerImageView.setBackgroundColor(Color.rgb(TheApplication.global.THUMB_COLOR_RED, TheApplication.global.THUMB_COLOR_GREEN,TheApplication.global.THUMB_COLOR_BLUE));
		
		
		Button back_button = (Button) findViewById(R.id.back_button);
	
		
		back_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				 finish();		

			}	
		});
		
		statsLayout  = (RelativeLayout)findViewById(R.id.statistics);
		statsLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				//no stats for center "C" players
				if(!pLayer.get("position").data.equals("C"))
				{
					LinearLayout playerStatsLayout = (LinearLayout)findViewById(R.id.awards_player_stats_layout);
					LinearLayout playerOtherDetailsLayout = (LinearLayout)findViewById(R.id.awards_player_other_details_layout);
					playerOtherDetailsLayout.setVisibility(View.GONE);
					
					//Read stats from xml
					String playerName = pLayer.get("last_name").data + "," + pLayer.get("first_name").data;
					AwardsPlayerStatsView player_stats_view = new AwardsPlayerStatsView(PlayerDetail.this, playerName);

					playerStatsLayout.addView(player_stats_view.getAwardsStatsView());
					
					player_stats_view.footerView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						}
					});
				}
			}
		});
		
		newsLayout = (RelativeLayout)findViewById(R.id.in_the_news);
		newsLayout.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// Only a value with the "feed|" prefix opens the feed list, and it uses newsUrl,
				// the part from "http:" onward.
				if(pLayer.get("news").data.startsWith("feed|"))
				{
					String titleimage = "AWARDS WATCH";	
					
					Intent intent = new Intent();
					intent.putExtra("titleimage", titleimage);
					intent.putExtra("pageno", 2);
					intent.putExtra("url", newsUrl);
					intent.setClass(PlayerDetail.this, FeedFragmentV.class);
					startActivityForResult(intent,0);	
					
				}
			}
		});
		
		videosLayout = (RelativeLayout)findViewById(R.id.videos);
		videosLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty video value does nothing here; setViews also hides this row in that
				// case.
				if (!pLayer.get("video").data.equals("")) {
					String titleimage = "awards";
					String url = pLayer.get("video").data;
					Intent intent = new Intent();
					intent.setClass(PlayerDetail.this, VideoListFragment.class);
					intent.putExtra("url", url);
					intent.putExtra("header", pLayer.get("first_name").data + " " + pLayer.get("last_name").data);
					intent.putExtra("pageno", 2);
					intent.putExtra("titleimage", titleimage);
					startActivity(intent);	
				}
			}
		});
		
		sayingLayout = (RelativeLayout)findViewById(R.id.what_they_saying);
		sayingLayout.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				if(pLayer.get("saying").data.startsWith("feed|"))
				{
					String titleimage = "awards";
					
					Intent intent = new Intent();
					intent.putExtra("titleimage", titleimage);
					intent.putExtra("pageno", 2);
					intent.putExtra("url", sayingUrl);
					intent.setClass(PlayerDetail.this, FeedFragmentV.class);
					startActivityForResult(intent,0);
				}
			}
		});
		
		photoesLayout = (RelativeLayout)findViewById(R.id.photoes_layout);
		photoesLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				if(pLayer.get("album").data.startsWith("picasa"))
				{
					String initialurl = pLayer.get("album").data;
					String titleimage = "awards";
					
	
					// Splits on a literal pipe and needs at least six fields, or indexing throws.
					// For example "picasa|A1|x|y|user|key" gives albumid "A1", username "user" and
					// authkey "key"; fields 2 and 3 are ignored.
					String[] urlblocks = initialurl.split("\\|");
					String albumid = urlblocks[1];
					String username = urlblocks[4];
					String authkey = urlblocks[5];
					
					Intent intent = new Intent();
					intent.setClass(PlayerDetail.this, PicasaActivity.class);
					intent.putExtra("albumid", albumid);
					intent.putExtra("username", username);
					intent.putExtra("authkey", authkey);
					intent.putExtra("pageno", 2);
					intent.putExtra("titleimage", titleimage);
					intent.putExtra("pageno", 2);
					startActivity(intent);
				}
			}
		});
		
		Button awardsHomeBtn = (Button)findViewById(R.id.awards_player_shortcut_button);
		awardsHomeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishes every registered awards screen, including this one, and then lets back
				// navigation run.
				for(int i = 0; i < TheApplication.global.awardsActivityList.size(); i++)
				{
					TheApplication.global.awardsActivityList.get(i).finish();
				}
				onBackPressed();
			}
		});
	}

	void setViews()
	{
		// Header such as "#12 John Smith" from the number, first name and last name fields.
		playerNameTextView.setText("#" + pLayer.get("number").data + " " + pLayer.get("first_name").data + " " + pLayer.get("last_name").data);
		playerPositionTextview.setText(pLayer.get("year").data + "  " + pLayer.get("position").data + "    " + pLayer.get("vitals").data);
		
		
		try 
		{
			String img_url = pLayer.get("photo").data;
				
			// The cache file name is everything after the last slash, e.g. ".../img/p12.jpg" gives
			// "p12.jpg". With no slash, lastIndexOf returns -1 and the whole URL is used.
			int xx = img_url.lastIndexOf("/");
			String fileName = img_url.substring(xx + 1);
							
			ImageDownloader imgLoader = new ImageDownloader();
			Bitmap mybitmap = imgLoader.load_image(pLayer.get("photo").data,this,fileName);
			playerImageView.setImageBitmap(mybitmap);
		}
		catch (OutOfMemoryError e) 
		{
					
		}
		
		
		if(pLayer.get("twitter").data.equals(""))
		{
			twitterTextview.setVisibility(View.GONE);
		}
		else
		{
			twitterTextview.setText("@" + pLayer.get("twitter").data);
		}
		twitterTextview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The handle is read from the PList on each click, not from the "@"-prefixed
				 // label text.
				 String url= "http://twitter.com/" + pLayer.get("twitter").data;

			        System.out.println("TweetURL__>>"+url);
			        
			        String playerName = playerNameTextView.getText().toString();
			        String tweetName = twitterTextview.getText().toString();
			        
			        Intent i = new Intent(PlayerDetail.this,TwitterFragment.class);
					i.putExtra("titleimage", "awards");
					i.putExtra("pageno", 2);
			        i.putExtra("twitterURL",url);
			        i.putExtra("fromPlayer","yes");
			        i.putExtra("name", playerName);
			        i.putExtra("tweet", tweetName);
			        i.putExtra("image", pLayer.get("photo").data);
			        startActivity(i);
			}
		});
		
		if(pLayer.get("awards").size() > 0)
		{
			// The label is plural only when there are two or more awards; with exactly one it
			// keeps its layout text.
			if(pLayer.get("awards").size() > 1)
			{
				//change TextView for watch lists
				TextView t = (TextView)findViewById(R.id.watch_list_detail_label);
				t.setText("Watch Lists");
			}
			for(int i = 0; i < pLayer.get("awards").size(); i++)
			{	
				View v = LayoutInflater.from(PlayerDetail.this).inflate(R.layout.watch_list_textview, null);
				TextView t = (TextView)v.findViewById(R.id.watchlist_text);
				
				t.setText(pLayer.get("awards").getAt(i).data);
				t.setVisibility(View.VISIBLE);
				// The award name is stored as the row's content description so the shared click
				// handler can tell which row was tapped.
				v.setContentDescription(pLayer.get("awards").getAt(i).data);
				v.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						//Open award detail
						String selectedAwardName = v.getContentDescription().toString();
						// The awards list is fetched only once per process; after it is loaded,
						// rows go straight to goToAwardDetail.
						if(TheApplication.global.awardsAwardsList == null)
						{
							Awards_AsyncTask awardsTask = new Awards_AsyncTask(selectedAwardName);
							awardsTask.execute(PlayerDetail.this);
						}
						else
						{
							goToAwardDetail(selectedAwardName);
						}
						
					}
				});
				watchListLayout.addView(v);
			}
		}
		else
		{
			//change visibility of the textview
			TextView t = (TextView)findViewById(R.id.watch_list_detail_label);
			t.setVisibility(View.GONE);
		}
		
		// Hides sections whose field is empty. The news and saying rows are set again by
		// News_AsyncTask.onPostExecute, which runs only after onCreate returns, so its counts
		// decide in the end.
		if(pLayer.get("news").data.equals(""))
		{
			newsLayout.setVisibility(View.GONE);
		}
		if(pLayer.get("video").data.equals(""))
		{
			videosLayout.setVisibility(View.GONE);
		}
		if(pLayer.get("saying").data.equals(""))
		{
			sayingLayout.setVisibility(View.GONE);
		}
		
		if(pLayer.get("album").data.equals(""))
		{
			photoesLayout.setVisibility(View.GONE);
		}
	}
	
	
	void getNewsSayingCount()
	{
		
		//clear Feed Dict
		TheApplication.global.feedDict.clear();
		
		
		//Setup for News
		if(pLayer.get("news").data != null && !pLayer.get("news").data.equals(""))
		{
			try {
				int index = pLayer.get("news").data.indexOf("http:");
				newsUrl = pLayer.get("news").data.substring(index);
			}
			catch(StringIndexOutOfBoundsException e)
			{
				System.out.println("news_StringIndexOutOfBoundsException");
				newsLayout.setVisibility(View.GONE);
			}
		}
		//Setup for Saying
		if(pLayer.get("saying").data != null && !pLayer.get("saying").data.equals(""))
		{
			try {
				// Same extraction as for news; a missing "http:" hides the saying row and leaves
				// sayingUrl empty.
				int index = pLayer.get("saying").data.indexOf("http:");
				sayingUrl = pLayer.get("saying").data.substring(index);
			}
			catch(StringIndexOutOfBoundsException e)
			{
				System.out.println("saying_StringIndexOutOfBoundsException");
				sayingLayout.setVisibility(View.GONE);
			}
		}
		// Runs even when both URLs are empty; the task then finds both counts at 0 and hides both
		// rows.
		News_AsyncTask newsTask = new News_AsyncTask( );
		newsTask.execute(this);
		
	}
	
	
	void goToAwardDetail(String selectedAward)
	{
		// Stays false unless a match is found, so a missing list or no matching name ends in the
		// "Award not found!" toast.
		boolean isOk = false;
		//find award corresponding to selected award
		//get the right index from list 
		//go to AwardsDetail
		if(TheApplication.global.awardsAwardsList != null)
		{
			for(int x = 0; x < TheApplication.global.awardsAwardsList.size(); x++)
			{
				// Uses a substring match and takes the first hit, so the index passed as
				// "position" is that of the first award whose name contains the selected text.
				if(TheApplication.global.awardsAwardsList.get(x).award_name.contains(selectedAward))
				{
					isOk = true;
					Intent i = new Intent(PlayerDetail.this, AwardsDetail.class);
					i.putExtra("position", x);
					startActivity(i);
					break;
				}
			}
		}
		else
		{
			isOk = false;
		}
		
		if(!isOk)
		{
			Toast.makeText(PlayerDetail.this, "Award not found!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Parses one feed into the shared feedDict and returns how many entries it then holds. The
	 * dictionary is cleared first, so each call counts only its own feed.
	 */
	int checkFeeds(String url)
	{
		int feedsCount = 0;
		// Cleared before parsing, so the count after a failed fetch or parse comes only from what
		// this call added, usually 0.
		TheApplication.global.feedDict.clear();

		try 
		{
			/* Get a URL which we want to parse its document. */
			URL rssUrl = new URL(url);
			
			
			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			
			/* Get the XMLReader of the SAXParser we created. */
			XMLReader myXMLReader = mySAXParser.getXMLReader(); 
			
			/* Create a new ContentHandler and apply it to the XML-Reader*/
			FeedHandler myRSSHandler = new FeedHandler();
			myXMLReader.setContentHandler(myRSSHandler);
			
			/* Parse the xml-data from our URL. */
			InputStream rssStream = rssUrl.openStream();
			// The finally closes the stream even when parsing throws; the exception still reaches
			// the catches below.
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
		
		
		// The count is read from the shared dictionary the handler fills, not from a return value
		// of the parse.
		if(TheApplication.global.feedDict != null)
		{
			feedsCount = TheApplication.global.feedDict.size();
		}
		
		return feedsCount;
	}
	
	
	public boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		// Online only when there is an active network and it is both available and connected.
		return(conMgr.getActiveNetworkInfo() != null && 
				conMgr.getActiveNetworkInfo().isAvailable() && 
				conMgr.getActiveNetworkInfo().isConnected()); 
	}
	
	/**
	 * Loads the awards list behind a progress dialog and then opens the award the user tapped.
	 */
	public class Awards_AsyncTask extends AsyncTask<Context, Integer, Integer> 
	{
		ProgressDialog myprocessdialog ;
		ArrayList<Hashtable<String, String>> Event =new ArrayList<Hashtable<String, String>>();
		String selectedAward;
		
		public Awards_AsyncTask(String selectedAwardName)
		{
			selectedAward = selectedAwardName;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// A modal, indeterminate dialog; onPostExecute is the only place it is dismissed.
			myprocessdialog =ProgressDialog.show(PlayerDetail.this, null, getResources().getString(R.string.LOADING_INDICATOR_MESSAGE),true);
		}

		@Override
		protected Integer doInBackground(Context... params) 
		{
			try
			{
				if (isOnline()) 
				{
					// Downloads the awards XML as a string and hands it to the awards parser. When
					// offline nothing is fetched, and the lookup afterward finds whatever list
					// already exists.
					FeedHandlingOnAwards.parseXmlForAwards(PlayerDetail.this, StreamUtility.convertStreamToString(new URL(TheApplication.global.awards_awards_fetch_url).openStream()));
				}
				if (isCancelled()) 
				{
					cancel (true);
				}
			}
			catch (final Exception e) 
			{
				e.printStackTrace();		
			}
			// The result is always 1, so onPostExecute cannot tell success from failure.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			// The lookup runs whatever the fetch did; if the list is still null or has no match,
			// the user sees the not-found toast.
			myprocessdialog.dismiss();
			
			//Select correct award in awards array list and call views with relevant data
			goToAwardDetail(selectedAward);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled()
		{

		}

		
	}
	
		
	
	
	
	/**
	 * Counts entries in the news and saying feeds off the UI thread, then shows only the rows
	 * whose feed has entries.
	 */
	public class News_AsyncTask extends AsyncTask<Context, Integer, Integer> 
	{
		ProgressDialog myprocessdialog ;
		ArrayList<Hashtable<String, String>> Event =new ArrayList<Hashtable<String, String>>();
		
		
		/**
		 * Both stay 0 when offline, when the URL is empty or when parsing fails, and a 0 hides the
		 * row.
		 */
		int newsCount = 0;
		int sayingCount = 0;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			myprocessdialog =ProgressDialog.show(PlayerDetail.this, null, getResources().getString(R.string.LOADING_INDICATOR_MESSAGE),true);
		}

		@Override
		protected Integer doInBackground(Context... params) 
		{
			try
			{
				if (isOnline()) 
				{
					if(!newsUrl.equals(""))
					{
						// The two feeds are parsed one after the other, because each checkFeeds
						// call clears and refills the same shared feedDict.
						newsCount = checkFeeds(newsUrl);
					}
					
					if(!sayingUrl.equals(""))
					{
						sayingCount = checkFeeds(sayingUrl);
					}
					
				}
				if (isCancelled()) 
				{
					cancel (true);
				}
			}
			catch (final Exception e) 
			{
				e.printStackTrace();		
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			myprocessdialog.dismiss();
			
			
			// Overrides the visibility set in setViews and getNewsSayingCount, so a row can
			// reappear after it was hidden there.
			if(newsCount == 0)
			{
				newsLayout.setVisibility(View.GONE);
			}
			else
			{
				newsLayout.setVisibility(View.VISIBLE);
			}
			
			if(sayingCount == 0)
			{
				sayingLayout.setVisibility(View.GONE);
			}
			else
			{
				sayingLayout.setVisibility(View.VISIBLE);
			}
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled()
		{

		}

		
	}
	
	
	/*
	 * Asynchronous Task To download and Parse XML
	 */

	class DownloadFileAsync extends AsyncTask<String, String, String> {
		/**
		 * Progress dialog shown while the roster downloads; it is dismissed in onPostExecute.
		 */
		private ProgressDialog p;
		/**
		 * Set true after a complete parse and false after an exception; onPostExecute resets it.
		 */
		private boolean xmlParsed = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			p = ProgressDialog
					.show(PlayerDetail.this, "", getResources()
							.getString(R.string.LOADING_INDICATOR_MESSAGE),
							true);
		}

		@Override
		protected String doInBackground(String... aurl) {

			try {
				// get the factory
				SAXParserFactory spf = SAXParserFactory.newInstance();

				// get a new instance of the SAXParser
				SAXParser sp = spf.newSAXParser();

				// get the XMLReader of the SAXParser we created
				XMLReader xr = sp.getXMLReader();

				// The roster source is the baseurl field, read when the task runs.
				URL sourceUrl = new URL(baseurl);

				RosterHandler myXMLHandler = new RosterHandler();

				xr.setContentHandler(myXMLHandler);

				// The stream is closed in finally whether or not the parse succeeds.
				InputStream rosterStream = sourceUrl.openStream();
				try {
					xr.parse(new InputSource(rosterStream));
				} finally {
					rosterStream.close();
				}
				xmlParsed = true;
			} catch (Exception e) {
				try {
					System.out.println("XML Pasing Excpetion = " + e);
					xmlParsed = false;
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

			return null;

		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute(String unused) 
		{
			
			// Runs on the UI thread whether or not the parse succeeded, and then searches the
			// shared feedDict.
			p.dismiss();
			xmlParsed = false;
			
			//get bioid before
			int bioIndex = -1;
			// Finds the first entry whose bio id equals the player's "bio_id" entry; -1 means none
			// was found.
			for(int i = 0; i < TheApplication.global.feedDict.size(); i++)
			{
				if(TheApplication.global.feedDict.get(i).getbio_id().equals(pLayer.get("bio_id")))
				{
					bioIndex = i;
					break;
				}
			}
			
			if(bioIndex != -1)
			{
				String url = TheApplication.global.feedDict.get(bioIndex).getDetailurl()+ "/" + pLayer.get("bio_id").data + ".xml";
				Intent intent = new Intent();
				intent.setClass(PlayerDetail.this, DetailActivity2.class);
				intent.putExtra("titleimage", "awards");
				intent.putExtra("url", url);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(PlayerDetail.this, "Server Error!", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
}
