/*
 * Shows a list of program panels built from the children of a PList and opens each panel's target
 * when it is tapped. For every child, the image name is the part of qname after "::", cut at "||"
 * when present, with spaces turned into underscores, then fetched as a PNG from the media URL plus
 * "/PT/panels_65/". Downloaded drawables go into image_cache on the UI thread and are pushed to
 * the adapter with notifyList. onCreateView must run before onResume, because the image callbacks
 * use trojan and adapter, which are set there.
 */
package org.welrivel.tabs.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.trojanway.AnimatedImageView;
import com.evnolin.uscgameday.trojanway.SampleLinesStyledLayout;
import com.evnolin.uscgameday.trojanway.TrojanWayList_New;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.HashMap;

/**
 * Needs pList before the view is created; the no-argument constructor leaves it null, so the list
 * starts empty and onResume requests nothing.
 */
public class USCExperienceScreenFragment_New extends Fragment {

	ListView listView;
	TrojanWayProgramsAdapter adapter;

	private HomeScreenActivity2 trojan;

	/* The image_cache is a HashMap of all downloaded images - get passed to adapters, etc */
	private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();

	PList pList;

	public USCExperienceScreenFragment_New() {
	}

	public USCExperienceScreenFragment_New(PList pList) {
		this.pList = pList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Requests the panel images again on each resume, on top of those already queued by
		// listUpdate from onCreateView; each arriving image overwrites its entry in image_cache,
		// keyed by the full URL.
		if (null != pList) {
			if ((null != pList.array) && (pList.array.size() > 0)) {
				String imgURL = getString(R.string.trojanway_media_url) + "/PT/panels_65/";
				for (int i = 0; i < pList.array.size(); i++) {
					PList pLayer = pList.array.get(i);
					String imgPath;
					if (pLayer.qname.contains("||")) {
						imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::")+2, pLayer.qname.indexOf("||"));
					}
					else {
						imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::")+2, pLayer.qname.length());
					}
					imgPath = imgPath.replaceAll(" ", "_");
					String imgPath1 = imgURL + imgPath + ".png";
					final String imgPath2 = imgPath1;
					((TitleBarBaseActivity) getActivity()).controller.requestImage(imgPath1, true, new OnDrawableReadyListenerNew() {
						@Override
						public void onDrawableReady(final Drawable dr) {
							// The drawable may arrive off the main thread, so the cache write and
							// the adapter update are posted to the UI thread.
							trojan.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									image_cache.put(imgPath2, dr);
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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_tab_first_screen, container, false);
		// Expects an arguments bundle; Bundle.getInt gives 0 when "order" is absent. The value is
		// handed on to a web page opened from this list.
		final int order = getArguments().getInt("order");

		listView = (ListView) view.findViewById(R.id.listViewAwards);

		// Must be set before listUpdate below, which uses trojan.controller.
		trojan = (HomeScreenActivity2) getActivity();
		adapter = new TrojanWayProgramsAdapter(getActivity(), pList, image_cache, TheApplication.global.imageLoader);
		adapter.setwidth(getActivity().getResources().getDisplayMetrics().widthPixels);
		listView.setAdapter(adapter);
		listUpdate(pList, adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				LinearLayout  ll = (LinearLayout) v;
				ImageView imgView = (ImageView) ll.findViewById(R.id.imageView1);
				// A row acts on a tap only once its image view has a background.
				if (null != imgView.getBackground()) {
					String title = pList.array.get(position).qname;
					if (title.contains("||")) {
						// The title uses the same "::" to "||" slice as the image name, but keeps
						// its spaces.
						title = title.substring(title.indexOf("::")+2, title.indexOf("||"));
					}
					else {
						title = title.substring(title.indexOf("::")+2);
					}
					// The child "value" decides the target. "iconport" opens an image view, data
					// starting with "http:" or "https:" opens a web page, and anything else is
					// treated as a nested PList.
					if (pList.array.get(position).get("value").data.equals("iconport")) {
						if (pList.array.get(position).qname.contains("||")) {
							// Everything after "||" is the image URL. With the "kenburns-" prefix,
							// "kenburns-pic.jpg" becomes "pic.jpg" before it is passed to the
							// animated image screen.
							String imageURL = pList.array.get(position).qname.substring(pList.array.get(position).qname.indexOf("||")+2);
							if (imageURL.startsWith("kenburns-")) {
								imageURL = imageURL.substring(imageURL.indexOf("-")+1);
							}
							Intent i = new Intent(getActivity(), AnimatedImageView.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("Images" , pList.array.get(position).get("iconport"));
							bundle.putString("ImageUrl", imageURL);
							bundle.putString("Title", title);
							i.putExtras(bundle);
							startActivity(i);							
							
						}
						else {
							// An "iconport" entry without "||" opens the styled layout with only
							// the image list and the title.
							Intent intent = new Intent(getActivity(), SampleLinesStyledLayout.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("Images" , pList.array.get(position).get("iconport"));
							bundle.putString("Title", title);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
					else if (pList.array.get(position).get("value").data.startsWith("http:") || pList.array.get(position).get("value").data.startsWith("https:")) {
						WebViewFragment webActivity = new WebViewFragment();
						Bundle webArgs = new Bundle();
						// Passes qname without its first three characters as the title image.
						webArgs.putString("titleimage", pList.array.get(position).qname.substring(3));
						webArgs.putString("url", pList.array.get(position).get("value").data);
						webArgs.putString("Title", title);
						
						webArgs.putBoolean("hasSlideMenu", false);
						webArgs.putBoolean("isHome", false);
						webArgs.putInt("order", order);
						webActivity.setArguments(webArgs);
						TheApplication.global.changeFragment(webActivity, getActivity(), false, order);
					}
					else {
						// Any other value is sent whole as the "PList" extra, so the next screen
						// can list that child's own children.
						Intent i = new Intent(getActivity(), TrojanWayList_New.class);
						i.putExtra("PList", pList.array.get(position).get("value"));
						i.putExtra("Title", title);
						startActivity(i);
					}
				}
			}
		});
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void listUpdate(PList pList, final TrojanWayProgramsAdapter adapter) {

		// Runs before this batch of image requests is queued.
		trojan.controller.refreshImageUrlQueue();

		if (null != pList) {
			if ((null != pList.array) && (pList.array.size() > 0)) {
				String imgURL = getString(R.string.trojanway_media_url) + "/PT/panels_65/";
				for (int i = 0; i < pList.array.size(); i++) {
					PList pLayer = pList.array.get(i);
					String imgPath;
					if (pLayer.qname.contains("||")) {
						imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::")+2, pLayer.qname.indexOf("||"));
					}
					else {
						imgPath = pLayer.qname.substring(pLayer.qname.indexOf("::")+2, pLayer.qname.length());
					}
					imgPath = imgPath.replaceAll(" ", "_");
					String imgPath1 = imgURL + imgPath + ".png";
					final String imgPath2 = imgPath1;
					trojan.controller.requestImage(imgPath1, true, new OnDrawableReadyListenerNew() {
						@Override
						public void onDrawableReady(final Drawable dr) {
							trojan.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									image_cache.put(imgPath2, dr);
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
	}
}
