/*
 * Builds the scrolling list of historic award winners for a host activity. initList inflates the
 * layout, sets a row-click handler that opens HistoricDetail with the tapped row index, and starts
 * Historic_AsyncTask. The task's onPostExecute runs fetchData, which copies photo, first name and
 * last name from each awardsHistoryList entry, and then displayContent, which turns those into
 * ItemData rows that ItemAdapter binds. getHistoricListView returns null until initList has run.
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

public class HistoricListView {
	Historic_AsyncTask historicTask;
	ArrayList<ArrayList<String>> historicList;
	View historicView;
	ListView awardsListView;
	ArrayList<ItemData> itemdata;
	ProgressDialog myprocessdialog;
	Activity activity;
	
	public HistoricListView(Activity act) {
		activity=act;
	}
	public void initList(){
		
		historicView = LayoutInflater.from(activity).inflate(R.layout.awards_list_layout, null);
		awardsListView =(ListView)historicView. findViewById(R.id.awards_listview);
		awardsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		    @Override
		    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3)
		    {
		    	Intent i=new Intent(activity,HistoricDetail.class);
		    	// Rows are built in the same order as awardsHistoryList, so the row position is
		    	// the list index that HistoricDetail expects.
		    	i.putExtra("position", position);
		    	activity.startActivity(i);
		    }
		});
		
		historicTask = new Historic_AsyncTask();
		historicTask.execute(activity);
		
	}
	
	public View getHistoricListView() {
		return historicView;
	}
	
	void fetchData() {
		 // Each inner list has a fixed layout: index 0 is the photo URL, 1 the first name and 2
		 // the last name. ItemData.putData reads them by those indexes.
		 historicList = new ArrayList<ArrayList<String>>();		 
		if(TheApplication.global.awardsHistoryList.size()>0) {
			for(int i=0; i<TheApplication.global.awardsHistoryList.size(); i++) {
				ArrayList<String> temp = new ArrayList<String>();
				temp.add(TheApplication.global.awardsHistoryList.get(i).photo);
				temp.add(TheApplication.global.awardsHistoryList.get(i).first_name);
				temp.add(TheApplication.global.awardsHistoryList.get(i).last_name);
				historicList.add(temp);
			}
		}
	}

	void displayContent() {
		if(itemdata!=null)
		itemdata.clear();
		itemdata = new ArrayList<ItemData>();
		for(int i=0;i<historicList.size();i++){
			ItemData temp = new ItemData();
			itemdata.add(i, temp);		
			itemdata.get(i).putData(historicList.get(i));
		}
		// With no entries, no adapter is set, so the list keeps whatever it showed before.
		if(historicList.size()>0){
			ItemAdapter adapter = new ItemAdapter(activity,R.layout.awards_player_tab_content_layout, itemdata);
			awardsListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	void connectServerForData(){

	}

	public class Historic_AsyncTask extends AsyncTask<Context, Integer, Integer> {
		 ArrayList<Hashtable<String, String>> Event = new ArrayList<Hashtable<String,String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myprocessdialog = ProgressDialog.show(activity, null,
					activity.getResources().getString(R.string.LOADING_INDICATOR_MESSAGE), true);
		}

		@Override
		protected Integer doInBackground(Context... params) {
			try {
				if(isOnline())
				{
					connectServerForData();
				}
				if (isCancelled()) {
					this.cancel(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			myprocessdialog.dismiss();
	
			// fetchData must run first because displayContent reads the historicList it builds.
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
	/**
	 * Holds a row's view lookups so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView txtPlayerName;
		ImageView player_imageview;
		TextView txtPosition;
	}
	public class ItemAdapter extends ArrayAdapter<ItemData> {
		int layoutResourceId;
		Context context;
		ArrayList<ItemData> data = null;
		ImageLoader img_loader;
		public ItemAdapter(Context context, int layoutResourceId,	ArrayList<ItemData> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder=null;

			if (row == null) {
				// The cast needs the adapter's context to be an Activity; displayContent passes
				// the host activity.
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				holder=new ViewHolder();
				holder.txtPlayerName=(TextView)row.findViewById(R.id.player_name_textview);
				holder.player_imageview =(ImageView) row.findViewById(R.id.awards_player_imageview);
				// The background color shows as a placeholder behind a missing or loading image.
				holder.player_imageview.setBackgroundColor(Color.rgb(TheApplication.global.THUMB_COLOR_RED, TheApplication.global.THUMB_COLOR_GREEN, TheApplication.global.THUMB_COLOR_BLUE));
				holder.txtPosition =(TextView)row.findViewById(R.id.player_position_textview);
				row.setTag(holder);
			}
			else {
				holder = (ViewHolder) row.getTag();
			}
			ItemData item_data = data.get(position);
			holder.txtPlayerName.setText(item_data.AwardName);

			try{
				String img_url = item_data.AwardImage;

				int xx = img_url.lastIndexOf("/");
				String fileName = img_url.substring(xx+1);
				ImageDownloader imgLoader = new ImageDownloader();
				Bitmap mybitmap=imgLoader.load_image(item_data.AwardImage,activity, fileName);//local storage of images
				holder.player_imageview.setImageBitmap(mybitmap);
			}catch(OutOfMemoryError e){
				holder.player_imageview.setImageBitmap(null);

			}
			holder.txtPosition.setVisibility(View.GONE);
			
			return row;
		}
	}
	
		
	public class ItemData {
		public String AwardName;
		public String AwardImage;

		public void putData(ArrayList<String> tempVenue) {
			// Displayed name is "<first> <last>", built from indexes 1 and 2 of the list made by
			// fetchData.
			AwardName=tempVenue.get(1)+" "+tempVenue.get(2);
			AwardImage = tempVenue.get(0);
		}
	}
	public boolean isOnline()  {
	    ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	  if (conMgr.getActiveNetworkInfo() != null
	    	          && conMgr.getActiveNetworkInfo().isAvailable()
	    	          && conMgr.getActiveNetworkInfo().isConnected()) {
	    	      return true;
	    	  }
	    	  return false;
	}

}
