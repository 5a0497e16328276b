/*
 * Builds an Android list of award players and loads its data in the background. initList inflates
 * the layout, sends row taps to a detail screen and starts Players_AsyncTask. When the device is
 * online, the task hands the feed URLs to FeedHandlingOnAwards and, unless PlayerStatsSessionData
 * already reports its data available, refills the per-season stats lists. Back on the UI thread,
 * fetchData copies each record of TheApplication.global.awardsPlayersList into a 12-slot string
 * list, displayContent turns those into ItemData rows, and ItemAdapter binds them.
 * getPlayersListView returns null until initList has run.
 */
package com.evnolin.project_trojan.awards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.ImageDownloader;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.imageloader.ImageLoader;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class PlayersListView {

	ProgressDialog myprocessdialog;
	
	View playersView;
	ListView playerswListView;

	String awardsUrlFetchURL = "";

	Players_AsyncTask playersTask;
	
	Activity activity;
	/**
	 * The URL is only stored here and is read later by connectServerForData.
	 */
	public PlayersListView(Activity act, String url){
		activity = act;
		awardsUrlFetchURL = url;
	}
	
	public void initList(){
		playersView = LayoutInflater.from( activity ).inflate( R.layout.awards_list_layout, null );
		playerswListView = (ListView) playersView.findViewById( R.id.awards_listview );
		
		playerswListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only the tapped row index is passed, so the detail screen must find the player
				// by index; this works because fetchData keeps the order of the global player
				// list.
				Intent i = new Intent(activity,PlayerDetail.class);
				i.putExtra("position", position);
				activity.startActivity(i);

			}

		});
		
		// An AsyncTask instance can run only once, so each initList call creates a fresh task.
		playersTask = new Players_AsyncTask();
		playersTask.execute( activity );
	}
	
	public View getPlayersListView(){
		return playersView;
	}
	
	ArrayList<ArrayList<String>> PlayersList;
	
	/**
	 * Slot order is 0 bio_id, 1 details_url, 2 photo, 3 first_name, 4 last_name, 5 number, 6
	 * position, 7 twitter, 8 news_url, 9 saying_url, 10 video_url, 11 album_url; ItemData.putData
	 * reads slots 0, 2, 3, 4 and 6 by index, so reordering these adds changes what rows show.
	 */
	void fetchData(){
		PlayersList = new ArrayList<ArrayList<String>>();
		
		for( int i = 0 ; i < TheApplication.global.awardsPlayersList.size() ; i++ ){
			
			ArrayList<String> temp = new ArrayList<String>();
			
			temp.add(TheApplication.global.awardsPlayersList.get(i).bio_id);
			temp.add(TheApplication.global.awardsPlayersList.get(i).details_url);
			temp.add(TheApplication.global.awardsPlayersList.get(i).photo);
			temp.add(TheApplication.global.awardsPlayersList.get(i).first_name);
			temp.add(TheApplication.global.awardsPlayersList.get(i).last_name);
			temp.add(TheApplication.global.awardsPlayersList.get(i).number);
			temp.add(TheApplication.global.awardsPlayersList.get(i).position);
			temp.add(TheApplication.global.awardsPlayersList.get(i).twitter);
			temp.add(TheApplication.global.awardsPlayersList.get(i).news_url);
			temp.add(TheApplication.global.awardsPlayersList.get(i).saying_url);
			temp.add(TheApplication.global.awardsPlayersList.get(i).video_url);
			temp.add(TheApplication.global.awardsPlayersList.get(i).album_url);

			PlayersList.add(temp);
		}
		
		System.out.println("PlayersList >>"+PlayersList);
	}
	
	void displayContent(){
		
		if(itemdata != null){
			itemdata.clear();
		}
		itemdata = new ArrayList<PlayersListView.ItemData>();
		
		for(int i=0; i< PlayersList.size(); i++){
			ItemData temp = new ItemData();
			// Adding at index i appends, because i always equals the list's current size here.
			itemdata.add(i, temp);
			itemdata.get(i).putData(PlayersList.get(i));
		}

		// With an empty player list no adapter is set, so the ListView keeps whatever adapter it
		// had.
		if(PlayersList.size() > 0) {
			ItemAdapter adapter = new ItemAdapter(activity,R.layout.awards_player_tab_content_layout,itemdata);
			playerswListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
		
	}
	
	/**
	 * The Context argument passed to execute is never read; every step uses the outer activity.
	 */
	public class Players_AsyncTask extends AsyncTask<Context, Integer,Integer>
	{
		ArrayList<Hashtable<String, String>> Event=new ArrayList<Hashtable<String, String>>();
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Shown on the UI thread before the background work; the true argument makes it
			// indeterminate, and onPostExecute dismisses it.
			myprocessdialog = ProgressDialog.show(activity,null, activity.getResources().getString(R.string.LOADING_INDICATOR_MESSAGE),true);
		}

		@Override
		protected Integer doInBackground(Context... params) 
		{
			
			try 
			{
				// When offline nothing is fetched, yet onPostExecute still runs and displays
				// whatever the global player list already holds.
				if( isOnline()){
					connectServerForData();
				}
				if(isCancelled())
				{
					cancel(true);
				}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
						
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			// This runs on the UI thread, which is why the rows are built and bound here rather
			// than in doInBackground.
			myprocessdialog.dismiss();
			
			System.out.println("Players Url >>"+TheApplication.global.awards_players_fetch_url);
			System.out.println("Awards Url >>"+TheApplication.global.awards_awards_fetch_url);
			System.out.println("History Url >>"+TheApplication.global.awards_history_fetch_url);
			
			 fetchData();
			 displayContent();
		}

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() 
		{
		}
	}
	
	void connectServerForData(){
		// This call must come first: it is expected to set awards_players_fetch_url, which the
		// next line reads.
		FeedHandlingOnAwards.getXmlUrlsForPlayers(awardsUrlFetchURL);
		FeedHandlingOnAwards.parseXmlForPlayers(TheApplication.global.awards_players_fetch_url);
		
		// Stats are fetched only when the session cache reports no data, so later loads reuse the
		// earlier lists.
		if(!PlayerStatsSessionData.isDataAvailable()){
			PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.clear();
			PlayerStatsSessionData.playerCurrentSeasonList_GAMES.clear();
			PlayerStatsSessionData.playertSeasonList_PAST.clear();
			FeedHandlingOnAwards.getPlayerStatsDataUrls(TheApplication.global.AwardsPlayerStatsViewUrl);
			if(PlayerStatsSessionData.player_stats_data_url != null){
				for(int i=0; i<PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.size(); i++){
					// Each fetch leaves its result in tempPlayerStatsList, which is appended right
					// after, so each fetch and its add must stay paired.
					FeedHandlingOnAwards.getPlayerStatsData(PlayerStatsSessionData.player_stats_data_url.current_season_totals_List.get(i).getUrl());
					PlayerStatsSessionData.playerCurrentSeasonList_TOTALS.add(PlayerStatsSessionData.tempPlayerStatsList);
				}
				
				for(int i=0; i<PlayerStatsSessionData.player_stats_data_url.current_season_games_List.size(); i++){
					// isGameSeason is set true before each current-season games fetch and false
					// before each past-season fetch.
					PlayerStatsSessionData.isGameSeason = true;
					FeedHandlingOnAwards.getPlayerStatsData(PlayerStatsSessionData.player_stats_data_url.current_season_games_List.get(i).getUrl());
					PlayerStatsSessionData.playerCurrentSeasonList_GAMES.add(PlayerStatsSessionData.tempPlayerStatsList);
				}
				
				for(int i=0; i<PlayerStatsSessionData.player_stats_data_url.past_season_List.size(); i++){
					PlayerStatsSessionData.isGameSeason = false;
					FeedHandlingOnAwards.getPlayerStatsData(PlayerStatsSessionData.player_stats_data_url.past_season_List.get(i).getUrl());
					PlayerStatsSessionData.playertSeasonList_PAST.add(PlayerStatsSessionData.tempPlayerStatsList);
				}
			}
		}
		System.out.println("playerCurrentSeasonList_TOTALS >>"+PlayerStatsSessionData.playerCurrentSeasonList_TOTALS);
		System.out.println("playerCurrentSeasonList_GAMES >>"+PlayerStatsSessionData.playerCurrentSeasonList_GAMES);
		System.out.println("playertSeasonList_PAST >>"+PlayerStatsSessionData.playertSeasonList_PAST);
		
	}
	
	public boolean isOnline() 
	{
		ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists, is available and is connected.
		return conMgr.getActiveNetworkInfo() != null	&& conMgr.getActiveNetworkInfo().isAvailable()	&& conMgr.getActiveNetworkInfo().isConnected();
	}

	ArrayList<ItemData> itemdata;
	
	/**
	 * One display row, built from the string slots that fetchData produced.
	 */
	public class ItemData{
		
		public String BioId;
		public String PlayerImage;
		public String PlayerName;
		public String PlayerPosition;

		public void putData(ArrayList<String> tempVenue){
			
			BioId=tempVenue.get(0);
			// The name is last name first, e.g. slot 3 "John" and slot 4 "Smith" give "Smith
			// John".
			PlayerName = tempVenue.get(4)+" "+tempVenue.get(3);
			PlayerPosition = tempVenue.get(6);
			PlayerImage = tempVenue.get(2);
			
		}
		
	}
	
	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip repeated findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView txtPlayerName,txtPosition;
		ImageView player_imageview;
	}

	public class ItemAdapter extends ArrayAdapter<ItemData> {

		int layoutResourceId;
		Context context;
		ArrayList<ItemData> data=null;
		ImageLoader img_loader;
		/**
		 * context must be an Activity, since getView casts it to one to get a LayoutInflater.
		 */
		public ItemAdapter(Context context, int layoutResourceId, ArrayList<ItemData> data) {

			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {

			View view = row;
			ViewHolder holder = null;

			if (view == null) {

				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				view = inflater.inflate(layoutResourceId, parent, false);
				holder = new ViewHolder();
				
				holder.txtPlayerName = (TextView)view.findViewById(R.id.player_name_textview);
				holder.txtPosition = (TextView)view.findViewById(R.id.player_position_textview);
				
				holder.player_imageview = (ImageView) view.findViewById(R.id.awards_player_imageview);
				// The thumbnail background color is set only when a row is first created; recycled
				// rows keep it.
				holder.player_imageview.setBackgroundColor(Color.rgb(TheApplication.global.THUMB_COLOR_RED, TheApplication.global.THUMB_COLOR_GREEN, TheApplication.global.THUMB_COLOR_BLUE));
				
				view.setTag(holder);

			} else {

				holder = (ViewHolder) view.getTag();

			}
			
			ItemData item_data = data.get(position);
			
			holder.txtPlayerName.setText(item_data.PlayerName);
			holder.txtPosition.setText(item_data.PlayerPosition);
			
			try {
				String img_url = item_data.PlayerImage;
				int xx = img_url.lastIndexOf("/");
				String fileName = img_url.substring(xx+1);
				ImageDownloader imgLoader = new ImageDownloader();
				// The bitmap is loaded inside getView through ImageDownloader, with the file name
				// passed alongside the URL.
				Bitmap mybitmap = imgLoader.load_image(item_data.PlayerImage,activity,fileName);
				holder.player_imageview.setImageBitmap(mybitmap);
				
			} catch (OutOfMemoryError e) {
				holder.player_imageview.setImageBitmap(null);
			}

			return view;

		}
		
	}
	
}
