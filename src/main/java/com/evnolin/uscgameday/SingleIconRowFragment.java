/*
 * Shows one home-screen tab either as a web page or as a list of entries, with a footer row of tab
 * buttons that slides in through chained animations. onActivityCreated reads the tab's dictionary
 * from the global game parameters, picks the view mode from panel_type, wires the list and then
 * builds the footer. onResume refills the list from that dictionary whenever the list is showing.
 * In the panels and thumbs modes, row images are requested through the host HomeScreenActivity2's
 * controller and kept in image_cache by path, which the adapters read when they bind rows. Row
 * clicks go out through listener and footer clicks through menu_listener, so both must be set
 * before the user taps.
 */
package com.evnolin.uscgameday;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnolin.uscgameday.Twitter.CustomImageview1;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SingleIconRowFragment extends Fragment {

	/**
	 * Values read by onActivityCreated and the adapters: key selects the tab dictionary,
	 * panel_type picks the mode, weburl feeds the web view and thumbs_url is the prefix of every
	 * row image path.
	 */
	String	key,
			weburl,
			thumbs_url,
			titleimage,
			panel_type;

	ListView		lv;
	ArrayAdapter<PanelInfoItem>	adapter;
	WebView 		wv;
	/**
	 * Entries of this dictionary become list rows. It stays null if the lookup throws, and the
	 * list then stays empty.
	 */
	PList 			dict; // data
	OnMenuButtonClickedListener menu_listener;
	/**
	 * Set only in the text-list mode. setupListViewData then adds rows without requesting images
	 * and sorts them once at the end.
	 */
	boolean no_images = false;
	PanelListItemClickListener	listener;
	Typeface mainTypeface;

    private int width;
    private int height;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to container
		// itself.
		View fragment_layout = inflater.inflate(R.layout.frag_singleiconrow_home, container, false);
		return fragment_layout;
	}

	/**
	 * One list row: name is the dictionary key, url is that entry's data string, and drawable is
	 * filled in later by an image callback.
	 */
	public class PanelInfoItem {
		String name, url;
        Drawable drawable;
		PanelInfoItem (String key, String value) {
			this.name = key;
			this.url = value;
		}

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		try
		{
		// A key containing "tube" is looked up as an entry of the Tabs value, and any other key is
		// a path segment of its own. A failed lookup is only printed, so dict may stay null.
		if(key.contains("tube") )
		{
			PList tabs = TheApplication.global.game_params.get(new String[]{"HomeScreen", "Tabs", "value"}, 0);
			dict = tabs.get(key);
		}
		else
			dict = TheApplication.global.game_params.get(new String[]{"HomeScreen", "Tabs", key, "value"}, 0);
		}
		catch(Exception ex)
		{ex.printStackTrace();}

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;

		lv = (ListView) getView().findViewById(R.id.listView);
		wv = (WebView) getView().findViewById(R.id.webView);
		
		// panel_type "nobar" shows only the web view, "panels" an image list, "thumbs" a thumbnail
		// list, and any other value, null included, a text-only list.
		if ("nobar".equals(panel_type)) { // web page
			lv.setVisibility(View.GONE);
			wv.setVisibility(View.VISIBLE);
			setupWebView();
		} else if ("panels".equals(panel_type)) { // videos
			lv.setVisibility(View.VISIBLE);
			wv.setVisibility(View.GONE);
			adapter = new LVAdapter(getActivity(), R.layout.videos_row);
			setupListView();
		} else if("thumbs".equals(panel_type)) { // image thumbnails list
			lv.setVisibility(View.VISIBLE);
			wv.setVisibility(View.GONE);
			adapter = new LVAdapterThumbs(getActivity(), R.layout.panels_list_row);
			setupListView(); 
		} else {
			lv.setVisibility(View.VISIBLE);
			wv.setVisibility(View.GONE);
			adapter = new LVAdapterString(getActivity(), R.layout.panels_textlist_row);
			no_images = true;
			setupListView();
		}
		
		
		// Made visible before setFooter, which hides the inner button row and animates this scroll
		// view into place.
		getView().findViewById(R.id.scrollView).setVisibility(View.VISIBLE);

		setFooter();
		
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * Updated on every scroll and reapplied after each refill, so a resumed list comes back at the
	 * same first row.
	 */
	private int listViewFirstelement = 0 ;//to manage the list scrolling position
	private void setupListView() {
		lv.setSelection(listViewFirstelement);
    	lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listViewFirstelement = firstVisibleItem;
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				// Passes the tapped row together with this tab's key and dictionary to the click
				// listener.
				PanelInfoItem pi = adapter.getItem(i);
				listener.onListItemClicked(pi, key, dict);
			}
			
		});
		// The adapter starts empty. Rows appear once setupListViewData fills it from onResume.
		lv.setAdapter(adapter);
	}

	private void setupWebView() {
		// A null weburl leaves the web view empty.
		if (weburl != null) wv.loadUrl(weburl);
	}
	/**
	 * Drawables by image path, shared by image callbacks and adapters. It is written only on the
	 * UI thread and is never cleared here.
	 */
	private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();


	/**
	 * Rebuilds every row from dict. It clears the adapter first, so repeated resumes never
	 * duplicate rows.
	 */
	private void setupListViewData() {
		
        adapter.clear();

		if (dict != null && dict.getMap() != null) {
	        WeakReference<HomeScreenActivity2> activity = null;
            if(getActivity() instanceof HomeScreenActivity2)
                activity = new WeakReference<HomeScreenActivity2>((HomeScreenActivity2) getActivity());
			
			for (Map.Entry<String, PList> me: dict.getMap().entrySet()) {
				final String key = me.getKey();
				String value = me.getValue().data;
				if (no_images) adapter.add(new PanelInfoItem(key, value));
				else {
					String imgName = CommonMethod.getImgName(key);
					// For example, thumbs_url "T" and a getImgName result of "Game Day" give
					// "T/Game_Day.png". LVAdapter rebuilds the same string to find this image in
					// image_cache.
					final String img_path = thumbs_url + "/" + imgName.replace(' ', '_') + ".png";

                    PanelInfoItem pi = new PanelInfoItem(key, value);
					adapter.add(pi);
                    final PanelInfoItem pi_final = pi;
                    // Sorting after every add keeps the rows in ascending, case-sensitive name
                    // order while images arrive. With String.compareTo, "Zeta" sorts before
                    // "alpha".
                    adapter.sort(new Comparator<SingleIconRowFragment.PanelInfoItem>() {
                    @Override
                    public int compare(SingleIconRowFragment.PanelInfoItem panelInfoItem, SingleIconRowFragment.PanelInfoItem panelInfoItem2) {
                        return panelInfoItem.name.compareTo(panelInfoItem2.name);
                    }
                });

                    // Only a live HomeScreenActivity2 host with a video list gets a spinner and
                    // image requests. Under any other host the rows carry names without images.
                    if(activity != null && activity.get() != null && !activity.get().isFinishing()) {
                        if(adapter instanceof LVAdapter) activity.get().startProgress();

            if(adapter instanceof LVAdapter) {
              final WeakReference<HomeScreenActivity2> reference = activity;

              OnDrawableReadyListenerNew drawableListener = new OnDrawableReadyListenerNew() {
                @Override
                public void onDrawableReady(final Drawable dr) {
                    Log.i("SingleIconRowFragment", "onDrawableReady img_path " + img_path);
                  // Set on the callback's thread. Row binding reads image_cache, not this field.
                  pi_final.drawable = dr;

                  // The image callback may arrive off the UI thread. The cache is written and the
                  // adapter notified on the UI thread, the adapter only while the activity is alive.
                  HomeScreenActivity2 host = reference.get();
                  if (host == null) return;
                  host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image_cache.put(img_path, dr);

                        if(    reference != null
                            && reference.get() != null
                            && !reference.get().isFinishing()) {

                            reference.get().stopProgress();
                            adapter.notifyDataSetChanged();
                        }
                    }
                  });
                }
              };
              // Request drawable from controller
	              activity.get().controller.requestImage(img_path, true, drawableListener
	                      , new StopSpinnerListener() {
		                  @Override public void stopSpinner() {
		                      if(    reference != null
		                          && reference.get() != null
		                          && !reference.get().isFinishing()) {
					                  reference.get().stopProgress();
					              }
		                  }
	              });
                    }
					}
            }
			}
			// Text rows are added unsorted and sorted once here, with the same ascending name
			// order.
			if (no_images) {
				adapter.sort(new Comparator<PanelInfoItem>() {
					@Override
					public int compare(PanelInfoItem panelInfoItem, PanelInfoItem panelInfoItem2) {
						return panelInfoItem.name.compareTo(panelInfoItem2.name);
					}
				});
            }
		}

        // Restores the saved scroll position when the refilled list is long enough to hold it.
        if(adapter.getCount() >= listViewFirstelement ) {
            lv.setSelection(listViewFirstelement);
        }
    }

	@Override
	public void onResume() {
		// Only visible lists are refilled, so the web view mode skips the rebuild. lv is always
		// assigned by this point because onActivityCreated runs before onResume.
		if (lv.getVisibility() == View.VISIBLE) {
    		setupListViewData();
		}
		super.onResume();
	}
	/**
	 * Keeps the row's ImageView so recycled rows skip findViewById.
	 */
	private class ViewHolderLVAdapter {
		public ImageView image;
	}
	/**
	 * Adapter for the "panels" mode. Each row shows only an image taken from image_cache.
	 */
	public class LVAdapter extends ArrayAdapter<PanelInfoItem> {
	    private float heightAspectRatio = -1.0f;
	    private float tempHeightAspectRatio = -1.0f;
		public LVAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		private String img_path;
		public void notifyDataSetChangedL(String _imp_path) {
			img_path = _imp_path;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row;
			PanelInfoItem pi = getItem(position);
			String imgName = CommonMethod.getImgName(pi.name);
			// Built exactly as in setupListViewData, so the key matches what the image callback
			// stored.
			String img_path = thumbs_url + "/" + imgName.replace(' ', '_') + ".png";

			if (convertView == null) {
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
				row = vi.inflate(R.layout.videos_row, null);
				ViewHolderLVAdapter holder = new ViewHolderLVAdapter();
				holder.image = (ImageView) row.findViewById(R.id.imageView1);
				row.setTag(holder);
			} else {
				row = convertView;
			}
			
			ViewHolderLVAdapter holder = (ViewHolderLVAdapter) row.getTag();

            // A row whose image has not arrived shows the no_image placeholder, and it is redrawn
            // when the callback calls notifyDataSetChanged.
            Drawable drawable = image_cache.get(img_path);
			if (drawable == null) {
			  holder.image.setImageResource(R.drawable.no_image);
			} else {
			  holder.image.setImageDrawable(drawable);
			}
			
			return row;
		}

	}
	/**
	 * Adapter for the text-only mode. Each row shows getImgName of the entry name in the
	 * configured title color and typeface.
	 */
	public class LVAdapterString extends ArrayAdapter<PanelInfoItem> {
		int			resource;
		public LVAdapterString(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			resource = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			PanelInfoItem pi = getItem(position);
			if (convertView == null) {
				// New rows wrap the inflated layout in a LinearLayout, so a recycled convertView
				// can always be cast back to LinearLayout.
				row = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(resource, row, true);
			} else {
				row = (LinearLayout) convertView;
			}
			
			TextView row_tv = (TextView) row.findViewById(R.id.textView);		
			if(mainTypeface != null)
				row_tv.setTypeface(mainTypeface);

            // Requires "colors.title" in root_config, because .data is read without a null check.
            row_tv.setTextColor(PListParser.stringToColor(TheApplication.global.root_config.get("colors.title").data));

			String imgName = CommonMethod.getImgName(pi.name);
            row_tv.setText(imgName);

			return row;
		}
	}
	/**
	 * Adapter for the "thumbs" mode. Each row shows a title and a thumbnail that it requests
	 * itself the first time that path is bound.
	 */
	public class LVAdapterThumbs extends ArrayAdapter<PanelInfoItem> {
		int resource;
		LayoutInflater lf;
		public LVAdapterThumbs(Context context, int textViewResourceId) {			
			super(context, textViewResourceId);
			resource = textViewResourceId;
			lf = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PanelInfoItem pi = getItem(position);
			View row;
			String imgName = CommonMethod.getImgName(pi.name);
			final String img_path = thumbs_url + "/" + imgName.replace(' ', '_') + ".png";
			if (convertView == null) {
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
				row = vi.inflate(R.layout.list2, null);
			} else {
				row = convertView;
			}
			TextView tv_title = (TextView)row.findViewById(R.id.listitem);
			if(mainTypeface != null)
				tv_title.setTypeface(mainTypeface);
            CustomImageview1 img = (CustomImageview1)row.findViewById(R.id.image);

            // The border color is optional. Without "colors.thumb_border" the image keeps its
            // layout background.
            if(TheApplication.global.root_config.get("colors.thumb_border") != null) {
		        img.setBackgroundColor(PListParser.stringToColor(TheApplication.global.root_config.get("colors.thumb_border").data));
            }
			tv_title.setTextColor(PListParser.stringToColor(TheApplication.global.root_config.get("colors.title").data));
            String title = imgName;
            tv_title.setText(title);
			final ImageView tv_image = (ImageView)row.findViewById(R.id.image);
			tv_image.setTag(R.id.image, img_path);
			// A failed load is cached as null too, so it is not requested again on every rebind.
			if (image_cache.containsKey(img_path)) {
				tv_image.setImageDrawable(image_cache.get(img_path));
			} else
			{
                if(getActivity() instanceof HomeScreenActivity2) {
                    final HomeScreenActivity2 homeactivity = (HomeScreenActivity2) getActivity();
	                // Requests the thumbnail when the row is bound and it is not cached yet. The
	                // drawable is set on the UI thread, on the ImageView captured for this bind
	                // while it still shows this row.
	                homeactivity.controller.requestImage(img_path, true, new OnDrawableReadyListenerNew() {
		                @Override
		                public void onDrawableReady(final Drawable drawable) {
			                homeactivity.runOnUiThread(new Runnable() {
				                @Override
				                public void run() {
					                image_cache.put(img_path, drawable);
					                if (img_path.equals(tv_image.getTag(R.id.image)))
						                tv_image.setImageDrawable(drawable);
					                // The list is redrawn and rebound so that rows showing this
					                // path pick the image up from image_cache.
					                lv.postInvalidate();
					                notifyDataSetChanged();
				                }
			                });
		                }
	                }, new StopSpinnerListener() {
		                @Override
		                public void stopSpinner() {}
	                });
                }
			}


            return row;

		}
	}
	
	/**
	 * Builds the footer buttons from every tab in HomeScreen.Tabs, then starts the slide-in
	 * animation. If game parameters are missing, it shows a network error and clears game_name
	 * instead.
	 */
	private void setFooter() {
		if (getActivity().isFinishing()) return;
		if (TheApplication.global.game_params == null && !getActivity().isFinishing()) {
			NativeHelper.showError(getResources().getString(R.string.network_error), 0, getActivity());
			TheApplication.global.game_name = null;return;
		}

    	PList buttons = TheApplication.global.game_params.get("HomeScreen.Images.Display");
	    // HomeScreen.Images.Display must hold at least three elements, or this line throws.
	    final String row_num = buttons.array.get(2).data;
		final LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.linearLayout);
		final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) getView().findViewById(R.id.scrollView);
		final ArrayList<ImageView> arrayfooter = new ArrayList<ImageView>();
    	final PList tabs = TheApplication.global.game_params.get("HomeScreen.Tabs");
    	for (final Map.Entry<String, PList> me: tabs.getMap().entrySet()) {
    		// Every tab needs a numeric "order" entry, or parseInt throws. Order 0 means the tab
    		// has no footer button.
    		final int order = Integer.parseInt(me.getValue().get("order").data);
            final String name = me.getKey();
            if(order == 0)
                continue;

    		// The button image key uses only the first part before "||". "Videos||Extra" gives
    		// "but_videos".
    		final String[] subnames = name.split("\\|\\|");
    		final ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams vp =
			        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Buttons are square at one ninth of the screen height, so a 1920-pixel-high screen
            // gives 213-pixel buttons.
            vp.height = getResources().getDisplayMetrics().heightPixels / 9;

            vp.width = getResources().getDisplayMetrics().heightPixels / 9;
            imageView.setLayoutParams(vp);
	        // The order is stored in the tag for the comparator below.
	        imageView.setTag(order);

	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);


	        // order -1 gets a listener and an image but is not shown in the footer
	        if(order != -1)
    	    arrayfooter.add(imageView);

    		imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu_listener.onMenuButtonClicked(me);
				}
			});

			// The list is sorted and the row rebuilt on every pass, so after the last tab the row
			// holds every shown button in ascending order.
			Collections.sort(arrayfooter, new Comparator<ImageView>() {

    			@Override
				public int compare(ImageView buttonInfo, ImageView buttonInfo2) {
					// Subtracting the tags orders the buttons by ascending order value, so order 1
					// comes before order 3.
					return (Integer) buttonInfo.getTag() - (Integer) buttonInfo2.getTag();
				}
			});
    		linearLayout.removeAllViews();
    		for(int i=0;i<arrayfooter.size();i++)
    		{
	        linearLayout.addView(arrayfooter.get(i));

    		}
			    if(getActivity() instanceof HomeScreenActivity2)
			    {
					final HomeScreenActivity2 homeactivity = (HomeScreenActivity2) getActivity();
					homeactivity.startProgress();
					// Each button shows the spinner for its own image request. The spinner stops
					// when the image arrives or when the controller calls stopSpinner.
					homeactivity.controller.requestImage("but_" + subnames[0].toLowerCase(), true, new OnDrawableReadyListenerNew() {
					@Override
					public void onDrawableReady(final Drawable dr) {

					homeactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					homeactivity.stopProgress();
					imageView.setImageDrawable(dr);
			        }
					});

					}
					}, new StopSpinnerListener() {
						@Override
						public void stopSpinner() {
							homeactivity.stopProgress();
						}
					});

			    }


    	}

		// The button row stays hidden while the scroll view slides up, and inFromButtomAnimation
		// reveals it when the slide ends.
		linearLayout.setVisibility(View.GONE);
		horizontalScrollView.startAnimation(inFromButtomAnimation(horizontalScrollView, linearLayout));
	}

	// Slides the footer in from the bottom, then chains the right and left slides of the buttons
	Animation inFromButtomAnimation(final HorizontalScrollView horizontalScrollView, final LinearLayout linearLayout)
	{
		// Moves from one full own height below the resting place up to it over two seconds,
		// accelerating.
		Animation inFromButtom = new TranslateAnimation
				(
						Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, +1.0f,Animation.RELATIVE_TO_SELF, 0.0f
				);
		inFromButtom.setDuration(2000);
		inFromButtom.setInterpolator(new AccelerateInterpolator());
		inFromButtom.setFillEnabled(true);
		inFromButtom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Shows the buttons and chains the horizontal slide, so the three animations run
				// one after another.
				linearLayout.setVisibility(View.VISIBLE);
				linearLayout.startAnimation(inFromRightAnimation(horizontalScrollView,linearLayout));
			}
		});
		return inFromButtom;
	}

	Animation inFromRightAnimation(final HorizontalScrollView horizontalScrollView, final LinearLayout linearLayout)
	{
		// In a parent 1000 pixels wide, the buttons start 1000 pixels to the right and end 400
		// pixels to the left over two seconds.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, -0.4f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(2000);

		inFromRight.setInterpolator(new AccelerateInterpolator());
		// Fill-after holds the row at the left offset until inFromLeftAnimation starts from that
		// same point.
		inFromRight.setFillAfter(true);
		inFromRight.setFillEnabled(true);
		inFromRight.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				linearLayout.startAnimation(inFromLeftAnimation(horizontalScrollView));

			}
		});
		return inFromRight;
	}

	Animation inFromLeftAnimation(final HorizontalScrollView horizontalScrollView)
	{
		// Returns the row from 40 percent of the parent width on the left to its resting place in
		// 800 ms, and fill-after keeps it there.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(800);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		inFromLeft.setFillAfter(true);
		inFromLeft.setFillEnabled(true);
		return inFromLeft;
	}


}
