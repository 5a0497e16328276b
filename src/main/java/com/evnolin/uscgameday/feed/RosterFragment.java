/*
 * Shows a team roster as a list whose first row is a tab bar for sorting by name or number, with
 * one player per row after it. onActivityCreated builds the adapter, sets up the title bar and the
 * home/back buttons, and requests the roster XML through XmlParserController. The result arrives
 * in setScreenData, goes through the handler to updateUI, which fills the adapter with player
 * entries and sorts them by last name. The sort methods reorder the adapter and set
 * isSortByNumber, which getView reads to choose the checked tab each time row 0 is rebuilt.
 * Tapping a player row opens DetailActivity2 with that player's detail feed address.
 */
package com.evnolin.uscgameday.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorririx.Logs.Logger;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.css.DefaultLabel;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.CommonMethod;
import com.evnolin.uscgameday.util.SegmentedGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.Comparator;

public class RosterFragment extends Fragment implements IActionController,
		IScreen {
	private View parentView;
	private String url;
	/**
	 * Base address for thumbnails. For example, urlforimages "img" and game name "fb" give
	 * "img/fb", and getView then appends "/rosterthumbs/<bio_id>.<extension>".
	 */
	private String thumbURL;
	private String extension;
	/**
	 * Read by getView to decide which tab is checked when the tab row is inflated again after a
	 * sort.
	 */
	private boolean isSortByNumber;
	RosterAdapter adapter;
	/**
	 * Built once in onActivityCreated, then shared by every row's image load, with memory and disk
	 * caching on.
	 */
	private DisplayImageOptions options;
	private static final String TAG = RosterFragment.class.getSimpleName();

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.listscreen21_roster, container,
				false);

		return parentView;
	}

	/**
	 * Does nothing when there are no arguments. With a carousel menu, it hides the title banner
	 * and title bar instead of setting the title text. It also records this class name on the
	 * activity.
	 */
	private void setTitleBar(Bundle bundle) {
		if (bundle != null) {

			NativeHelper.getInstance().setTitleBar();

			if (getArguments().getBoolean("hasCarouselMenu")){
				NativeHelper.getTitle_banner().setVisibility(View.GONE);
				NativeHelper.getTitleBarView().setVisibility(View.GONE);
			}
			else
				((TitleBarBaseActivity) getActivity())
						.setTitleName(getArguments().getString("titleimage"));

			NativeHelper.setHomeBackBtnVisibility(null, null, getArguments());
			((TitleBarBaseActivity) getActivity()).className = this.getClass()
					.getName();
		}
	}

	/**
	 * Tint for the sorting tab bar, taken from the title_colors config entry.
	 */
	private int roster_color;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		ListView lstTest = (ListView) parentView.findViewById(R.id.listView);
		// The adapter must exist before RosterDataHit runs, because updateUI clears and refills
		// this same adapter.
		lstTest.setAdapter(adapter = new RosterAdapter(getActivity(),
				R.layout.roster_list_row));

		final Bundle extras = getArguments();

		setTitleBar(extras);

		NativeHelper.lockUnlockDrawer(getActivity(), extras);

		url = extras.getString("url");
		// The roster is requested only when the root config is loaded. Otherwise the list shows
		// just the tab row.
		if (TheApplication.global.root_config != null)
			RosterDataHit();

		thumbURL = TheApplication.global.game_params
				.get("HomeScreen.Info.urlforimages").data;
		thumbURL += "/" + TheApplication.global.game_name;
		extension = TheApplication.global.game_params
				.get("HomeScreen.Info.playerImageExtension").data;

		lstTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the sorting tab row, not a player. Player rows map to adapter
				// index position - 1.
				if (position == 0)
					return;
				int item_pos = position;
				if (position > 0)
					item_pos = position - 1;
				PList pListItem = adapter.getItem(item_pos);

				// Builds the detail feed address. For example, details "bios" and bio_id "42" give
				// "bios/42.xml".
				String urlDetail = pListItem.get("details").data
						+ "/"
						+ pListItem.get("bio_id").data + ".xml";
				Intent intent = new Intent(getActivity(),
						DetailActivity2.class);
				intent.putExtra("titleimage",
						extras.getString("titleimage"));
				intent.putExtra("statusDict", pListItem);
				intent.putExtra("url", urlDetail);

				startActivityForResult(intent, 0);
			}
		});

		roster_color = PListParser.stringToColor(TheApplication.global
				.getRoot_config(getActivity()).get(
						"rosterOptions.listOptions.title_colors").data);

		// Outside the home screen, the back button replaces the home button, and each gets its own
		// click handler.
		if (!extras.getBoolean("isHome", false)) {
			NativeHelper.getHomeButton().setVisibility(View.GONE);
			NativeHelper.getBackButton().setVisibility(View.VISIBLE);
			NativeHelper.getBackButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NativeHelper.handleBackClick(getActivity());
						}
					});
		} else {
			NativeHelper.getBackButton().setVisibility(View.GONE);
			NativeHelper.getHomeButton().setVisibility(View.VISIBLE);
			NativeHelper.getHomeButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NativeHelper.handleHomeClick(getArguments(),
									getActivity(), parentView);
						}
					});
		}

		NativeHelper.setHomeBackBtnVisibility(null, null, extras);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sorts by jersey number in ascending order and sets isSortByNumber so the number tab stays
	 * checked on redraw.
	 */
	void sortByNumber() {
		adapter.sort(new Comparator<PList>() {
			public int compare(PList dict1, PList dict2) {
				int x, y;
				try {
					x = Integer.parseInt(dict1.get("number").data);
				} catch (Exception e) {
					// A missing or non-numeric number gets a large value, so that entry sorts
					// after every parsed number.
					x = 0xfffffff;
				}
				try {
					y = Integer.parseInt(dict2.get("number").data);
				} catch (Exception e) {
					y = 0xfffffff;
				}
				// For example, "7" against "23" gives -16, so 7 comes first. A blank number
				// against "23" gives a large positive result, so the blank goes last.
				return x - y;
			}
		});
		adapter.notifyDataSetChanged();
		isSortByNumber = true;
	}

	void sortByName() {
		adapter.sort(new Comparator<PList>() {
			public int compare(PList dict1, PList dict2) {
				// Plain String.compareTo is case-sensitive, so any capitalised last name sorts
				// before a lowercase one.
				return dict1.get("last_name").data
						.compareTo(dict2.get("last_name").data);
			}
		});
		adapter.notifyDataSetChanged();
		isSortByNumber = false;
	}

	/**
	 * Unlike the other two sorts, this one leaves isSortByNumber unchanged.
	 */
	void sortByPosition() {
		adapter.sort(new Comparator<PList>() {
			public int compare(PList o1, PList o2) {
				return o1.get("position").data
						.compareTo(o2.get("position").data);
			}
		});
		adapter.notifyDataSetChanged();
	}

	/**
	 * Holds player PList entries. The list has one more row than the adapter has items, because
	 * row 0 is the tab bar and item i is drawn at list row i + 1.
	 */
	public class RosterAdapter extends ArrayAdapter<PList> {
		int resource_id;

		public RosterAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			resource_id = textViewResourceId;
		}

		// One extra row at position 0 for the sorting tabs
		public int getCount() {
			return super.getCount() + 1;
		}

		/**
		 * Row 0 is always freshly inflated so its tab state and listener match the current sort.
		 * Other rows reuse the recycled view unless it is a tab bar.
		 */
		public View getView(int position, View v, ViewGroup parent) {

			LayoutInflater vi = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (position == 0) {
				v = vi.inflate(R.layout.v_roster_sorting_tabs, parent, false);
				// The tag marks this view so a recycled tab bar is never bound as a player row.
				v.setTag(Sorting_View_TAG);
				SegmentedGroup seg = (SegmentedGroup) v
						.findViewById(R.id.segmented);
				seg.setTintColor(roster_color);
				RadioButton btn_name = (RadioButton) seg
						.findViewById(R.id.button_name);
				RadioButton btn_number = (RadioButton) seg
						.findViewById(R.id.button_number);
				// Check states are set before the listener is attached, so restoring the tab does
				// not trigger a sort and another redraw.
				if (isSortByNumber) {
					btn_number.setChecked(true);
					btn_name.setChecked(false);
				} else {
					btn_number.setChecked(false);
					btn_name.setChecked(true);
				}
				seg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						Log.v("checkid","checkid "+checkedId);
						switch (checkedId) {
						case R.id.button_name:
							sortByName();
							break;
						case R.id.button_number:
							sortByNumber();
							break;
						default:
							break;
						}
					}
				});

			} else {
				// A recycled view carrying the tab tag has the wrong layout and is replaced with a
				// fresh player row.
				if (v == null)
					v = vi.inflate(R.layout.roster_list_row, parent, false);
				else if (v.getTag() != null
						&& v.getTag().equals(Sorting_View_TAG))
					v = vi.inflate(R.layout.roster_list_row, parent, false);

				// Shifted by one because of the tab row at position 0.
				String number = getItem(position - 1).get("number").data;
				DefaultLabel iv_number = (DefaultLabel) v.findViewById(R.id.textView_number);
				DefaultLabel tv = (DefaultLabel) v.findViewById(R.id.textView);
				DefaultLabel tv_p = (DefaultLabel) v.findViewById(R.id.textView_position);
				
				iv_number.setTypeface(CommonMethod
						.getMainTypeFace(getActivity()));
				tv.setTypeface(CommonMethod.getMainTypeFace(getActivity()));
				tv_p.setTypeface(CommonMethod.getMainTypeFace(getActivity()));
				
				iv_number.setTextColor(PListParser.stringToColor(TheApplication.global.getRoot_config(getActivity()).get("rosterOptions.listOptions.score_colors").data));
				tv.setTextColor(PListParser.stringToColor(TheApplication.global.getRoot_config(getActivity()).get("rosterOptions.listOptions.title_colors").data));
				tv_p.setTextColor(PListParser.stringToColor(TheApplication.global.getRoot_config(getActivity()).get("rosterOptions.listOptions.score_colors").data));

				tv.setText(getItem(position - 1).get("first_name").data + " "
						+ getItem(position - 1).get("last_name").data);

				String p = getItem(position - 1).get("position").data;
				// Shows at most two characters. For example, "Forward" becomes "Fo" and "QB" stays
				// "QB".
				tv_p.setText(p.substring(0, Math.min(2, p.length())));
				
				
				// The same two-character limit applies here, so "105" is shown as "#10".
				iv_number.setText("#" + number.substring(0, Math.min(2, number.length())));

				ImageView imgView = (ImageView) v
						.findViewById(R.id.profile_thumb);
				// The logo stays visible until the image loader replaces it, or for good if the
				// thumbnail fails to load.
				imgView.setImageResource(R.drawable.sc_logo);

				String url = thumbURL + "/rosterthumbs/"
						+ getItem(position - 1).get("bio_id").data
						+ "." + extension;

				Log.v("profile url ", "profileurl " + url);
				ImageLoader.getInstance().displayImage(url, imgView, options);
			}
			return v;
		}
	}

	/**
	 * Tag value that marks the sorting tab row view.
	 */
	private String Sorting_View_TAG = "Sorting_View_TAG";

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Takes the text after the first '|' in url as the feed address. For example, "x|feed.xml"
	 * gives "feed.xml", and with no '|' the whole url is used because indexOf returns -1. It then
	 * shows the spinner, which updateUI later stops.
	 */
	private void RosterDataHit() {

		// The roster feed address follows the '|' separator
		String url_roster_hit = url.substring(url.indexOf('|') + 1);

		((TitleBarBaseActivity) getActivity()).startSppiner();

		// Cache key with underscores and every non-word character removed. For example,
		// "a/b_c.xml" becomes "abcxml".
		String cachekey = url_roster_hit.replace("_", "").replaceAll("\\W", "");

		XmlParserController xmlparser = new XmlParserController(this, 1,
				getActivity(), "", url_roster_hit, true, cachekey);
		xmlparser.requestService(null);
	}

	@Override
	public void setScreenData(Object screenData, int event, long requestId,
			boolean isCahedData) {
		// Only the data and event are forwarded. Handling is deferred to the handler so updateUI
		// runs on the thread that created the fragment.
		Message msg = new Message();
		msg.obj = screenData;
		msg.arg1 = event;
		handler.sendMessage(msg);
	}

	@Override
	public Activity getMyActivityReference() {
		return null;
	}

	/**
	 * Created with the fragment, so it uses the Looper of the thread that built the fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			updateUI(msg);
		}
	};

	@Override
	public void updateUI(Message msg) {
		// Stops the spinner and updates the list only while the activity is attached and not
		// finishing. Otherwise it only logs.
		if ((TitleBarBaseActivity) getActivity() != null
				&& !((TitleBarBaseActivity) getActivity()).isFinishing()) {
			((TitleBarBaseActivity) getActivity()).stopSppiner();
			((TitleBarBaseActivity) getActivity())._progressDialog = null;
			System.out.println("inside set screen............");
			if (msg.obj instanceof PList) {
				PList result = ((PList) msg.obj);

				if (result != null) {
					PList roster = result.get("roster");
					// Replaces any earlier roster and keeps only children whose qname is "player".
					adapter.clear();
					for (PList p : roster.array) {
						if ("player".equals(p.qname))
							adapter.add(p);
					}
					// Name order is the default after each load, and it also sets the name tab as
					// checked.
					sortByName();
				} else
					NativeHelper.showError("No data available!", 0,
							getActivity());
			} else if (msg.obj instanceof MyError) {

				// Feed errors are shown by their error code.
				NativeHelper.showError(((MyError) msg.obj).getErrorcode(),
						getActivity());

			}
		} else
			Logger.logE(TAG, "getactivity is null");
	}
}
