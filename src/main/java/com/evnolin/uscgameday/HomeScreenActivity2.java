/*
 * Runs the home screen: it picks the current game from the root config, fetches that game's plist
 * through PlistParserController and builds the home menu from the result. The usual path is
 * onCreate → setupGameList (chooses TheApplication.global.game_name) → homeScreenDataHit (builds
 * the URL and requests it) → setScreenData → callHandlerToProcessData → handler2 → updateUI, which
 * stores game_params and sets up the screen for the configured menu type. The root config, game
 * name and game params live in TheApplication.global, and the chosen game is kept in the
 * "current_game" preference between pauses. A background Timer re-requests the plist with event 8.
 * A result that arrives while the screen is not in front is held back until onResume. The class
 * also handles back navigation, permission results, push topic subscription and keyboard height
 * detection.
 */
package com.evnolin.uscgameday;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.dorririx.sharedpref.UserPref;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.SliderDto.SildeMenuList;
import com.evnolin.uscgameday.SliderDto.SlideMenuValue;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.PlistParserController;
import com.evnolin.uscgameday.css.NavigationBarLineLabel;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.listeners.KeyboadListener;
import com.evnolin.uscgameday.listeners.PermissionListener;
import com.evnolin.uscgameday.pdf.PdfFragment;
import com.evnolin.uscgameday.util.CommonMethod;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.parse.ParseUser;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

@SuppressLint("NewApi")
public class HomeScreenActivity2 extends ChooseSportTitleBarBaseActivity {
	/**
	 * Log tag passed to Logger.
	 */
	private String TAG=HomeScreenActivity2.class.getSimpleName();
	SharedPreferences prefs;
	/**
	 * Private preference file for this screen; it holds "current_game" and one "already
	 * registered" flag per push key.
	 */
	public static final String shared_pref_name = "HomeScreenActivity2_prefs";
	/**
	 * Set true at the end of each updateUI and reset in onResume when a held-back update is
	 * replayed; the periodic check in setupAppversionCheckTimer runs only while it is true.
	 */
	public static boolean isFirstTimeLoaded=false;
	private CountDownTimer countDownTimer;
	/**
	 * Armed by the first back press at the root and cleared 4000 ms later by clickBackToKillApp.
	 */
	private boolean doubleBackToExitPressedOnce = false;
	SharedPreferences settings;
	/**
	 * Drawables keyed by image path, filled by drawable callbacks and shared by the games adapter,
	 * the switch button and the title banner.
	 */
	private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
	/**
	 * Filled from the matching loading option's "name" in getPListURL and shown as the slide sport
	 * label in updateUI.
	 */
	private String gameTitleName = "";
	/**
	 * Set in onCreate, so getInstance returns the most recently created instance.
	 */
	private static HomeScreenActivity2 INSTANCE;
	/**
	 * Set when a fresh event-8 result arrives while the screen is not in front; onResume reads and
	 * clears it and then reloads.
	 */
	private boolean isPListUpdatedInBackground;
	/**
	 * True only between onResume and onPause; setScreenData uses it to decide between processing
	 * now and holding the result back.
	 */
	private boolean isInFront;
	Button bswitch;
	/**
	 * A no-arg Handler binds to the looper of the thread that builds the activity, which is the
	 * main thread, so every result queued here reaches updateUI on the UI thread.
	 */
	public Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateUI(msg);
		}
	};
	/**
	 * Must be assigned before attachKeyboardListeners, because keyboardLayoutListener calls it on
	 * every layout pass.
	 */
	public KeyboadListener keyboadListener;
	/**
	 * Assigned through setPermissonCallback; the share, car-location and coarse-location results
	 * are forwarded to it.
	 */
	private PermissionListener permissionListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the preferences must exist before checkForMacHit and the "current_game"
		// read, and setContentView must run before any findViewById call.
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		// When a restart is requested this finishes and opens the splash screen, but the rest of
		// onCreate still runs.
		checkIfRestarted();
		initializePref();
		setContentView(R.layout.base_layout);
		setNavigationBarLIneLabel();
		checkForMacHit();

		// Loads the loading-options array before initializeGamesAdapterIfExist, which chooses
		// between list mode and picker mode based on whether that array is null.
		initLoadingOptionsSportArray();
		// Set status bar colour
		NativeHelper.getInstance().setStatusBarColor(this,PlistHelper.primaryColor);
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.relativelayout_home);
		NativeHelper.getInstance().setNavigationBar(relativelayout);
		initializeGamesAdapterIfExist();
		// Restores the game chosen in an earlier session; setupGameList then checks it against the
		// config.
		TheApplication.global.game_name = prefs.getString("current_game", null);
		
		// Without a root config, the game list, the first data request and the periodic check
		// timer are all skipped.
		if(TheApplication.global.root_config != null){
			setupGameList();
			homeScreenDataHit(false);
			setupAppversionCheckTimer();
		}

	}

	private void checkIfRestarted() {
		// Bundle.getBoolean returns false for a missing key, so only an explicit "isRestart" true
		// sends the user back to SplashActivity.
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			boolean isRestart = b.getBoolean("isRestart");
			if (isRestart) {
				finish();
				startActivity(new Intent(getApplicationContext(), SplashActivity.class));
			}
		}
	}

	private void initializePref() {
		// prefs is this screen's own file, while settings is the app-wide file named by
		// TheApplication.prefName.
		prefs = getSharedPreferences(shared_pref_name, Context.MODE_PRIVATE);
		settings = HomeScreenActivity2.this.getSharedPreferences(TheApplication.prefName, Context.MODE_PRIVATE);
	}

	private void checkForMacHit() {
		Logger.logE(TAG, "checkForMacHit() excecutted");
		// if mac not hit then start service otherwise no need
		if (!settings.getBoolean("isMacHitExist", false) && TheApplication.global.getRoot_config(this).get("bnp-wifi") != null) {
			startService(new Intent(this, MACAddressHitService.class));
		}
		Runtime.getRuntime().gc();
	}

	// the switch view is list of games to toggle to
	private void initializeGamesAdapterIfExist() {

		// List mode: the game list view and its adapter are set up only when there are no loading
		// options, so games_adapter stays null in picker mode.
		if (loadingOptionsSportArr == null)
		{
			final ListView lv = (ListView) findViewById(R.id.listView_games);
			lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Redraws the visible rows once scrolling comes to rest.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || games_adapter.getCount() > games_adapter.getCount())
						lv.invalidateViews();
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
			lv.setAdapter(games_adapter = new GamesAdapter(this, 0));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long itemId) {
					// Each item is a full root-config key such as "1::football", and it is stored
					// as game_name unchanged.
					String gn = (String) adapterView.getAdapter().getItem(i);

					if (!gn.equals(TheApplication.global.game_name)) {
					}
					// The new choice is not saved here; onPause writes it to "current_game".
					TheApplication.global.game_name = gn;
					findViewById(R.id.fl_games).setVisibility(View.GONE);
					setupGameList();


					try {
						homeScreenDataHit(false);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}

		// The switch starts hidden, and setupSwitch shows it only when there is more than one game
		// to choose from.
		bswitch = (Button) findViewById(R.id.button_switch);

		if (bswitch != null) {
			bswitch.setVisibility(View.GONE);
			bswitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// In list mode the click toggles the games overlay (it opens only when the
					// adapter has games) and refreshes the switch image; in picker mode it opens
					// or closes the sport dialog.
					if(loadingOptionsSportArr == null)
					{
						View fl = findViewById(R.id.fl_games);
						if(fl.getVisibility() == View.VISIBLE){
							fl.setVisibility(View.GONE);
						}
						else if (games_adapter.getCount() != 0){
							fl.setVisibility(View.VISIBLE);
						}
						setupSwitch();
					}
					else
					{
						togglePickerView();
					}
				}
			});
		}
	}

	private void initializeUserLocalyticsTracking() {
	}

	/**
	 * Shows the stored messaging token. OK only closes the dialog, while Cancel finishes the
	 * activity, and the dialog can't be dismissed any other way.
	 */
	private void showTokenAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(HomeScreenActivity2.this, R.style.myDialog).setMessage("Token " + UserPref.getInstance().getKeyFbMessageToken())
		.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		alert.setCancelable(false);
		AlertDialog dialog = alert.create();
		dialog.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void checkIfParseUser() {
		// Runs on every onResume, so UserPref always reflects whether a Parse user is currently
		// logged in.
		UserPref.getInstance().setIsParseUser(isParseUser());
	}

	// the games_adapter if right side game switch view
	GamesAdapter games_adapter;
	/**
	 * Draws each game key as an image: the current game uses "pressed_" and the others "but_",
	 * each followed by the key from index 3, so "1::football" gives "pressed_football".
	 */
	public class GamesAdapter extends ArrayAdapter<String> {
		GamesAdapter(Context context, int rid) {
			super(context, rid);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view;
			if (!(convertView instanceof ImageView)) {
			}
			// A new ImageView is built on every call; the image is filled in later, when the
			// drawable callback fires.
			view = new ImageView(getContext());

			final ImageView iv = view;
			final String g = getItem(position);
			if (g.equals(TheApplication.global.game_name)) {
				final String img_path = "pressed_"
						+ getItem(position)
								.substring(3);
				TheApplication.global.assignDrawable(image_cache,
						img_path, new OnDrawableReadyListener() {
							@Override
							public void onDrawableReady(Drawable dr) {
								iv.setImageDrawable(dr);
								// Stores the loaded image in the cache so later loads of the same
								// path can be served from it.
								image_cache.put(img_path, dr);
							}
						});
			} else {
				final String img_path = "but_"
						+ getItem(position)
								.substring(3);
				TheApplication.global.assignDrawable(image_cache,
						img_path, new OnDrawableReadyListener() {
							@Override
							public void onDrawableReady(Drawable dr) {
								iv.setImageDrawable(dr);
								// Asks the list to redraw once the image for a game that is not
								// selected has arrived.
								notifyDataSetChanged();
								image_cache.put(img_path, dr);
							}
						});
			}

			return view;
		}
	}

	/**
	 * The Timer runs on its own thread; timerHandler is created on the main thread in
	 * setupAppversionCheckTimer and is used to get back onto it.
	 */
	private Timer timer;
	private Handler timerHandler;
	private TimerTask timerTask;

	/**
	 * Chooses game_name. In list mode it rebuilds the adapter from the root-config keys whose
	 * second and third characters are "::". In picker mode it falls back to the first option's
	 * "key" when no game is set.
	 */
	private void setupGameList() {
		// games list included under loading options
		initLoadingOptionsSportArray();
		if (loadingOptionsSportArr == null) {
			games_adapter.clear();
			boolean found = false;
			if (TheApplication.global.root_config != null) {
				PList values = TheApplication.global.root_config;
				for (Map.Entry<String, PList> me : values.getMap().entrySet()) {
					String k = me.getKey();
					// Keys are expected to have one leading character before "::", as in
					// "1::football"; substring(3) gives the part after it.
					if (k.substring(1).startsWith("::")) {
						games_adapter.add(k);
						// Games are matched on the part after index 3, so a stored "2::soccer"
						// matches the config key "1::soccer" and is replaced by it. When game_name
						// is null, the first key iterated is taken, and later keys must then match
						// that one.
						if (TheApplication.global.game_name == null
								|| k.substring(3)
									.equals(TheApplication.global.game_name
											.substring(3))) {
							TheApplication.global.game_name = k;
							found = true;
						}
					}
				}
				// sort adapter list and if not found then assign 1st element as
				// topmost one
				if (games_adapter.getCount() > 0) {
					// Plain string order, so the leading character sets the order: "1::x" comes
					// before "2::y".
					games_adapter.sort(new Comparator<String>() {
						@Override
						public int compare(String lhs, String rhs) {
							return lhs.compareTo(rhs);
						}
					});
					// With no match, the first game after sorting becomes current; an empty list
					// leaves game_name null.
					if (!found) {
						TheApplication.global.game_name = games_adapter
								.getItem(0);
					}
					games_adapter.notifyDataSetChanged();
				} else
					TheApplication.global.game_name = null;
			} else
				TheApplication.global.game_name = null;
		} else {
			// An existing game_name is kept even when it is not among the options;
			// getSelectedSportIndex then falls back to index 0.
			if (TheApplication.global.game_name == null) {
				TheApplication.global.game_name = loadingOptionsSportArr.get(0)
						.get("key").data;
			}
		}
	}

	private void setupSwitch() {
		// && binds tighter than ||. The switch is shown when picker mode has a selected game and
		// more than one option, or when list mode has more than one game.
		if (!(TheApplication.global.game_name != null
				&& loadingOptionsSportArr != null && loadingOptionsSportArr
						.size() > 1
				|| games_adapter != null && games_adapter.getCount() > 1)) {
			Button btn = (Button) findViewById(R.id.button_switch);
			btn.setVisibility(View.GONE);
			return;
		} else {
			Button btn = (Button) findViewById(R.id.button_switch);
			if (btn != null) {
				btn.setVisibility(View.VISIBLE);
			}
		}
		String img_path = null;
		// Picker mode uses the whole game_name in the image name; list mode drops the first three
		// characters, so "1::football" gives "but_switch_football", or "pressed_switch_football"
		// while the overlay or dialog is open.
		if (loadingOptionsSportArr != null) {
			if (isSportDialogShowing())
				img_path = "pressed_switch_" + TheApplication.global.game_name;
			else
				img_path = "but_switch_" + TheApplication.global.game_name;
		} else {
			if (findViewById(R.id.fl_games).getVisibility() == View.VISIBLE)
				img_path = "pressed_switch_"
						+ TheApplication.global.game_name.substring(3);
			else
				img_path = "but_switch_"
						+ TheApplication.global.game_name.substring(3);
		}

		final String s1 = img_path;
		TheApplication.global.assignDrawable(image_cache, img_path,
				new OnDrawableReadyListener() {
					@Override
					public void onDrawableReady(Drawable dr) {
						Button btn = (Button) findViewById(R.id.button_switch);
						if (btn != null) {
							btn.setBackgroundDrawable(dr);
							image_cache.put(s1, dr);
						}
					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	
			
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		checkIfParseUser();
		// Re-reads the "webview-nav" config each time; setWEBVIEW_NAV can only switch the flag
		// off.
		setWEBVIEW_NAV();
		Runtime.getRuntime().gc();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// For grid menus the background image is downloaded again on each resume, but only when a
		// data connection is available.
		if (getMenuType() != null && "grid".equalsIgnoreCase(getMenuType())) {
			boolean isInternetAvaialable = NativeHelper.isDataConnectionAvailable(this);
			if (isInternetAvaialable)
				downLoadBackImage();
		}
		isInFront = true;
		// Reads back what onPause saved, so setupGameList works on the last chosen game.
		TheApplication.global.game_name = prefs.getString("current_game", null);
		setupGameList();
		if (isPListUpdatedInBackground) {
			// Replays an event-8 update that arrived while paused. isFirstTimeLoaded stays false
			// until updateUI finishes, so the timer does not start a second check meanwhile.
			isFirstTimeLoaded = false;
			isPListUpdatedInBackground = false;
			homeScreenDataHit(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isInFront = false;
		// commit writes synchronously, so the choice is on disk before the activity can be
		// stopped.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("current_game", TheApplication.global.game_name);
		edit.commit();
	}

	@Override
	public void setScreenData(final Object screenData, final int event, long time,
			boolean isFromCache) {
		// Event 8 is the background modification check started from homeScreenDataHit(true).
		// Cached event-8 results are ignored, a fresh one is processed now if the screen is in
		// front, and otherwise it is held until onResume. All other events go straight to the
		// handler.
		if (event == 8) {
			if (!isFromCache) {
				if (isInFront) {
					// Posting to the main looper makes the spinner and the list rebuild run on the
					// UI thread, whatever thread called setScreenData.
					new Handler(HomeScreenActivity2.this.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							try 
							{
								startSppiner();
								setupGameList();
								callHandlerToProcessData(screenData, event);
								
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				} else {
					isPListUpdatedInBackground = true;
				}
			}
		} else {
			callHandlerToProcessData(screenData, event);
		}
	}

	private void callHandlerToProcessData(Object screenData, int event) {
		// The result travels in obj and the event id in arg1; updateUI runs when handler2 reaches
		// the message.
		Message msg = new Message();
		msg.obj = screenData;
		msg.arg1 = event;
		handler2.sendMessage(msg);
		// The subscription check runs at once, before the queued updateUI has stored the new game
		// params.
		if (TheApplication.global.isShowNotification) {
			subscribeToNewsChannelIfNeccessary();
		}
	}

	@Override
	public Activity getMyActivityReference() {
		return null;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	private String getPListURL() {
		// Picker mode matches the option "key" to game_name ignoring case, records its "name" for
		// the title and returns its "url". List mode reads the URL from the config entry named by
		// game_name. It returns null when nothing matches.
		if (loadingOptionsSportArr != null) {
			for (PList plist : loadingOptionsSportArr) {
				if (plist.get("key").data
						.equalsIgnoreCase(TheApplication.global.game_name)) {
					if (plist.get("name") != null) {
						gameTitleName = plist.get("name").data;
					}
					return plist.get("url").data;
				}
			}
		} else if (TheApplication.global.root_config.get(TheApplication.global.game_name) != null){
			return TheApplication.global.root_config.get(TheApplication.global.game_name).data;
		}
		return null;
	}

	private void homeScreenDataHit(boolean isSportPlistModCheck) {

		// No request is made while video is playing or before the root config is loaded.
		if (GlobalConfig.isVideoNotPlaying) {
			if (TheApplication.global.root_config != null) {
				String plistUrl = getPListURL();
				if (plistUrl != null) {
					// The cache key is the last path segment without its extension, so a URL
					// ending in "/data/football.plist" gives "football". The URL must have a "."
					// after its last "/".
					TheApplication.global.homescreen_cache_key = plistUrl.substring(plistUrl.lastIndexOf("/") + 1, plistUrl.lastIndexOf("."));

					// A modification check uses event 8 and shows no spinner; a normal load uses
					// event 0 and shows the spinner.
					if (isSportPlistModCheck) {
						PlistParserController controller = new PlistParserController(this, 8, this, "", plistUrl, true, TheApplication.global.homescreen_cache_key, 0);
						controller.requestService(null);
					} else {
						startSppiner();
						PlistParserController controller = new PlistParserController(this, 0, this, "", plistUrl, true, TheApplication.global.homescreen_cache_key, 0);
						controller.requestService(null);
					}
				}
			}
		}

	}

	private boolean checkIfControlHomeScreen() {
		String hasHomeScreen = TheApplication.global.game_params
				.getData("HomeScreen.Info.hasHomeMenu");
		// True only when "HomeScreen.Info.hasHomeMenu" is YES or TRUE, in any case.
		return !TextUtils.isEmpty(hasHomeScreen)
				&& (hasHomeScreen.equalsIgnoreCase("YES") || hasHomeScreen
						.equalsIgnoreCase("TRUE"));
	}

	// update ui after processing
	public void updateUI(Message msg) {
		// Runs on handler2's thread for every result. The spinner is stopped first so that an
		// error does not leave it spinning.
		stopSppiner();
		Runtime.getRuntime().gc();

		if (msg.obj instanceof PList) {
			PList res = (PList) msg.obj;
			if (!isFinishing()) {
				// Everything below reads the newly stored game_params.
				TheApplication.global.game_params = res;
				setUpMenuViews(R.layout.slider_layout);

				if (TheApplication.global.game_params == null) {
					if (!isFinishing()) {
						NativeHelper.showError(
								getResources().getString(R.string.network_error),
								0, HomeScreenActivity2.this);
						TheApplication.global.game_name = null;
						return;
					}
				}
				setLocale();
				String menuType = getMenuType();
				// Stored statically because onBackPressed uses it to handle the singleRow layout.
				BaseActivity.MENU_TYPE = menuType;
				initializeHomeScreen(menuType);
				BaseActivity.setSlideSportLabelText(gameTitleName);
				setupSwitch();
			}
			Bundle bundle = getIntent().getBundleExtra(
					"gimbleInfoBundle");
			// A push bundle passed in the launch intent is handled once and then removed, so later
			// reloads do not open it again. Without one, a bundle kept in NativeHelper is used
			// while the notification flag is set.
			if (bundle != null) {
				NativeHelper.getInstance().setIsONNotification(true);
				getIntent().removeExtra("gimbleInfoBundle");
				handlePushFragment(bundle, res);

			} else {
				if (NativeHelper.getInstance().getIsOnNotification()) {
					Bundle bundles = NativeHelper.getInstance()
							.getGimbleInfo();
					if (bundles != null)
						handlePushFragment(bundles, res);
				}
			}

		} else if (msg.obj instanceof MyError) {
			setupSwitch();
			MyError error = (MyError) msg.obj;
			// Error codes 0, 1 and 99999 each show their own message; any other code shows
			// nothing.
			switch (error.getErrorcode()) {
			case 0:
				HomeScreenActivity2.this.runOnUiThread(new Runnable() {
					public void run() {
						NativeHelper.showError(getResources().getString(
								R.string.network_error), 0,
								HomeScreenActivity2.this);
					}
				});
				break;
			case 1:
				HomeScreenActivity2.this.runOnUiThread(new Runnable() {
					public void run() {
						NativeHelper.showError(getResources().getString(
								R.string.problem_error_msg), 0,
								HomeScreenActivity2.this);
					}
				});
				break;
			case 99999:
				HomeScreenActivity2.this.runOnUiThread(new Runnable() {
					public void run() {
						NativeHelper.showError(getResources().getString(
								R.string.server_response_error_msg), 0,
								HomeScreenActivity2.this);
					}
				});
				break;
			default:
				break;
			}
		}
		// Set after errors too, so the periodic check can start even when the first load failed.
		isFirstTimeLoaded=true;
	}

	private void setFooter() {
		// The change-tournament footer is added only in picker mode, and its button opens or
		// closes the sport dialog.
		if (loadingOptionsSportArr == null || loadingOptionsSportArr.size() <= 0) {
			return;
		} 
		View listFooter = getLayoutInflater().inflate(R.layout.footer_view, expListView, false);
		final Button btnChangeTournment = (Button) listFooter.findViewById(R.id.btn_changeTour);
		expListView.addFooterView(listFooter);
		btnChangeTournment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePickerView();
			}
		});
	}

	private void generateSideSliderArray(ArrayList<String> orderTab) {
		HashMap<Integer, SlideMenuValue> value = new HashMap<Integer, SlideMenuValue>();
		ArrayList<PList> array = TheApplication.global.game_params.get(
				"HomeScreen.Tabs").array;

	}

	/**
	 * Builds the side-slider entries in tab array order, skipping tabs with order 0.
	 * Integer.parseInt throws when "order" is not numeric.
	 */
	private ArrayList<SildeMenuList> getOrderedTabs() {
		PList tabs = TheApplication.global.game_params.get("HomeScreen.Tabs");
		SildeMenuList menuList;
		ArrayList<SildeMenuList> orderedTabName = new ArrayList<SildeMenuList>();
		if (tabs != null && tabs.array != null) {
			TreeMap<Integer, SlideMenuValue> value;
			ArrayList<String> menuTabName;
			for (int i = 0; i < tabs.array.size(); i++) {
				value = new TreeMap<Integer, SlideMenuValue>();
				menuTabName = new ArrayList<String>();
				menuList = new SildeMenuList();

				String tabName = tabs.array.get(i).get("name").data;
				int order = Integer.parseInt(tabs.array.get(i).get("order").data);
				if (order != 0) {
					String type = tabs.array.get(i).get("type").data;
					menuList.setType(type);
					PList thumbinfo = tabs.array.get(i).get("thumbinfo");
					// "privario" and "notifications" tabs, "menu" tabs with "panels" YES, and tabs
					// of any other type all go through addData. Only a plain "menu" tab lists its
					// sub-items.
					if (type.equalsIgnoreCase("privario")
							|| type.equalsIgnoreCase("notifications")) {
						addData(tabs, i, value, menuTabName, menuList, tabName);
					} else if (type.equalsIgnoreCase("menu")
							&& thumbinfo != null
							&& thumbinfo.get("panels") != null
							&& thumbinfo.get("panels").data
									.equalsIgnoreCase("YES")) {
						addData(tabs, i, value, menuTabName, menuList, tabName);
					} else if (type.equalsIgnoreCase("menu")) {
						menuTabName.add(tabName);
						menuList.setTabName(menuTabName);
						int size = 0;
						if (tabs.array.get(i).get("value").array != null)
							size = tabs.array.get(i).get("value").array.size();
						if (type.equalsIgnoreCase("carousel")) {
							menuList.setParentValue(tabs.array.get(i));
						}
						ArrayList<PList> arrValue = tabs.array.get(i)
								.get("value").array;
						// Sub-items are keyed by their index in a TreeMap, so a menu with three
						// values gets keys 0, 1 and 2 and keeps its source order.
						for (int j = 0; j < size; j++) {
							SlideMenuValue menuValue = new SlideMenuValue();
							String qname = arrValue.get(j).get("name").data;
							String data = arrValue.get(j).data;
							PList mValue = arrValue.get(j);
							menuValue.setValue(mValue);
							menuValue.setQname(qname);
							menuValue.setData(data);
							value.put(j, menuValue);
						}
						menuList.setTabValue(value);

					} else {
						addData(tabs, i, value, menuTabName, menuList, tabName);
					}
					orderedTabName.add(menuList);
				}
			}
		}
		return orderedTabName;
	}

	/**
	 * Fills a one-item name list and a map with a single entry under key 100 that holds the whole
	 * tab PList.
	 */
	private void addData(PList tabs, int i,
			TreeMap<Integer, SlideMenuValue> value,
			ArrayList<String> menuTabName, SildeMenuList menuList,
			String tabName) {
		menuTabName.add(tabName);
		menuList.setTabName(menuTabName);
		PList mValue;
		SlideMenuValue menuvalue = new SlideMenuValue();
		if (tabs.array != null) {
			mValue = tabs.array.get(i);
			menuvalue.setValue(mValue);
			menuvalue.setData(mValue.data);
			value.put(100, menuvalue);
			menuList.setTabValue(value);
		}
	}

	@Override
	protected void onDestroy() {
		stopSppiner();

		// Both the task and the timer are cancelled so the timer thread stops posting checks to
		// this screen after it is destroyed.
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
		// The layout listener is removed only if attachKeyboardListeners added it.
		if (keyboardListenersAttached) {
			rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
		}
	}

	private void togglePickerView() {
		// Closes the sport dialog when it is showing; otherwise opens it at the current game's
		// index.
		if (isSportDialogShowing()) {
			cancelSportDialog();
			return;
		}

		int index = getSelectedSportIndex();
		showPickerView(index);
	}

	private int getSelectedSportIndex() {
		// Compares keys ignoring case and returns 0 when none matches.
		for (int i = 0; i < loadingOptionsSportArr.size(); i++) {
			if (loadingOptionsSportArr.get(i).get("key").data
					.equalsIgnoreCase(TheApplication.global.game_name)) {
				return i;
			}
		}

		return 0;
	}

	protected void changeSport(String gameName) {
		// Does nothing when the same game is picked again, ignoring case; game_name must not be
		// null here.
		if (!TheApplication.global.game_name.equalsIgnoreCase(gameName)) {
			TheApplication.global.game_name = gameName;
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("current_game", TheApplication.global.game_name);
			edit.commit();
			setupGameList();

			try {
				homeScreenDataHit(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Parses the bundled asset plist and calls updateUI directly on the calling thread, without
	 * going through handler2. Parse errors are only logged.
	 */
	private void getLocalPlist() {
		PListParser parser = new PListParser();
		try {
			InputStream plistStream = getResources().getAssets().open(
					"plist/bnp_config-nesting.plist");
			String textfile = NativeHelper.getInstance().convertStreamToString(
					plistStream);
			parser.parse(new ByteArrayInputStream(textfile.getBytes()));
			Message message = Message.obtain();
			message.obj = parser.current_element;
			updateUI(message);
		} catch (Exception e) {
			Logger.logE("HomeScreenController",
					"Exception in parsing " + e.toString());

		}
	}

	private void showPickerView(final int selectedIndex) {
		showSportPicker(selectedIndex, true,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// tempPickerSelectedIndex holds the row chosen in the picker; if it is the
						// starting row, nothing changes.
						if (tempPickerSelectedIndex == selectedIndex) {
							return;
						}
						TheApplication.global.game_name = loadingOptionsSportArr
								.get(tempPickerSelectedIndex).get("key").data;
						SharedPreferences.Editor edit = prefs.edit();
						edit.putString("current_game",TheApplication.global.game_name);
						edit.commit();

						// The dialog is still showing during the click, so togglePickerView closes
						// it.
						togglePickerView();
						setupGameList();

						try {
							homeScreenDataHit(false);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	}

	private void initLoadingOptionsSportArray() {
		// Assigns only when the config has "loadingoptions.sports" and never resets the array to
		// null, so switching back to list mode needs a new activity.
		if (TheApplication.global.root_config != null
				&& TheApplication.global.root_config.get("loadingoptions.sports") != null)
			loadingOptionsSportArr = TheApplication.global.root_config
					.get("loadingoptions.sports").array;
	}

	@Override
	public void onBackPressed() {
		// A visible WebViewFragment or a PdfFragment first handles back itself and returns whether
		// it is on its first page; only then does back count toward exiting.
		Fragment webFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (webFragment != null) {
			if (webFragment instanceof WebViewFragment && webFragment.isVisible()) {
				boolean is_Home_page = ((WebViewFragment) webFragment).onClickBackBtn();
				if (is_Home_page) {
					clickBackToKillApp();
				}
			}else if(webFragment instanceof PdfFragment){
				boolean is_Home_page = ((PdfFragment) webFragment).onClickBack();
                if (is_Home_page) { clickBackToKillApp(); }
			} else {
				// With more than one back-stack entry, back just pops. With exactly one, the
				// singleRow layout first passes the fragment's "order" argument to
				// OnSingleIconRowListner and then pops. With none, back counts toward exiting.
				if (getSupportFragmentManager().getBackStackEntryCount() > 1)
					getSupportFragmentManager().popBackStackImmediate();
				else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					if (BaseActivity.MENU_TYPE.equalsIgnoreCase("singleRow")) {
						OnSingleIconRowListner(webFragment.getArguments().getInt("order"));
						getSupportFragmentManager().popBackStackImmediate();
					} else {
						getSupportFragmentManager().popBackStackImmediate();
					}
				} else {
					clickBackToKillApp();
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	private void clickBackToKillApp() {
		// Exit needs two presses within 4000 ms; the first press shows a toast and arms the flag,
		// and the delayed runnable disarms it.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 4000);
		}
	}

	private boolean isParseUser() {
		ParseUser currentUser = ParseUser.getCurrentUser();
		if (currentUser == null) {
			return false;
		} else {
			return true;
		}
	}

	protected void subscribeToNewsChannelIfNeccessary() {
		// The registration key is "GAMEDAY_NOTIFICATION" when all sports are shown, or otherwise
		// game_name followed by "_channels", for example "1::football_channels".
		boolean isShowAllSports = TheApplication.global.isShowAllSports();
		String key;
		if(isShowAllSports){
			key = "GAMEDAY_NOTIFICATION";
		}
		else
		key = TheApplication.global.game_name+"_channels";
		boolean isRegisteredForPush = prefs.getBoolean(key, false); 
		
		// Nothing more runs once the key is flagged, so each key goes through subscription only
		// once.
		if (!isRegisteredForPush) {
			PList notificationPList = TheApplication.global.root_config
					.get("notifications");
			if (notificationPList != null) {
				ArrayList<PList> channelList = new ArrayList<PList>();
				boolean isAutoSubscribedToAnyChannel = false;
				// With all sports shown, the channels of every option are collected; otherwise
				// only "options.<game>.channels" is used.
				if (isShowAllSports) {
					PList optionsPList = notificationPList.get("options");
					for (Map.Entry<String, PList> me : optionsPList
							.getMap().entrySet()) {
						ArrayList<PList> array = me.getValue().get(
								"channels").array;
						if (array != null) {
							channelList.addAll(array);
						}
					}
				} else {
					PList channelsPList = notificationPList
							.get("options." + TheApplication.global.game_name
									+ ".channels");
					if ((channelsPList != null)
							&& (channelsPList.array != null)
							&& (channelsPList.array.size() > 0)) {
						channelList = channelsPList.array;
					}
				}

				String token = FirebaseInstanceId.getInstance().getToken();
				// The messaging token is stored only when it is non-empty.
				if (!TextUtils.isEmpty(token)) {
					UserPref.getInstance().setSubscriptionToken(token);
				}

				for (final PList plist : channelList) {
					// Every channel must have an "autosubscribe" value. A "firebase" channel is
					// subscribed as a topic, while the other listed type only counts toward
					// showing the prompt.
					if (plist.get("autosubscribe").data.equalsIgnoreCase("yes")) {
						final PList typePlist = plist.get("type");
						if (typePlist != null
								&& "firebase".equals(typePlist.data)) {
							subscribeToChannelInBackground(plist.get(
									"key").data);
							isAutoSubscribedToAnyChannel = true;
						}else if (typePlist != null
								&& "gimbal".equals(typePlist.data)) {
							isAutoSubscribedToAnyChannel = true;
						}
					} else if (plist.get("autosubscribe").data.equalsIgnoreCase("no")) {
						final PList typePlist = plist.get("type");
						if (typePlist != null
								&& "gimbal".equals(typePlist.data)) {
						}
					}
				}

				if (isAutoSubscribedToAnyChannel) { 
					final String message;
					final String title;
					// The prompt uses the top-level message and the app name when all sports are
					// shown, otherwise the game option's message and displayName.
					if (isShowAllSports) {
						message = notificationPList.get("message").data;
						title = this.getResources().getString(R.string.app_name);
					} else {
						PList plistGamePlist = notificationPList
								.get("options." + TheApplication.global.game_name);
						if (plistGamePlist != null) {
							message = plistGamePlist.get("message").data;
							title = plistGamePlist.get("displayName").data;
						} else {
							message = null;
							title = null;
						}
					}
					new Handler(this.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder alert = new AlertDialog.Builder(HomeScreenActivity2.this, R.style.myDialog).setMessage(message).setTitle(title)
							.setPositiveButton(getResources().getString(R.string.SUBSCIBE_NOTIFICATION_MANAGE), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									NotificationFragment fragment = new NotificationFragment();
									Bundle arg = new Bundle();
									arg.putString("titleimage", "Notifications");
									arg.putBoolean("isHome", false);
									arg.putBoolean("hasSlideMenu", true);
									// Order -2 is the value passed to changeFragment for the
									// notifications screen.
									arg.putInt("order", -2);
									arg.putBoolean("hasCarouselMenu", false);

									fragment.setArguments(arg);
									TheApplication.global.changeFragment(fragment, HomeScreenActivity2.this, false, -2);
									dialog.dismiss();
								}
							})
							.setNegativeButton(getResources().getString(R.string.SUBSCIBE_NOTIFICATION_CONTINUE), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							if (!isFinishing()) {
								// isDestroyed is called only above the checked API level; on older
								// levels only isFinishing is checked before the dialog is shown.
								if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || !isDestroyed()) {
									alert.show();
								}
							}
						}
					});
				}
				// The flag is written even when nothing was auto-subscribed, but only when the
				// config has a "notifications" entry.
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(key, true);
				edit.commit();
			}

		}
	}

	private void subscribeToChannelInBackground(String channelName) {
		if (channelName != null) {
			FirebaseMessaging fb_messaging = FirebaseMessaging.getInstance();
			// Spaces are replaced because topic names may not contain them, so "Game Alerts"
			// becomes "Game_Alerts".
			String SubscrptionChannelName = channelName.replace(" ", "_");
			fb_messaging.subscribeToTopic(SubscrptionChannelName);
		}
	}

	public void updatHomeScreenItemsLanguage() {
		final WidthImageView header = NativeHelper.getTitle_banner();
		// Only acts when a title banner exists and the home tab has a "titlebar" value.
		if (header != null) {
			header.setVisibility(View.VISIBLE);
			PList titlebar = TheApplication.global.game_params.get("HomeScreen.Tabs.Home.titlebar");
			int resID;
			if (titlebar != null) {
				// A web URL first shows the default title bar image, then the cached or downloaded
				// one; any other value is treated as a drawable resource name, and id 0 means no
				// such resource, so nothing changes.
				if (titlebar.data.contains("http://") || titlebar.data.contains("https://")) {
					header.setDrawable(getResources().getDrawable(R.drawable.titlebar_default));
					final String img_path = titlebar.data;
					if(image_cache.containsKey(img_path)){
						header.setDrawable(image_cache.get(img_path));
					}
					else
					{
						TheApplication.global.assignDrawable(image_cache, img_path, new OnDrawableReadyListener() {
							@Override
							public void onDrawableReady(Drawable dr) {
								header.setDrawable(dr);
								image_cache.put(img_path, dr);
							}
						});
					}
				} else {
					resID = getResources().getIdentifier(titlebar.data, "drawable", getPackageName());
					if (resID != 0) {
						header.setDrawable(getResources().getDrawable(resID));
					}
				}
			}

		}
	}

	private void setupAppversionCheckTimer() {
		// Any earlier timer is stopped first so that only one check timer runs.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		String delay = null;
		if (TheApplication.global.root_config != null) 
		{
			delay = TheApplication.global.root_config.getData("sportsPlistModificationCheckInterval");
			Logger.logV(TAG,"delay for reload home screen "+delay);
		}

		// A missing, zero or unparsable interval means no periodic check.
		if (delay == null) 
		{
			return;
		} 
		else 
		{
			float minDelay;
			try {
				minDelay = Float.parseFloat(delay);
				if (minDelay == 0) {
					return;
				}
			} catch (NumberFormatException e) {
				return;
			}

			// interval is configured in minutes
			Float floatV = new Float(minDelay * 60 * 1000);
			long milisecondDelay = floatV.longValue();
			
			timerHandler = new Handler(); 
			  timerTask = new TimerTask() {

				@Override
				public void run() {
					Logger.logE(TAG, "timer called");
					timerHandler.post(new Runnable() {

						@Override
						public void run() {
							if (!isPListUpdatedInBackground) {
								// The check runs only when no held-back update is pending, the
								// first load has finished, the home tab is showing and the drawer
								// is closed.
								if (isFirstTimeLoaded && isOnHomeScreen()  && !isDrawerOpen()) {
									homeScreenDataHit(true);
								} 
							}
						}
					});

				}
			};

			// A daemon timer; the first check comes 30 s after scheduling and then repeats at each
			// interval.
			timer = new Timer(true);
			timer.schedule(timerTask, 1000*30, milisecondDelay);
			Logger.logE(TAG, "delay for reload home screen "+milisecondDelay);
		}

	}


	private void handlePushFragment(Bundle bundle, PList pList) {

		String key1 = bundle.getString("gimbleTitle");
		bundle.getString("gimbleDesc");
		String url = bundle.getString("gimbleUrl");

		// Web addresses open in an in-app web view fragment. For the "externalbrowser" form,
		// substring(16) drops the 15-letter prefix plus one separator character and opens the rest
		// in an outside browser.
		if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www."))) {
			Fragment fragment = TheApplication.global.openWebView(key1, pList, this, true, true, 1, "NO", false, "gimbleUrl" + url);
			if (fragment != null) {
				TheApplication.global.addFragment(fragment, this, "fragment", true, 1);
			}
		} else if (url != null && url.startsWith("externalbrowser")) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(16)));
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
		}
	}

	/**
	 * Defaults to true; setWEBVIEW_NAV sets it false when "webview-nav" is "false" or "no", and
	 * nothing sets it back.
	 */
	private boolean WEBVIEW_NAV = true;

	private ViewGroup rootLayout;
	private boolean keyboardListenersAttached = false;
	private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {

			// The screen height minus the layout height, compared with the content top. For
			// example, 1920 − 1100 = 820 against a top of 75 means the keyboard is shown, with
			// height 745; a difference no larger than the top means it is hidden.
			int heightDiff = rootLayout.getRootView().getHeight()
					- rootLayout.getHeight();
			int contentViewTop = getWindow().findViewById(android.R.id.content).getTop();
			if (heightDiff <= contentViewTop) {
				keyboadListener.onHideKeyboard();
			} else {
				int keyboardHeight = heightDiff - contentViewTop;
				keyboadListener.onShowKeyboard(keyboardHeight);
			}
		}
	};

	 public void attachKeyboardListeners() 
	 {	 
		 // rl_parent must exist in the current layout, and keyboadListener must already be set.
		 rootLayout = (ViewGroup)findViewById(R.id.rl_parent); 
		 rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
		 keyboardListenersAttached = true;
	 }

	 @Override 
	 public void onRequestPermissionsResult(int requestCode,@NonNull String permissions[],@NonNull int[] grantResults) 
	 { 
		 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		 // Share and car-location results go to permissionListener. Read and write results reopen
		 // the PDF fragment with the cached title and a granted flag, and the read-and-write case
		 // needs both grants. The calendar codes either broadcast a "permission received" intent
		 // or ask for the write permission.
		 switch (requestCode) {
		 case Constants.PERMISSION_SHARE_REQUEST_CODE: { 
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0)&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) 
				{
					 permissionListener.permissionGranted(true,Constants.PERMISSION_SHARE_REQUEST_CODE);
				} 
				else 
				{
					 permissionListener.permissionGranted(false,Constants.PERMISSION_SHARE_REQUEST_CODE);
				}
		 }
		 break; 

		 case Constants.PERMISSION_CAR_LOC_REQUEST_CODE: { 
			// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0)&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				 permissionListener.permissionGranted(true,Constants.PERMISSION_CAR_LOC_REQUEST_CODE);
				} else {
					 permissionListener.permissionGranted(false,Constants.PERMISSION_CAR_LOC_REQUEST_CODE);
				}
		 }
		 break; 
		 case CommonMethod.REQUEST_FOR_READ:
			 {
				 CommonMethod.getInstance().getPdfFragment(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, this, CommonMethod.getInstance().getCashedIsHome(), 0, CommonMethod.getInstance().getCashedTitleName(), true);
			 }
			 break;
		 case CommonMethod.REQUEST_FOR_WRITE:
			 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				 Toast.makeText(this, "Media will save on external storage", Toast.LENGTH_SHORT).show();
			 else
				 Toast.makeText(this, "Media will save on internal storage", Toast.LENGTH_SHORT).show();
			 CommonMethod.getInstance().getPdfFragment(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, this, CommonMethod.getInstance().getCashedIsHome(), 0, CommonMethod.getInstance().getCashedTitleName(), true);
			 break;

		 case CommonMethod.REQUESTFOR_R_AND_W:
			 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				 Toast.makeText(this, "Media will save on external storage", Toast.LENGTH_SHORT).show();
			 else
				 Toast.makeText(this, "Media will save on internal storage", Toast.LENGTH_SHORT).show();
			 CommonMethod.getInstance().getPdfFragment(grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED, this, CommonMethod.getInstance().getCashedIsHome(), 0, CommonMethod.getInstance().getCashedTitleName(), true);
			 break;
			 
		 case CommonMethod.REQUEST_READ_CALENDER:
			// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					// Read permission alone is not enough; if write access is missing it is
					// requested, and its result is handled in the case for REQUEST_WRITE_CALENDER.
					if (NativeHelper.checkPermission(HomeScreenActivity2.this, android.Manifest.permission.WRITE_CALENDAR)) {
						LocalBroadcastManager.getInstance(HomeScreenActivity2.this).sendBroadcast(
								new Intent(Constants.BC_CalenderPermissionReceived));
					} else {
						NativeHelper.getInstance().askPermission( android.Manifest.permission.WRITE_CALENDAR,
								HomeScreenActivity2.this, CommonMethod.REQUEST_WRITE_CALENDER);
					}

				} else {
					Toast.makeText(HomeScreenActivity2.this, "Please allow permission to read calender", Toast.LENGTH_LONG)
							.show();
				}
				break;
				
			case CommonMethod.REQUEST_WRITE_CALENDER:
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					// The broadcast is sent only once a root config is loaded.
					if(TheApplication.global.root_config != null){
						LocalBroadcastManager.getInstance(HomeScreenActivity2.this).sendBroadcast(
								new Intent(Constants.BC_CalenderPermissionReceived));
					}
				} else {
					Toast.makeText(HomeScreenActivity2.this, "Please allow permission to read calender", Toast.LENGTH_LONG)
							.show();
				}
			
				break;
			case Constants.PERMISSION_COARSE_LOCATION:
				// Counts as granted when either of the first two results is granted.
				if ((grantResults.length > 0)
						&& (grantResults[0] == PackageManager.PERMISSION_GRANTED
						|| grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
					permissionListener.permissionGranted(true,Constants.PERMISSION_COARSE_LOCATION);
				} else {
					permissionListener.permissionGranted(false,Constants.PERMISSION_COARSE_LOCATION);
				}
				break;
			default:
				break;
		 } 
	 }

	public void setPermissonCallback(PermissionListener permissonCallback) {
		permissionListener = permissonCallback;
	}

	private void setNavigationBarLIneLabel() 
	{
		Logger.logE(TAG, "setNavigationBarLIneLabel() excecutted");
		NavigationBarLineLabel label = (NavigationBarLineLabel) findViewById(R.id.navigationBarLineLabel);
		PList navigationBarLineLabelPlist = null;
		// The line's height comes from css "NavigationBarLineLabel.height" in dp and is converted
		// to pixels; without that style the line gets height 0.
		if (NativeHelper.getInstance().checkIfCssExists("NavigationBarLineLabel"))
		{
			navigationBarLineLabelPlist = TheApplication.global.root_config.get("css")
					.get("NavigationBarLineLabel");
		}
		if (navigationBarLineLabelPlist != null) 
		{
			
			int height = Integer.parseInt(navigationBarLineLabelPlist.getData("height"));
			label.getLayoutParams().height = NativeHelper.getInstance().dpToPx(height,	this);
		}
		else
		{
			label.getLayoutParams().height = 0;
		}
	}

	private void initializeHomeScreen(String menuType) 
	{
		Logger.logE(TAG, "initializeHomeScreen() excecutted");
		// Switching on a String requires a non-null menuType. "sideSlider" and "singleRow" have
		// their own setup, and every other type shares initializeHomeForOther.
		switch (menuType) 
		{
		case "sideSlider":
			initializeHomeForSlideBar();
			break;

		case "singleRow":
			initializeHomeForSingleRow();
			break;

		case "grid":
			initializeHomeForOther();
			break;

		case "carousel":
			initializeHomeForOther();
			break;

		default:
			initializeHomeForOther();
			break;
		}
	}

	private void initializeHomeForSlideBar() {
		
		Logger.logE(TAG, "initializeHomeForSlideBar() excecutted");
		ArrayList<SildeMenuList> orderTab = getOrderedTabs();
	
		// An empty tab list shows an error and clears game_name.
		if ((orderTab ==null || orderTab.size() == 0) && !isFinishing()) {
			NativeHelper.showError(
					getResources().getString(R.string.problem_error_msg), 0, this);
			TheApplication.global.game_name = null;
			
		}else{
			PList tabs = TheApplication.global.game_params.get("HomeScreen.Tabs");
				if(BaseActivity.orderedTab!=null && BaseActivity.orderedTab.size()>0)
					BaseActivity.orderedTab.clear();
				// Replaces the shared static tab list before loadMenu reads it.
				BaseActivity.orderedTab = orderTab;
				loadMenu();
				PList pList = getOderedPlist(tabs.array);
				// The tab whose order is "-1" is the home tab, and the data at index 1 of its
				// array becomes the home name.
				if (pList != null && pList.array != null && pList.array.size() > 1) {
					CommonMethod.getInstance().setHomeName(pList.array.get(1).data);
					handleHomeScreen(pList);
					
				}
		}
	}
	
	private PList getOderedPlist(ArrayList<PList> allPlists){
		// Returns the first entry whose "order" is "-1", or null; every entry must have an
		// "order".
		for(PList list : allPlists){
			if(list.get("order").data.equalsIgnoreCase("-1")){
				return list;
			}
		}
		return null;
	}

	private void initializeHomeForSingleRow() {
		Logger.logE(TAG, "initializeHomeForSingleRow() excecutted");

		setSingleRowFooter();
		PList tabs = TheApplication.global.game_params.get("HomeScreen.Tabs");
		for (Map.Entry<String, PList> me : tabs.getMap().entrySet()) {
			String key = me.getKey();
			// The home name is the part of the key before "||", in lower case, so "News||x" gives
			// "news".
			String[] subnames = key.split("\\|\\|");
			PList values = me.getValue().get("value");
			CommonMethod.getInstance().setHomeName(subnames[0].toLowerCase());
			handleHomeScreen(me.getValue());
		}
	}

	private void initializeHomeForOther() {
		Logger.logE(TAG, "initializeHomeForOther() excecutted");
		startSppiner();
		PList tabs = TheApplication.global.game_params.get("HomeScreen.Tabs");

		for (Map.Entry<String, PList> me : tabs.getMap().entrySet()) {
			String key = me.getKey();
			String[] subnames = key.split("\\|\\|");
			// Here the home name comes from each tab's "name" field rather than from its key.
			CommonMethod.getInstance().setHomeName(me.getValue().get("name").data);
			handleHomeScreen(me.getValue());
		}
	}

	private void handleHomeScreen(PList pList) {
		Logger.logE(TAG, "handleHomeScreen() excecutted");
		// Records the tab being opened before anything else.
		PlistHelper.getInstance().setCurrentTabPlist(pList);
		// Without a home menu in the config, the current fragment is removed and the title is
		// cleared.
		if (!checkIfControlHomeScreen()) {
			Fragment fregment = getSupportFragmentManager().findFragmentById( R.id.fragment_container);
			if (fregment != null) {
				getSupportFragmentManager().beginTransaction().remove(fregment).commitAllowingStateLoss();
			}
			NativeHelper.getTitleText().setText("");
		} else {
			int order = Integer.parseInt(pList.get("order").data);

			// A "profile" home opens the profile handler. Any other home builds its fragment,
			// records the fragment's class name and shows it under the tab's order. A null
			// fragment shows an error, except for "externalbrowser" and "streamingvideo" types.
			if ("profile".equalsIgnoreCase(CommonMethod.getInstance().getHomeName())) {
				TheApplication.global.handleProfileClick(true, this, true, pList);
			} else {
				Fragment fragment = TheApplication.global.handleScreenOptionClick(this, CommonMethod.getInstance().getHomeName(),pList, true, true, false);
				if (fragment != null) 
				{
					CommonMethod.getInstance().setHomeClassName(fragment.getClass().getSimpleName());
					TheApplication.global.changeFragment(fragment, this, true, order);
				} 
				else 
				{
					PList value = pList.get("type");
					if (value != null && !value.data.equalsIgnoreCase("externalbrowser")&& !value.data.equalsIgnoreCase("streamingvideo")) {
						NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0,HomeScreenActivity2.this);
					}
				}
			}
		}
	}

	private boolean isOnHomeScreen() {
		// True only when both names are set and equal, ignoring case; the timer uses it to skip
		// checks away from the home tab.
		if(CommonMethod.getInstance().getHomeName()!=null && CommonMethod.getInstance().getCurrentHomeName()!=null){
			return CommonMethod.getInstance().getHomeName()
					.equalsIgnoreCase(CommonMethod.getInstance().getCurrentHomeName());
		}
		else
			return false;
	}
	
	public void whileReturingFromPdfScreen(){
		if(!isFinishing()&&getSupportFragmentManager()!=null){
			
		}
	}

	public static HomeScreenActivity2 getInstance() {
		return INSTANCE;
	}

	public void setWEBVIEW_NAV() {
		if (TheApplication.global.root_config.get("webview-nav") != null) 
		{
			if (TheApplication.global.root_config.get("webview-nav").data.equalsIgnoreCase("false") 
					|| TheApplication.global.root_config.get("webview-nav").data.equalsIgnoreCase("no")) {
				WEBVIEW_NAV = false;
			}
		}
	}
	public boolean getWebviewNav()
	{
		return WEBVIEW_NAV;
	}

}
