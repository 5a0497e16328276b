/*
 * Lists the entries of a PList passed as the "PList" extra, using TrojanWayProgramsAdapter for the
 * rows. Panel images are fetched through the inherited controller into image_cache and pushed to
 * the adapter. Tapping a row routes on its "value" child. An "iconport" value opens
 * AnimatedImageView or SampleCirclesStyledLayout, an http or https value opens a WebViewFragment,
 * and any other value starts a fresh instance of this activity on the nested PList, giving a
 * drill-down. Rows with no value act only when their data starts with "roster-cbs" and the qname
 * carries an image. onStart sets the row width and requests images each time the activity becomes
 * visible, and refreshImageUrlQueue is called in onCreate, onPause and onStop around those
 * requests.
 */
package com.evnolin.uscgameday.trojanway;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.HashMap;

import org.welrivel.tabs.fragment.TrojanWayProgramsAdapter;

public class TrojanWayList_New extends TitleBarBaseActivity {
	private static final String TAG = TrojanWayList_New.class.getSimpleName();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Keyed by full image URL and shared with the adapter; it is only written on the UI thread in
	 * listUpdate.
	 */
	private HashMap<String,Drawable> image_cache = new HashMap<String,Drawable>();
	private TrojanWayProgramsAdapter adapter ;
	private PList pList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trojan_way_list);
		
		Logger.logE(TAG, "This = " + this);
		
		Bundle extras = getIntent().getExtras();
		pList = (PList) extras.getSerializable("PList");
		String titleName = extras.getString("Title");
		super.setTitleName(titleName);
				
		ListView list = (ListView) findViewById(R.id.listView1);
		
		Button back_button = (Button) findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				TrojanWayList_New.this.finish();
			}
		});
	
		Button home_button = (Button) findViewById(R.id.trojan_way_shortcut_button);
		home_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		controller.refreshImageUrlQueue();
		
		adapter = new TrojanWayProgramsAdapter(this, pList,  image_cache, imageLoader);
		
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// A row without a "value" child falls to the roster branch below.
					PList valueList = pList.array.get(position).get("value");
					if (valueList != null) {
						// qname has the form "...::title" optionally followed by "||imageUrl"
						String pListTitle = pList.array.get(position).qname;
						// For a qname "x::Football||kenburns-pic.jpg" the title is "Football";
						// with no "::" the index is -1, so the title starts at the second
						// character.
						if (pListTitle.contains("||")) {
							pListTitle = pListTitle.substring(pListTitle.indexOf("::") + 2, pListTitle.indexOf("||"));
						} else {
							pListTitle = pListTitle.substring(pListTitle.indexOf("::") + 2);
						}

						valueList = pList.array.get(position).get("value");
						if (valueList.data.equals("iconport")) {
							if (pList.array.get(position).qname.contains("||")) {
								String imageURL = pList.array.get(position).qname.substring(pList.array.get(position).qname.indexOf("||")+2);
								// Only the text up to the first hyphen is dropped, so
								// "kenburns-a-b.jpg" becomes "a-b.jpg".
								if (imageURL.startsWith("kenburns-")) {
									imageURL = imageURL.substring(imageURL.indexOf("-") + 1);
								}
								Intent i = new Intent(TrojanWayList_New.this, AnimatedImageView.class);
								Bundle bn = new Bundle();
								bn.putSerializable("Images", pList.array.get(position).get("iconport"));
								bn.putString("ImageUrl", imageURL);
								bn.putString("Title", pListTitle);						
								i.putExtras(bn);
								startActivity(i);
							} else {
								Intent intent = new Intent(TrojanWayList_New.this, SampleCirclesStyledLayout.class);
								Bundle bn = new Bundle();
								bn.putSerializable("Images", pList.array.get(position).get("iconport"));
								bn.putString("Title", pListTitle);						
								intent.putExtras(bn);	
								startActivity(intent);					
							}				
						} else if (pList.array.get(position).get("value").data.startsWith("http:") || pList.array.get(position).get("value").data.startsWith("https:")) {
							Intent intent = new Intent(TrojanWayList_New.this, WebViewFragment.class);  
							intent.putExtra("titleimage", pList.array.get(position).qname);  // Text for header
							intent.putExtra("url", pList.array.get(position).get("value").data);
							intent.putExtra("Title", pListTitle);						
							TheApplication.global.changeFragment(Fragment.instantiate(TrojanWayList_New.this, WebViewFragment.class.getName(), intent.getExtras()), TrojanWayList_New.this, false, 0);
						} else {
							// Drill-down: the nested PList becomes the list of a new instance of
							// this same activity.
							Intent i = new Intent(TrojanWayList_New.this, TrojanWayList_New.class);
							i.putExtra("PList", pList.array.get(position).get("value"));
							i.putExtra("Title", pListTitle);						
							startActivity(i);	
						}
					}
					else {
						if (pList.array.get(position).data.startsWith("roster-cbs")) {
							if (pList.array.get(position).qname.contains("||")) {
								String imageURL = pList.array.get(position).qname.substring(pList.array.get(position).qname.indexOf("||")+2);
								if (imageURL.startsWith("kenburns-")) {
									imageURL = imageURL.substring(imageURL.indexOf("-") + 1);
								}
								Intent i = new Intent(TrojanWayList_New.this, AnimatedImageView.class);
								Bundle bn = new Bundle();
								bn.putString("ImageUrl", imageURL);
								// This uses the current screen's title, not the row's, because no
								// row title is parsed in this branch.
								bn.putString("Title", titleName);		
								// The url keeps the data from the first "|" on, bar included, so
								// "roster-cbs|abc" passes "|abc"; data without a bar throws, and
								// the catch below catches it.
								i.putExtra("url", pList.array.get(position).data.substring(pList.array.get(position).data.indexOf("|")));
								i.putExtras(bn);
								startActivity(i);
							}
						}						
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The width is set before listUpdate queues the image requests.
		adapter.setwidth(metrics.widthPixels);
		
		listUpdate(pList, adapter, image_cache);
	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
		controller.refreshImageUrlQueue();
	}

	@Override
	protected void onStop() {
		super.onStop();
		controller.refreshImageUrlQueue();
	}

	/**
	 * For each entry it builds media base + "/PT/panels_65/" + the qname title with spaces turned
	 * into underscores + ".png", so "x::Spirit Week" requests ".../Spirit_Week.png". Each result
	 * is stored under that URL and the adapter is refreshed.
	 */
	private void listUpdate(PList pList,final TrojanWayProgramsAdapter adapter, final HashMap<String,Drawable> image_cache) {
        // A null or empty list queues no requests.
        if (pList == null || pList.array == null || pList.array.size() <= 0) {
        	return;
        }
        String imgURL = getString(R.string.trojanway_media_url) + "/PT/panels_65/";
        
        for (int i=0; i < pList.array.size(); i++) {
        	
		String imgPath;
			PList pLayer = pList.array.get(i);
			
			if (pLayer.qname.contains("||")) {				
				imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::") +2, pLayer.qname.indexOf("||"));
			} else {
				imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::") +2, pLayer.qname.length());
			}
			
			imgPath = imgPath.replaceAll(" ", "_");
		
			final String imgPath1 = imgURL + imgPath + ".png";	 
			controller.requestImage(imgPath1 , true,
					new OnDrawableReadyListenerNew() {
						@Override
						public void onDrawableReady(final Drawable dr) {
							// The result is posted to the UI thread, so the unsynchronized map and
							// the adapter are only changed there.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									image_cache.put(imgPath1, dr);
									adapter.notifyList(image_cache);
								}
							});
						}
					}, new StopSpinnerListener() {							
						@Override
						public void stopSpinner() {
						}
					});			
      }
        
	}	
}
