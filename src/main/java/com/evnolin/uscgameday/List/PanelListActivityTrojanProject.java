/*
 * Shows one tab's entries from the global game configuration as a list, and sends a tap on an
 * entry to another screen chosen by the entry's URL prefix or name. onCreate picks the
 * configuration dictionary and one of three adapters from the intent extras. onResume refills that
 * adapter from the dictionary each time the screen resumes. setFooter builds a sorted row of tab
 * buttons that slides in through chained animations. PDF entries load through PDFController, and
 * the result travels through setScreenData, handler2 and updateUI; the screen width set in onStart
 * and the shared image_cache decide how LVAdapter sizes its rows.
 */
package com.evnolin.uscgameday.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.telbelia.model.MyError;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.Coliseum.ColiseumMapV;
import com.evnolin.uscgameday.Countdown.CountdownActivity2;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.Schedule.OrderOfPlayFragment;
import com.evnolin.uscgameday.Schedule.PracticeCourtFragment;
import com.evnolin.uscgameday.Schedule.ScheduleFragment;
import com.evnolin.uscgameday.SplashActivity;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.Twitter.CustomImageview1;
import com.evnolin.uscgameday.Twitter.TwitterFragment;
import com.evnolin.uscgameday.areaMaps.AreaMapV;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.PDFController;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.evnolin.uscgameday.feed.FeedLiveVideoFragment;
import com.evnolin.uscgameday.feed.FeedRadioActivity;
import com.evnolin.uscgameday.feed.RosterFragment;
import com.evnolin.uscgameday.imageloader.ImageGridFragment;
import com.evnolin.uscgameday.trojanway.TrojanWay_New;
import com.evnolin.uscgameday.util.CommonMethod;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.parsers.PList;
import com.parsers.PListParser;
import com.privario.privario.MainActivityPrivaRio;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.welrivel.tabs.Awards_TabNew;
import org.welrivel.tabs.VideoListFragment;

/**
 * The controller, mainTypeface, spinner and progress methods and onBaseCreate used throughout come
 * from the TitleBarBaseActivity superclass chain, not from this class.
 */
public class PanelListActivityTrojanProject extends TitleBarBaseActivity {

	/**
	 * Base of every thumbnail path, built as baseUrl + "/" + name part + ".png" in onResume and in
	 * the image adapters; it is set from the thumbs_url extra.
	 */
	String baseUrl;
	/**
	 * Configuration dictionary for the chosen tab: its map keys become item names and each value's
	 * data becomes the item URL. If the lookup in onCreate throws, it stays null and onResume adds
	 * no rows.
	 */
	PList dict;
	/**
	 * True only for the text-only adapter; onResume then skips image paths and sorts once after
	 * the loop instead of after every item.
	 */
	boolean no_images=false;
	ListView lv;
	/**
	 * Holds LVAdapter, LVAdapterThumbs or LVAdapterString, chosen by panel_type; both the click
	 * handler and onResume work through it.
	 */
	ArrayAdapter<PanelInfoItem> adapter;
	/**
	 * Index of the first visible row, updated while scrolling and restored after onResume rebuilds
	 * the list, so the user keeps their place.
	 */
	private int listViewFirstelement = 0;
	/**
	 * Drawables loaded for LVAdapter rows, keyed by full image path; getView checks it to choose
	 * between the placeholder's ratio and the real image.
	 */
	private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
	private boolean isFirstTime = true;	



	/**
	 * Either sends the user back to SplashActivity when the intent carries isRestart, or sets up
	 * the dictionary, the adapter, the scroll and click listeners and the footer. No rows are
	 * added here; onResume fills the adapter after this returns.
	 */
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState) ;
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trojan_home);
		// A restart request finishes this screen and starts the splash screen again, so none of
		// the setup below runs. getExtras is checked for null first because an intent without
		// extras has no bundle.
		if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isRestart")) {
			finish();
			startActivity(new Intent(getApplicationContext(), SplashActivity.class));
		} else {
			// This branch needs an extras bundle that holds at least key and panel_type, since b
			// is read without a null check.
			Bundle b = getIntent().getExtras();
			// onBaseCreate runs only on this path, after the layout is set.
			super.onBaseCreate(savedInstanceState);
			baseUrl = b.getString("thumbs_url");
			try{
				// A key that contains "tube" names a nested entry: the parent tab's value
				// dictionary is fetched first, then the child by key. For example, key "tube
				// clips" with parent_key "Media" reads HomeScreen/Tabs/Media/value and then its
				// "tube clips" child. Any other key is read directly from
				// HomeScreen/Tabs/<key>/value.
				if(b.getString("key").contains("tube")){
					PList tabs = TheApplication.global.game_params.get(new String[]{"HomeScreen", "Tabs", b.getString("parent_key"), "value"}, 0);
					dict = tabs.get(b.getString("key"));
				}else{
					dict = TheApplication.global.game_params.get(new String[]{"HomeScreen", "Tabs", b.getString("key"), "value"}, 0);  
				}
			}catch(Exception ex){
				// A failed lookup, including a missing key, is only logged, which leaves dict null
				// and the list empty.
				ex.printStackTrace();
			}

			// panels gives full-width image rows and thumbs gives a thumbnail beside the title.
			// Any other value, including an empty or missing one, gives text-only rows.
			if("panels".equals(b.getString("panel_type")))
				adapter = new LVAdapter(this, R.layout.videos_row);
			else if("thumbs".equals(b.getString("panel_type")))
				adapter = new LVAdapterThumbs(this, R.layout.panels_list_row);
			else {
				adapter = new LVAdapterString(this, R.layout.panels_textlist_row);
				no_images=true;
			}
			lv = (ListView) findViewById(R.id.listView);

			// Restores the saved position, which is 0 when the activity is first created.
			lv.setSelection(listViewFirstelement);

			lv.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// Only the top row is tracked; onResume scrolls back to it after the list is
					// rebuilt.
					listViewFirstelement = firstVisibleItem;
				}
			});
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i,
						long id) {

					String titleimage;
					PanelInfoItem pi = adapter.getItem(i);
					// The next screen's title is the part of the name after the last colon, so
					// "01: Roster" gives " Roster". A name with no colon gives lastIndexOf -1,
					// plus 1 is 0, so the whole name is used.
					titleimage = pi.name.substring(pi.name.lastIndexOf(':') + 1);
					// Any URL that points at the YouTube Data API v3 opens the video list with
					// that URL.
					if (pi.url.contains("googleapis.com/youtube/v3/")) {
						Intent myIntent = new Intent(PanelListActivityTrojanProject.this, VideoListFragment.class);
						myIntent.putExtra("titleimage", titleimage);
						myIntent.putExtra("isHome", true);
						myIntent.putExtra("subtitleimage", titleimage);
						myIntent.putExtra("url",pi.url);
						startActivityForResult(myIntent,0);
					}else if (pi.url.startsWith("feed|") || pi.url.startsWith("feed-search|")) {
						String xml = pi.url;

						int startIndex = xml.indexOf("http:");

						if(startIndex == -1)
							startIndex = xml.indexOf("https:");

						if(startIndex == -1)
							startIndex = xml.indexOf("feed:");

						String url = xml.substring(startIndex).replace("feed:", "http:");

						Intent myIntent = new Intent();
						myIntent.putExtra("titleimage", getIntent().getExtras().getString("titleimage"));
						// The shared feedDict is emptied before every feed screen is opened from
						// this list.
						TheApplication.global.feedDict.clear();
						myIntent.putExtra("url", url);

						// Only feed-search| entries also pass feed_search; plain feed| entries do
						// not.
						if (pi.url.startsWith("feed-search|") || pi.url.startsWith("bnp-practicecourts"))
							myIntent.putExtra("feed_search","feed");

						myIntent.setClass(PanelListActivityTrojanProject.this, FeedFragmentV.class);
						startActivityForResult(myIntent, 0);
					}else if (pi.url.startsWith("bnp-practicecourts")) {
						// Practice court entries use the same URL extraction as feeds and always
						// pass feed_search.
						String xml = pi.url;
						int startIndex = xml.indexOf("http:");

						if(startIndex == -1)
							startIndex = xml.indexOf("https:");
						if(startIndex == -1)
							startIndex = xml.indexOf("feed:");
						String url = xml.substring(startIndex).replace("feed:", "http:");
						Intent myIntent = new Intent();
						myIntent.putExtra("titleimage", titleimage);
						myIntent.putExtra("url", url);
						myIntent.putExtra("feed_search","feed");
						myIntent.setClass(PanelListActivityTrojanProject.this, PracticeCourtFragment.class);
						startActivityForResult(myIntent, 0);
					}else if (pi.url.startsWith("bnp-oop")) {
						String xml = pi.url;
						int startIndex = xml.indexOf("http:");

						if(startIndex == -1)
							startIndex = xml.indexOf("https:");
						if(startIndex == -1)
							startIndex = xml.indexOf("feed:");
						String url = xml.substring(startIndex).replace("feed:", "http:");
						Intent myIntent = new Intent();
						myIntent.putExtra("titleimage", titleimage);
						myIntent.putExtra("url", url);
						// scheduleday is everything after gamedayScheduleDayKey= up to the end of
						// the URL, or "none" when the parameter is absent; for
						// "...?gamedayScheduleDayKey=day2" it is "day2". Any parameters that
						// follow it are included as well.
						String scheduleday = "none";
						if (url.contains("gamedayScheduleDayKey=")) {
							int index = url.indexOf("gamedayScheduleDayKey=");
							scheduleday = url.substring(index + "gamedayScheduleDayKey=".length());
						}
						myIntent.putExtra("scheduleday",scheduleday);
						myIntent.setClass(PanelListActivityTrojanProject.this, OrderOfPlayFragment.class);
						startActivityForResult(myIntent, 0);
					}else if(pi.url.startsWith("http://") || pi.url.startsWith("nobar|")){
						if(pi.url.endsWith(".pdf")){
							// Drops everything up to and including the first pipe. A plain http
							// URL has no pipe, so indexOf gives -1, the start index becomes 0 and
							// the whole URL is kept.
							String url = pi.url.substring(pi.url.indexOf("|")+1);
							displayPDF(url);
						}else{
							Intent myIntent = new Intent(PanelListActivityTrojanProject.this, WebViewFragment.class);
							myIntent.putExtra("titleimage", titleimage);
							// This second put under titleimage replaces the first, so the web view
							// gets the title this list was opened with rather than the item's
							// name.
							myIntent.putExtra("titleimage", getIntent().getExtras().getString("titleimage"));	
							myIntent.putExtra("url", pi.url);
							startActivityForResult(myIntent, 0);
						}
					}else if (pi.url.startsWith("picasa|")) {
						// The fields are split on pipes: index 1 is the album id, 2 the user name
						// and 5 the auth key. The value therefore needs at least six fields, or
						// the array access throws.
						String parms[] = pi.url.split("\\|");
						Intent myIntent = new Intent(PanelListActivityTrojanProject.this, ImageGridFragment.class);
						myIntent.putExtra("titleimage", titleimage);
						myIntent.putExtra("username", parms[2]);
						myIntent.putExtra("albumid", parms[1]);
						myIntent.putExtra("authkey", parms[5]);
						startActivityForResult(myIntent, 0);
					}else if (pi.url.startsWith("safari|")) {
						// Only the text between the first and second pipe is used, and it opens in
						// an external browser through ACTION_VIEW rather than inside the app.
						String url = pi.url.split("\\|")[1];
						url.split(",");
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(myIntent);
					}else if (pi.url.startsWith("radiokit|")) {
						// The radiokit| and videostream prefixes use the same second field, and
						// these screens start without waiting for a result.
						String url = pi.url.split("\\|")[1];
						url.split(",");
						Intent myIntent = new Intent(PanelListActivityTrojanProject.this, FeedRadioActivity.class);
						myIntent.putExtra("url", url);
						myIntent.putExtra("titleimage", titleimage);
						startActivity(myIntent);
					}else if (pi.url.startsWith("videostream|") || pi.url.startsWith("videostream-mute|")) {
						String url = pi.url.split("\\|")[1];
						url.split(",");
						Intent myIntent = new Intent(PanelListActivityTrojanProject.this, FeedLiveVideoFragment .class);

						// The -mute variant differs only in the isMute flag passed to the live
						// video screen.
						if(pi.url.startsWith("videostream-mute|"))
							myIntent.putExtra("isMute", true);
						else
							myIntent.putExtra("isMute", false);

						myIntent.putExtra("url", url);
						myIntent.putExtra("titleimage", titleimage);
						startActivity(myIntent);
					}else if (pi.name.contains("Photo Gallery")) {
						Intent myIntent = new Intent(PanelListActivityTrojanProject.this, PanelListActivityTrojanProject.class);
						myIntent.putExtra("titleimage", titleimage);
						myIntent.putExtra("key", pi.name);
						myIntent.putExtra("panel_type", "");
						startActivityForResult(myIntent, 0);
					}else if (pi.name.contains("tube")) {
						Intent myIntent = new Intent(PanelListActivityTrojanProject.this, PanelListActivityTrojanProject.class);
						Bundle b = getIntent().getExtras();
						myIntent.putExtra("titleimage", titleimage);
						myIntent.putExtra("parent_key", b.getString("key"));
						myIntent.putExtra("key", pi.name);
						myIntent.putExtra("panel_type", "");
						startActivityForResult(myIntent, 0);
					}else if(pi.url.startsWith("twitter|")){
						int start = pi.url.indexOf("|");
						String twitter = pi.url.substring(start + 1);
						Intent myIntent = new Intent(PanelListActivityTrojanProject.this, TwitterFragment.class);
						myIntent.putExtra("titleimage", getIntent().getExtras().getString("titleimage"));
						myIntent.putExtra("twitterURL", twitter);
						myIntent.putExtra("fromPlayer", "no");
						startActivityForResult(myIntent, 0);
					}else if (pi.name.contains("Privario")) {
						Intent intent = new Intent(PanelListActivityTrojanProject.this,MainActivityPrivaRio.class);
						intent.putExtra("titleimage", "Privario");
						intent.putExtra("isHome", false);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else if (pi.name.contains("Project Trojan")) {
						Intent intent = new Intent(PanelListActivityTrojanProject.this,TrojanWay_New.class);
						startActivity(intent);
					}else {
						// Any remaining entry is looked up again in dict by its full name to find
						// map or seating data.
						Map<String, PList> ms = dict.getMap();
						// An entry with a value.POI_location child opens the area map.
						// geo_startpoint and zoom are then read without a null check, so such an
						// entry must also have both under value.MAP_data.
						if (ms.get(pi.name) != null && ms.get(pi.name).get("value.POI_location") != null) {
							Intent myIntent = new Intent(PanelListActivityTrojanProject.this, AreaMapV.class);
							pi.name.split("\\|\\|");
							myIntent.putExtra("titleimage", titleimage);
							myIntent.putExtra("geostartpoint", ms.get(pi.name).get("value.MAP_data.geo_startpoint").data);
							myIntent.putExtra("locations", ms.get(pi.name).get("value.POI_location").data);
							myIntent.putExtra("zoom", ms.get(pi.name).get("value.MAP_data.zoom").data);
							// Overlay settings are looked up on the entry, and each one is
							// passed only when present.
							if(ms.get(pi.name).get("value.MAP_data.mapOverlayImageName") != null)
								myIntent.putExtra("mapOverlayImageName", ms.get(pi.name).get("value.MAP_data.mapOverlayImageName").data);
							if(ms.get(pi.name).get("value.MAP_data.overlayNorthEastCoord") != null)
								myIntent.putExtra("overlayNorthEastCoord", ms.get(pi.name).get("value.MAP_data.overlayNorthEastCoord").data);
							if(ms.get(pi.name).get("value.MAP_data.overlaySouthWestCoord") != null)
								myIntent.putExtra("overlaySouthWestCoord", ms.get(pi.name).get("value.MAP_data.overlaySouthWestCoord").data);
							startActivityForResult(myIntent, 0);
						} else if(ms.get(pi.name).getData("seatview") != null) {
							// Seat view entries open the stadium map, and seatXML falls back to an
							// empty string when there is no seating child.
							Intent myIntent = new Intent(PanelListActivityTrojanProject.this, ColiseumMapV.class);
							if(ms.get(pi.name).get("seating") == null)
								myIntent.putExtra("seatXML", "");
							else
								myIntent.putExtra("seatXML", ms.get(pi.name).get("seating").data);
							myIntent.putExtra("parent_key",getIntent().getExtras().getString("key"));
							myIntent.putExtra("seatURL", ms.get(pi.name).get("seatview").data);
							myIntent.putExtra("titleimage", pi.name);
							startActivityForResult(myIntent, 0);
						}else if(pi.url.equals("privario")) {
							// This URL match opens the same screen, with the same extras and flag,
							// as the earlier name check.
							Intent intent = new Intent(PanelListActivityTrojanProject.this,MainActivityPrivaRio.class);
							intent.putExtra("titleimage", "Privario");
							intent.putExtra("isHome", false);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				}
			});

			// The footer scroll view is shown before setFooter fills and animates it, and the back
			// button is hidden on this screen.
			findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
			setFooter();
			findViewById(R.id.button_back).setVisibility(View.GONE);
		}

	}

	/**
	 * Rebuilds every row from dict each time the activity comes to the front; clearing first stops
	 * items from being added twice.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adapter.clear();

		if(dict != null && dict.getMap() != null){
			// Entries arrive in the map's own order and are then sorted by full name, so a prefix
			// such as "01:" in a key decides the row order.
			for(Map.Entry<String, PList> me : dict.getMap().entrySet()) 
			{
				String key=me.getKey();
				final PanelInfoItem pi;
				if (no_images) {
					pi = new PanelInfoItem(key, me.getValue().data);
					adapter.add(pi);
				}
				else {			
					final String img_path = baseUrl + "/" + key.substring(key.indexOf(':')+2).trim().replace(' ', '_') + ".png";
					pi = new PanelInfoItem(key, me.getValue().data);
					adapter.add(pi);	
					// With images, the list is sorted and attached again after each addition, so
					// it stays in name order while the loads below are still running.
					adapter.sort(new Comparator<PanelInfoItem>() {
						@Override
						public int compare(PanelInfoItem lhs, PanelInfoItem rhs) {
							return lhs.name.compareTo(rhs.name);
						}

					});
					lv.setAdapter(adapter);
					// Only the full-width panel adapter starts the spinner and loads images here;
					// the thumbnail adapter requests its own images from getView.
					if (adapter instanceof LVAdapter)
						startProgress();

					if (adapter instanceof LVAdapter) {

						OnDrawableReadyListenerNew listener = new OnDrawableReadyListenerNew()
						{
							@Override
							public void onDrawableReady(final Drawable dr) {
								// The drawable is stored under the same path that
								// LVAdapter.getView rebuilds, and the list refresh is posted to
								// the UI thread.
								image_cache.put(img_path, dr);
								pi.drawable=dr;
								runOnUiThread(new Runnable() {
									@Override    
									public void run() {
										stopProgress();
										adapter.notifyDataSetChanged();
									}
								});
							}										
						};

						// The second listener stops the spinner as well, so either callback clears
						// it.
						controller.requestImage(img_path, true, listener, new StopSpinnerListener() {

							@Override
							public void stopSpinner() {
								stopProgress();
							}
						});
					}
				}
			}
			// Text rows are sorted once, after all of them have been added, and only then
			// attached.
			if(no_images){
				adapter.sort(new Comparator<PanelInfoItem>() {
					@Override
					public int compare(PanelInfoItem lhs, PanelInfoItem rhs) {

						return lhs.name.compareTo(rhs.name);
					}

				});
				lv.setAdapter(adapter);
			}
		}

		// Scrolls back to the top row saved by the scroll listener when the rebuilt list has at
		// least that many rows.
		if(adapter.getCount() >= listViewFirstelement){
			lv.setSelection(listViewFirstelement);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Screen width in pixels is captured here; LVAdapter multiplies it by an image's aspect
		// ratio to get a row height.
		this.width = getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * One row: name is the dictionary key, shown without its colon prefix; url is the entry's data
	 * string that the click handler checks; drawable holds the image once it has loaded.
	 */
	public class PanelInfoItem 
	{
		String name, url;
		Drawable drawable;
		PanelInfoItem(String n, String u) {
			name=n;
			url=u;
		}
	}
	/**
	 * Text-only rows: the title is the name after its colon and one more character, colored from
	 * colors.title and drawn in mainTypeface when one is set.
	 */
	public class LVAdapterString extends ArrayAdapter<PanelInfoItem> {
		int resource;
		public LVAdapterString(Context context, int _resource) {
			super(context, _resource);
			resource = _resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout l = null;
			PanelInfoItem pi = getItem(position);

			// New rows are built by inflating the layout into a fresh LinearLayout, which is why a
			// recycled view can be cast back to LinearLayout.
			if (convertView == null) {
				l = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi ;
				vi = (LayoutInflater)getContext().getSystemService(inflater);
				vi.inflate(resource, l, true);
			} else {
				l = (LinearLayout) convertView;
			}
			TextView tv_title=(TextView)l.findViewById(R.id.textView);
			if(mainTypeface!=null)
				tv_title.setTypeface(mainTypeface);

			tv_title.setTextColor(PListParser.stringToColor(TheApplication.global.root_config.get("colors.title").data));
			// For the name "03: Tickets" this shows "Tickets"; a name that ends at its colon makes
			// substring throw.
			tv_title.setText(pi.name.substring(pi.name.indexOf(':')+2));
			return l;
		}
	}

	public static class ViewHolder {
		public TextView tv_Title;
		public ImageView tv_Image;
		public CustomImageview1 imgCustom;
	}

	/**
	 * Thumbnail rows: each getView builds the image path from the item name and, when the item has
	 * no drawable yet, asks the controller to load one.
	 */
	public class LVAdapterThumbs extends ArrayAdapter<PanelInfoItem> {
		int resource;
		LayoutInflater lf;
		public LVAdapterThumbs(Context context, int _resource) {
			super(context, _resource);
			resource = _resource;
			lf = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String img_path;
			final PanelInfoItem pi = getItem(position);
			img_path = baseUrl + "/" + pi.name.substring(pi.name.indexOf(':')+2).trim().replace(' ', '_') + ".png";

			View rowView;
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
				// Inflates R.layout.list2, not the resource passed to the constructor.
				rowView = vi.inflate(R.layout.list2, null);
			} else {
				rowView = convertView;
			}

			TextView tv_title = (TextView)rowView.findViewById(R.id.listitem);
			if(mainTypeface != null)
				tv_title.setTypeface(mainTypeface);

			CustomImageview1 img = (CustomImageview1)rowView.findViewById(R.id.image);
			// The border color is applied only when colors.thumb_border exists, while colors.title
			// is read without a check.
			if (TheApplication.global.root_config.get("colors.thumb_border") != null )
				img.setBackgroundColor(PListParser.stringToColor(TheApplication.global.root_config.get("colors.thumb_border").data));

			tv_title.setTextColor(PListParser.stringToColor(TheApplication.global.root_config.get("colors.title").data));

			String title =pi.name.substring(pi.name.indexOf(':')+2);
			tv_title.setText(title);

			final ImageView tv_image = (ImageView) rowView.findViewById(R.id.image);
			// The path is stored as the view's tag, so an image that arrives late is set only if
			// the recycled view still shows the same item.
			tv_image.setTag(img_path);
			// Setting the item's drawable, even a null one, replaces whatever image a recycled
			// view was showing.
			tv_image.setImageDrawable(pi.drawable);
			// Only items without a drawable request one; once loaded, the drawable stays on the
			// item, so later scrolls reuse it.
			if (pi.drawable == null)
			controller.requestImage(img_path, true, new OnDrawableReadyListenerNew() 
			{
				@Override
				public void onDrawableReady(final Drawable dr) {
					runOnUiThread(new Runnable() {
						public void run() 
						{
							// The drawable is saved on the item even if the view has been
							// recycled, and the list refreshes only for a non-null image.
							pi.drawable = dr;
							if (img_path.equals(tv_image.getTag()))
								tv_image.setImageDrawable(dr);
							lv.postInvalidate();
							if (dr != null)
								notifyDataSetChanged();
						}
					});
				}

			}, new StopSpinnerListener() 
			{	
				@Override
				public void stopSpinner() {
				}
			});

			return rowView;
		
		}		
	}

	/**
	 * The screen width from onStart and the last computed row height, shared by every LVAdapter
	 * row.
	 */
	private int width;
	private int height;

	/**
	 * Full-width image rows: each image view's height is set to the screen width times the image's
	 * height-to-width ratio. The placeholder's ratio is used until the real image is in
	 * image_cache.
	 */
	public class LVAdapter extends ArrayAdapter<PanelInfoItem> {
		private String img_path;
		/**
		 * Ratio taken from the first cached drawable this adapter sizes and reused for every later
		 * cached row; tempHeightAspectRatio does the same for the placeholder.
		 */
		private float heightAspectRatio=-1;
		private float tempHeightAspectRatio = -1;

		public LVAdapter(Context context, int resource) {
			super(context, resource);
		}

		public void notifyDataSetChangedL(String img_path) {
			this.img_path = img_path;
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String img_path;
			PanelInfoItem pi = getItem(position);
			img_path = baseUrl + "/" + pi.name.substring(pi.name.indexOf(':') + 2).trim().replace(' ', '_') + ".png";

			View l = null;
			if (convertView == null) {
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
				l = vi.inflate(R.layout.videos_row, null);
			} else {
				l = convertView;
			}

			ImageView imgView = (ImageView) l.findViewById(R.id.imageView1);
			// image_cache is filled by the load listener in onResume under the same path string,
			// so the name-to-path rule there and here must stay identical.
			Drawable cache_drawable = image_cache.get(img_path);
			if (cache_drawable==null)
			{
				// Without a cached image, the row is sized from the no_image placeholder, but the
				// placeholder itself is not set on the view.
				Drawable d = getContext().getResources().getDrawable(R.drawable.no_image);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

				if ((tempHeightAspectRatio == -1) || (tempHeightAspectRatio == 0))
				{
					if (d!=null)
					{

						int intrinsicWidth = d.getIntrinsicWidth();
						int intrinsicHeight = d.getIntrinsicHeight();
						if (intrinsicWidth != 0 || intrinsicWidth != -1 && intrinsicHeight != 0 || intrinsicHeight != -1)
						{
							// A 400x225 drawable gives a ratio of 0.5625, so on a screen 1080
							// pixels wide the row is 607 pixels high after truncating 607.5.
							tempHeightAspectRatio = ((float) intrinsicHeight) / intrinsicWidth;
							float heightPanel1 = width * (tempHeightAspectRatio);
							height = (int) heightPanel1;
						}
					}
				}
				else {
					// Later rows reuse the stored ratio instead of measuring the drawable again.
					float heightPanel1 = width * (tempHeightAspectRatio);
					height = (int) heightPanel1;				
				}
			}
			else
			{


				if ((heightAspectRatio == 0) || (heightAspectRatio == -1))
				{

					if (cache_drawable!=null)
					{

						int intrinsicWidth = cache_drawable.getIntrinsicWidth();
						int intrinsicHeight = cache_drawable.getIntrinsicHeight();
						if (intrinsicWidth != 0 || intrinsicWidth != -1 && intrinsicHeight != 0 || intrinsicHeight != -1)
						{
							// The first cached image sets the ratio for all cached rows, so later
							// cached images get the same height even when their shapes differ.
							heightAspectRatio = ((float) intrinsicHeight) / intrinsicWidth;
							float heightPanel1 = width * (heightAspectRatio);
							height = (int) heightPanel1;
						}
					}
				}
				else {
					float heightPanel1 = width * (heightAspectRatio);
					height = (int) heightPanel1;					
				}
			}

			// The height goes into the view's layout params, which must be LinearLayout params
			// from videos_row, or the cast throws.
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imgView.getLayoutParams();
			param.height = height;
			imgView.setLayoutParams(param);

			// Only a cached drawable is set on the view.
			if(cache_drawable!=null)
				imgView.setImageDrawable(cache_drawable);


			return l;
		}		
	} 

	//To display the PDF
	private void displayPDF(String url){
		PDFDataHit(url);
	}

	//Hit to Service for PDF
	private void PDFDataHit(String url){
		// Shows the spinner and asks PDFController for the file at this URL; updateUI later stops
		// the spinner.
		startSppiner();
		new PDFController(this, 3, this, "", url, false, "PDFpanellist").requestService(null);
	}

	@Override
	public void setScreenData(Object data, int typeFlag, long delay, boolean isDataFromCache) {
		Message msg = new Message();
		msg.obj = data;
		msg.arg1 = typeFlag;
		handler2.sendMessage(msg);
	}

	/**
	 * Created as a field initializer, so it is tied to the looper of the thread that constructs
	 * the activity.
	 */
	public Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateUI(msg);
		}
	};

	/**
	 * Stops the spinner started in PDFDataHit. A Response is stored in CommonMethod and the PDF
	 * opens if storage access is already granted; otherwise access is requested. A MyError is
	 * turned into a message by its code.
	 */
	public void updateUI(Message msg) {
		stopSppiner();

		_progressDialog=null;

		if (msg.obj instanceof Response) {					
			try {
				// The response is kept on the shared CommonMethod instance, so
				// onRequestPermissionsResult can open the PDF once the user answers.
				CommonMethod.getInstance().result = (Response) msg.obj;
				// Storage permission is needed before the PDF can be shown
				if(CommonMethod.getInstance().checkIfExternalPermissionEnabled(this))
					CommonMethod.getInstance().getPdfFragment(true,this,false,0,"",true);
				else
					CommonMethod.getInstance().askForExternalStorage(this,"",false,true);

			} catch(Exception e) {
				e.printStackTrace();
				NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0,this);
			}
		} else if (msg.obj instanceof MyError) {
			// Codes 0, 1 and 99999 each show their own message, and any other code shows nothing.
			switch (((MyError) msg.obj).getErrorcode()) {
			case 0:
				if (Constants.DEBUG)
					Log.i("PanelListFragment", "showing error");
				NativeHelper.showError(getResources().getString(R.string.network_error), 0,this);
				break;
			case 1:
				NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0,this);
				break;
			case 99999:
				NativeHelper.showError(getResources().getString(R.string.server_response_error_msg), 0,this);
				break;
			}		
		}
	}

	@Override
	public Activity getMyActivityReference() {
		return null;
	}

	//Footer Of List Activity
	private void setFooter(){
		// Needs game_params: without it a network error is shown and game_name is reset; otherwise
		// one image button is created for each tab whose order is nonzero.
		if(!isFinishing()){
			if ( TheApplication.global.game_params == null && !isFinishing()) {
				NativeHelper.showError(getResources().getString(R.string.network_error), 0,this);
				TheApplication.global.game_name = null;
			}
			else {

				PList top = TheApplication.global.game_params.get("HomeScreen.Images.Display");
				// Reads the third entry of HomeScreen.Images.Display, so that array must hold at
				// least three items.
				PList pl = top.array.get(2);
				String crestPos = pl.data;
				isFirstTime = false;
				final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
				final HorizontalScrollView scrollview = (HorizontalScrollView) findViewById(R.id.scrollView);

				final ArrayList<ImageView> arrayfooter = new ArrayList<ImageView>();
				final PList tabs =TheApplication.global.game_params.get("HomeScreen.Tabs");
				for(Map.Entry<String, PList> me : tabs.getMap().entrySet()){

					// Every tab's order must parse as an integer, or parseInt throws and the
					// footer is not built.
					final int order = Integer.parseInt(me.getValue().get("order").data);
					final String name=me.getKey();


					// Tabs with order 0 get no footer button
					if(order != 0){
						// Tab names are split on "||": the first part is the display name and
						// button image key, and the second part, when present, is a thumbnail URL.
						final String[] subnames = name.split("\\|\\|");
						final PList value = me.getValue().get("value");
						final PList me_value =me.getValue();
						final ImageView imgview=new ImageView(this);
						LayoutParams vp= new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						// Buttons are square, one ninth of the screen height on each side; on a
						// screen 1920 pixels high that is 213 pixels.
						vp.height=getResources().getDisplayMetrics().heightPixels/9;
						vp.width=getResources().getDisplayMetrics().heightPixels/9;
						imgview.setLayoutParams(vp);
						// The order is kept as the tag for sorting. A tab with order -1 still gets
						// a listener and an image but is never added to the layout.
						imgview.setTag(order);

						imgview.setScaleType(ScaleType.FIT_XY);

						if(order!=-1)
							arrayfooter.add(imgview);

						// Handlers are chosen in this fixed order and the first match wins. A
						// value array whose first item's qname contains "::" marks a sub-list,
						// which opens PanelListFragment.
						if(value.array!=null && value.array.get(0).qname.contains("::")){

							final String[] params = name.split("\\|\\|");

							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									final Intent myIntent=new Intent(PanelListActivityTrojanProject.this,PanelListFragment.class);
									myIntent.putExtra("titleimage",subnames[0].toLowerCase());
									myIntent.putExtra("key", name);
									myIntent.putExtra("isHome", true);
									if(subnames.length>1)
									{
										myIntent.putExtra("thumbs_url",subnames[1]);
										// panel_type comes from the end of the second name part: a
										// part ending in thumbs or panels picks that style, and
										// anything else passes no panel_type at all.
										if(params[1].endsWith("thumbs"))
											myIntent.putExtra("panel_type","thumbs");
										else if(params[1].endsWith("panels"))
											myIntent.putExtra("panel_type","panels");
									} else
										myIntent.putExtra("panel_type", "");
									startActivityForResult(myIntent,0);
								}
							});

						}else if(name.equals("Videos"))
						{
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, VideoListFragment.class);
									myIntent.putExtra("titleimage", subnames[0].toLowerCase());
									myIntent.putExtra("key", name);
									myIntent.putExtra("url",value.data);
									startActivityForResult(myIntent,0);
								}
							});
						}
						else if(name.equals("live scores"))
						{
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, WebViewFragment.class);
									myIntent.putExtra("titleimage", subnames[0].toLowerCase());
									myIntent.putExtra("url",value.data);
									startActivityForResult(myIntent,0);
								}
							});
						}
						else if(value.array == null && value.data != null && value.data.toLowerCase().startsWith("http://") && !name.equals("Statistics"))
						{
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, WebViewFragment.class);
									myIntent.putExtra("titleimage", name.trim().toLowerCase());
									myIntent.putExtra("url",value.data);
									myIntent.putExtra("isHome",true);
									startActivityForResult(myIntent,0);
								}
							});

						}else if(value.size() == 1  && value.data != null && value.data.toLowerCase().startsWith("safari|")){
							imgview.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Opens the text after the first pipe in an external browser.
									Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(value.data.substring(value.data.indexOf('|')+1)));
									startActivityForResult(myIntent, 0);
								}
							});
						}

						else if(name.equals("Countdown"))
						{
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, CountdownActivity2.class);
									myIntent.putExtra("titleimage","countdown");
									// The countdown_location child must exist, and its text after
									// the first pipe becomes the schedule URL.
									String sl = value.get("countdown_location").data;
									myIntent.putExtra("scheduleurl", sl.substring(sl.indexOf('|')+1));
									myIntent.putExtra("ticketsurl", value.getData("tickets"));
									startActivityForResult(myIntent, 0);
								}
							});
						}
						else if(name.equals("Statistics"))
						{
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, WebViewFragment.class);
									myIntent.putExtra("titleimage", "statistics");
									myIntent.putExtra("url",value.data);
									startActivityForResult(myIntent, 0);
								}
							});
						}else if(name.equals("Schedule")){
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, ScheduleFragment.class);
									myIntent.putExtra("titleimage", subnames[0].toLowerCase());
									myIntent.putExtra("key", name);

									PList pl = value;
									for(int i=0;i<value.size();i++){
									}
									String sl = pl.getData("schedule_location");

									if(sl!=null)
										myIntent.putExtra("scheduleurl", sl.substring(sl.indexOf('|')+1));

									myIntent.putExtra("ticketsurl", pl.getData("tickets"));
									startActivityForResult(myIntent, 0);
								}
							});
						}
						else if(me_value.getData("seatview") != null) {

							// Seat view tabs read the seating and seatview children from the tab
							// entry itself, not from its value child.
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, ColiseumMapV.class);
									if(me_value.get("seating") == null)
										myIntent.putExtra("seatXML", "");
									else
										myIntent.putExtra("seatXML", me_value.get("seating").data);
									myIntent.putExtra("seatURL", me_value.get("seatview").data);
									myIntent.putExtra("titleimage", name);
									startActivityForResult(myIntent, 0);
								}
							});

						}
						else if(value.data != null && value.data.startsWith("roster-cbs|"))
						{
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, RosterFragment.class);
									myIntent.putExtra("titleimage", subnames[0].toLowerCase());
									myIntent.putExtra("key", name);
									myIntent.putExtra("isHome", true);
									myIntent.putExtra("url",value.data);
									startActivityForResult(myIntent, 0);
								}
							});
						}else if(subnames[0].equals("videos")) {

							name.split("\\|\\|");

							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, PanelListFragment.class);
									myIntent.putExtra("titleimage", subnames[0].toLowerCase());
									myIntent.putExtra("key", name);
									// Needs a second name part, so a videos tab without "||"
									// throws when tapped; the gameday and social branch below
									// needs the same.
									myIntent.putExtra("thumbs_url",subnames[1]);
									myIntent.putExtra("panel_type", "panels");
									startActivityForResult(myIntent, 0);
								}
							});

						}  else if(me_value != null && me_value.get("value.POI_location") != null  ){

							// Map tabs need geo_startpoint and zoom under value.MAP_data as well
							// as POI_location.
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, AreaMapV.class);

									myIntent.putExtra("titleimage", subnames[0].toLowerCase());
									myIntent.putExtra("geostartpoint", me_value.get("value.MAP_data.geo_startpoint").data);
									myIntent.putExtra("locations", me_value.get("value.POI_location").data);
									myIntent.putExtra("zoom", me_value.get("value.MAP_data.zoom").data);
									startActivityForResult(myIntent, 0);
								}
							});


						}else if(subnames[0].equals("photos")) {

							name.split("\\|\\|");

							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, PanelListFragment.class);
									myIntent.putExtra("titleimage", subnames[0].toLowerCase());
									myIntent.putExtra("key", name);
									myIntent.putExtra("thumbs_url", "");
									myIntent.putExtra("panel_type", "");
									startActivityForResult(myIntent, 0);
								}
							});

						}else if(subnames[0].startsWith("gameday") || subnames[0].toLowerCase().startsWith("social")  ){

							name.split("\\|\\|");

							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, PanelListFragment.class);
									myIntent.putExtra("titleimage", subnames[0].toLowerCase());
									myIntent.putExtra("key", name);
									myIntent.putExtra("thumbs_url",subnames[1]);
									myIntent.putExtra("panel_type", "thumbs");
									startActivityForResult(myIntent, 0);
								}
							});

						} else if(value.data.startsWith("feed|"))
						{

							// This and the later branches call methods on value.data while the
							// footer is being built, so any tab that reaches them needs a data
							// string.
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Uses the same http:, https:, feed: extraction as the list's
									// feed entries.
									String titleimage = subnames[0].trim().toLowerCase();
									String xml = value.data;

									int startIndex = xml.indexOf("http:");

									if(startIndex == -1)
										startIndex = xml.indexOf("https:");
									if(startIndex == -1)
										startIndex = xml.indexOf("feed:");

									String url = xml.substring(startIndex).replace("feed:", "http:");

									Intent intent = new Intent();
									intent.putExtra("titleimage", titleimage);
									TheApplication.global.feedDict.clear();
									intent.putExtra("url", url);
									intent.setClass(PanelListActivityTrojanProject.this, FeedFragmentV.class);
									startActivityForResult(intent, 0);

								}
							});

						}else if(value.data.startsWith("twitter|")){

							imgview.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									int start = value.data.indexOf("|");
									String title = subnames[0];
									String twitter = value.data.substring(start + 1);
									//for twitter
									Intent in1 = new Intent(PanelListActivityTrojanProject.this, TwitterFragment.class);
									// The title passed on is a fixed text, not the tab's name.
									in1.putExtra("titleimage", "TROJAN BUZZ");
									in1.putExtra("twitterURL", twitter);
									in1.putExtra("fromPlayer", "no");
									startActivityForResult(in1, 0);
								}
							});

						}

						else if(value.data.startsWith("http://") || value.data.startsWith("nobar|")){
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent myIntent = new Intent(PanelListActivityTrojanProject.this, WebViewFragment.class);
									myIntent.putExtra("titleimage", name.trim().toLowerCase());
									myIntent.putExtra("url",value.data);
									myIntent.putExtra("isHome", true);
									startActivityForResult(myIntent,0);
								}
							});
						}

						else if(value.data.startsWith("awards|")){

							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									// awards| values pass the text after the first pipe as the
									// URL.
									int start = value.data.indexOf("|");
									String url = value.data.substring(start + 1);
									
									Intent ai = new Intent(PanelListActivityTrojanProject.this, Awards_TabNew.class);
									ai.putExtra("url", url);
									startActivity(ai);
								}
							});
						}else if(name.equals("privario")){

							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent intent = new Intent(PanelListActivityTrojanProject.this,MainActivityPrivaRio.class);
									intent.putExtra("titleimage", "Privario");
									intent.putExtra("isHome", false);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);

								}
							});
						}else if(name.equals("trojan way")){
							imgview.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(PanelListActivityTrojanProject.this,TrojanWay_New.class);
									startActivity(intent);
								}
							});
						}

						// Sorting and re-adding run once per tab, so the layout always holds the
						// buttons built so far in ascending order; orders 3, 1, 2 end up as 1, 2,
						// 3.
						Collections.sort(arrayfooter, new Comparator<ImageView>() {
							@Override
							public int compare(ImageView lhs, ImageView rhs) {

								return (int)lhs.getTag()-(int)rhs.getTag();
							}
						});

						linearLayout.removeAllViews();
						for(int i=0;i<arrayfooter.size();i++){

							linearLayout.addView(arrayfooter.get(i));
						}

						// Each button starts the spinner and requests its image under "but_" plus
						// the lowercased display name. Either callback stops the spinner, and the
						// image is set on the UI thread.
						startProgress();
						final OnDrawableReadyListenerNew listener = new OnDrawableReadyListenerNew() {
							@Override
							public void onDrawableReady(final Drawable dr) {
								runOnUiThread(new Runnable() {
									public void run() {
										stopProgress();
										imgview.setImageDrawable(dr);
									}
								});							}
						};
						controller.requestImage("but_"+subnames[0].toLowerCase(), true, listener, new StopSpinnerListener()
						{
							@Override
							public void stopSpinner() {
								stopProgress();
							}
						});
					}

				}

				// Keep the button row hidden until the footer has slid in
				linearLayout.setVisibility(View.GONE);
				// The footer slides up from one view height below over two seconds; when it ends,
				// the button row is shown and starts its sideways slide.
				scrollview.startAnimation(inFromButtomAnimation(scrollview,linearLayout));

				int ss=TheApplication.global.game_params.get("HomeScreen.Images.ImageNames").size();

				String bimg,img;
				if(ss > 0){
					bimg = TheApplication.global.imageUrl+"/"+TheApplication.global.game_params.get("HomeScreen.Images.ImageNames").getAt((int)(Math.random()*ss)).data;
					img = TheApplication.global.game_params.get("HomeScreen.Images.ImageNames").getAt((int)(Math.random()*ss)).data;
					img = img.substring(0, img.indexOf("."));
				}
			}
		}
	}

	/**
	 * Moves the row from one parent width to the right to 0.4 widths to the left over two seconds
	 * and holds it there, then hands over to inFromLeftAnimation.
	 */
	Animation inFromRightAnimation(final HorizontalScrollView scrollview,final LinearLayout linearLayout) {
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, -0.4f,	Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(2000);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		inFromRight.setFillAfter(true); 
		inFromRight.setFillEnabled(true);
		inFromRight.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				linearLayout.startAnimation(inFromLeftAnimation(scrollview));
			}
		});

		return inFromRight;
	}

	Animation inFromButtomAnimation(final HorizontalScrollView scrollview,final LinearLayout linearLayout) {
		// Starts one full view height below the view's place and ends at that place; fill-after is
		// not set, so no offset remains after it ends.
		Animation marginAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		marginAnimation.setDuration(2000);
		marginAnimation.setInterpolator(new AccelerateInterpolator());
		marginAnimation.setFillEnabled(true);
		marginAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				//Note:Do Linear layout visible before sliding this bellow layout other it will cause problem
				linearLayout.setVisibility(View.VISIBLE);
				linearLayout.startAnimation(inFromRightAnimation(scrollview,linearLayout));

			}
		});
		return marginAnimation;
	}

	/**
	 * Ends the sequence by sliding from 0.4 parent widths to the left back to the resting place in
	 * 800 ms and keeping that end state.
	 */
	Animation inFromLeftAnimation(final HorizontalScrollView scrollview) {
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(800);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		inFromRight.setFillAfter(true);
		inFromRight.setFillEnabled(true);
		inFromRight.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		return inFromRight;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case CommonMethod.REQUEST_FOR_READ:
			// An empty result array, which the platform returns when the request is interrupted,
			// counts as denied.
			CommonMethod.getInstance().getPdfFragment(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED,this,false,0,"",true);
			break;
		case CommonMethod.REQUEST_FOR_WRITE:
			CommonMethod.getInstance().getPdfFragment(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED,this,false,0,"",true);
			break;
		case CommonMethod.REQUESTFOR_R_AND_W:
			boolean permission = grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
			CommonMethod.getInstance().getPdfFragment(permission,this,false,0,"",true);
			break;
		}
	}
}
