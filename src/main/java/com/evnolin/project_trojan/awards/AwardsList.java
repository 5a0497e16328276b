/*
 * Builds a list view of awards from the shared awardsAwardsList. initList inflates the layout,
 * wires row taps to open AwardsDetail with the row index, and starts Players_AsyncTask. The task's
 * onPostExecute copies each award's fields into string lists in fetchData, then displayContent
 * wraps them in ItemData for ItemAdapter. Row order follows awardsAwardsList, so the index passed
 * to AwardsDetail picks the same award there. getPlayersListView returns the inflated view once
 * initList has run.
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

public class AwardsList {

	ListView awardsListView;
	
	View awardsView;
	
	/**
	 * Each inner list holds name, photo, summary and news at indices 0 to 3; ItemData.putData
	 * reads only indices 0 and 1.
	 */
	ArrayList<ArrayList<String>> awardsList;
	
	Activity activity;
	
	ProgressDialog myprocessdialog;
	Players_AsyncTask awardsTask;
	
	public AwardsList(Activity act) {
		activity = act;
	}
	
	public void initList() {
		
		// Inflated with no parent; the caller attaches it through getPlayersListView.
		awardsView = LayoutInflater.from(activity).inflate(R.layout.awards_list_layout, null);
		
		awardsListView = (ListView) awardsView.findViewById(R.id.awards_listview);
		awardsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(activity, AwardsDetail.class);
				// The row position is used directly as the index into awardsAwardsList on the
				// detail screen.
				i.putExtra("position", position);
				activity.startActivity(i);
			}
		});
		
		// The list is filled only when this task's onPostExecute runs.
		awardsTask = new Players_AsyncTask();
		awardsTask.execute(new Context [] {activity});
	}
	
	public View getPlayersListView(){
		// Null until initList has been called.
		return awardsView;
	}
	
	/**
	 * Rebuilds awardsList from scratch on every call. An empty global list leaves it empty.
	 */
	void fetchData() {
		awardsList = new ArrayList<ArrayList<String>>();
		if ( TheApplication.global.awardsAwardsList.size() > 0 ) {
			for ( int i = 0; i < TheApplication.global.awardsAwardsList.size(); i++ )  {				
				ArrayList<String> temp = new ArrayList<String>();
				temp.add(TheApplication.global.awardsAwardsList.get(i).award_name);
				temp.add(TheApplication.global.awardsAwardsList.get(i).photo);
				temp.add(TheApplication.global.awardsAwardsList.get(i).summary);
				temp.add(TheApplication.global.awardsAwardsList.get(i).news);
				
				awardsList.add(temp);			
			}
		}
	}
	
	ArrayList<ItemData> itemdata;
	void displayContent() {
		// Any previous items are cleared and then replaced by a fresh list.
		if (itemdata != null) {
			itemdata.clear();
		}
		
		itemdata = new ArrayList<AwardsList.ItemData>();
		
		for (int i = 0; i < awardsList.size(); i++) {
			ItemData temp = new ItemData();
			itemdata.add(i, temp);
			
			itemdata.get(i).putData(awardsList.get(i)); 
		}
		
		// When there are no awards, no adapter is set.
		if (awardsList.size() > 0) {		
			ItemAdapter adapter = new ItemAdapter(activity, R.layout.awards_player_tab_content_layout, itemdata);
			awardsListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	public class ItemData {
		public String AwardName;
		public String AwardImage;
		
		public void putData(ArrayList<String> tempVenue) {
			AwardName = tempVenue.get(0);
			AwardImage = tempVenue.get(1);
		}
	}

	public class ItemAdapter extends ArrayAdapter<ItemData> {
	    Context context; 
	    int layoutResourceId;
	    ArrayList<ItemData> data = null;
	    ImageLoader img_loader;
	    
	    public ItemAdapter(Context context, int layoutResourceId, ArrayList<ItemData> data) {
	        super(context, layoutResourceId, data);
	        this.layoutResourceId = layoutResourceId;
	        this.context = context;
	        this.data = data;
	    }

	    /**
	     * Reuses recycled rows through ViewHolder, inflating and looking up child views only when
	     * convertView is null.
	     */
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        ViewHolder holder = null;
	        
	        if(row == null) {
	            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	            row = inflater.inflate(layoutResourceId, parent, false);
	            
	            holder = new ViewHolder();
	            holder.txtPlayerName = (TextView)row.findViewById(R.id.player_name_textview);
	            holder.player_imageview = (ImageView) row.findViewById(R.id.awards_player_imageview);
	            holder.player_imageview.setBackgroundColor(Color.rgb(TheApplication.global.THUMB_COLOR_RED, TheApplication.global.THUMB_COLOR_GREEN, TheApplication.global.THUMB_COLOR_BLUE));
	            holder.txtPosition = (TextView) row.findViewById(R.id.player_position_textview);
	           
	            row.setTag(holder);
	        } else {
	            holder = (ViewHolder)row.getTag();
	        }
	        
	        ItemData i = data.get(position);
	        holder.txtPlayerName.setText(i.AwardName);
	        try {
		        String img_url = i.AwardImage;
		        // The cache file name is the text after the last slash. For example,
		        // ".../img/cup.png" gives "cup.png", and a URL with no slash gives the whole
		        // string, since -1 + 1 is 0.
		        int xx = img_url.lastIndexOf("/");
		        String fileName = img_url.substring(xx + 1);
		    	
		    	ImageDownloader imgLoader = new ImageDownloader();
		    	Bitmap mybitmap = imgLoader.load_image(i.AwardImage, activity, fileName);
		    
		        holder.player_imageview.setImageBitmap(mybitmap);
	        } catch (OutOfMemoryError e) {
	        	// Clears the image so a recycled row does not keep the previous award's picture.
	        	holder.player_imageview.setImageBitmap(null);
			}
	        
	        // The position text field from the shared row layout is hidden for award rows.
	        holder.txtPosition.setVisibility(View.GONE);
	        
	        return row;
	    }
	    
	}
	
	static class ViewHolder {
		TextView txtPlayerName;
		TextView txtPosition;
		ImageView player_imageview;
	}

	/**
	 * onPostExecute always dismisses the dialog and rebuilds the list from awardsAwardsList,
	 * whether or not the device was online.
	 */
	public class Players_AsyncTask extends AsyncTask<Context, Integer, Integer> {
		
		ArrayList<Hashtable<String, String>> Event = new ArrayList<Hashtable<String, String>>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			myprocessdialog = ProgressDialog.show(activity, null, activity.getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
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
			
			fetchData();
			displayContent();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onCancelled() {
		}
	}
	
	void connectServerForData() {

	}
	
	public boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Requires active network info that is non-null, available and connected.
		return (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected());
	}
}
