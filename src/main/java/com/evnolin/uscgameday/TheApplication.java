package com.evnolin.uscgameday;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.dorririx.sharedpref.UserPref;
import com.evnolin.project_trojan.awards.AwardsData;
import com.evnolin.project_trojan.awards.HistoricData;
import com.evnolin.project_trojan.awards.PlayersData;
import com.evnolin.uscgameday.Coliseum.ColiseumMapV;
import com.evnolin.uscgameday.Countdown.CountdownActivity2;
import com.evnolin.uscgameday.List.PanelListFragment;
import com.evnolin.uscgameday.Schedule.OrderOfPlayFragment;
import com.evnolin.uscgameday.Schedule.PracticeCourtFragment;
import com.evnolin.uscgameday.Schedule.ScheduleFragment;
import com.evnolin.uscgameday.Twitter.TwitterFragment;
import com.evnolin.uscgameday.areaMaps.AreaMapV;
import com.evnolin.uscgameday.atp_players.ATPPlayersFragments;
import com.evnolin.uscgameday.common_utils.ActionType;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.controller.ImageDownloaderControllerNew;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.evnolin.uscgameday.feed.FeedLiveVideoFragment;
import com.evnolin.uscgameday.feed.FeedRadioActivity;
import com.evnolin.uscgameday.feed.RosterFragment;
import com.evnolin.uscgameday.feed_live_video.MyMediaPlayer;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.imageloader.ImageGridFragment;
import com.evnolin.uscgameday.imageloader.Utils;
import com.evnolin.uscgameday.login.EmailSignup;
import com.evnolin.uscgameday.login.LoginActivity;
import com.evnolin.uscgameday.parser.FeedDict;
import com.evnolin.uscgameday.parser.picasa;
import com.evnolin.uscgameday.trojanway.TrojanWay_New;
import com.evnolin.uscgameday.webview.WebViewFragment;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.jalrotec.bnp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.parsers.PList;
import com.privario.privario.MainActivityPrivaRio;

import org.welrivel.tabs.Awards_TabNew;
import org.welrivel.tabs.VideoListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The application: backend settings, the loaded configs and state shared by the screens, and the
 * router that turns a menu entry's plist into the screen it opens.
 */
public class TheApplication extends Application {

	public static TheApplication global;
	public static Tracker tracker = new Tracker();

	public static String configUrl;
	public static String serverUrl;
	public static String checkTimeURL;
	public static String prefName;
	public static String youtube_api_key = "";
	public static boolean isFromBackGround;

	public PList root_config;
	public PList game_params;
	public PList award_params;
	public PList plistPicasa;
	public String game_name;
	public String imageUrl;
	public String imageURLAppend = "";
	public String homescreen_cache_key;
	public String bnpWifiUrl;
	public String bnpWifiUsagePlan;
	public boolean isShowNotification = true;
	public SharedPreferences preferences;
	public ImageLoader imageLoader;

	public ArrayList<PlayersData> awardsPlayersList;
	public Vector<AwardsData> awardsAwardsList;
	public Vector<HistoricData> awardsHistoryList;
	public ArrayList<Activity> awardsActivityList = new ArrayList<Activity>();
	public ArrayList<Activity> privarioActivityList = new ArrayList<Activity>();
	public ArrayList<FeedDict> feedDict = new ArrayList<FeedDict>();
	public HashMap<String, String> player_description;
	public ArrayList<picasa> picasaimageurl = new ArrayList<picasa>();

	public String awards_players_fetch_url, awards_awards_fetch_url, awards_history_fetch_url,
			AwardsPlayerStatsViewUrl;
	public ArrayList<String> awardsPlayerStatsTagListFor_PASSING = new ArrayList<String>(),
			awardsPlayerStatsTagValueListFor_PASSING = new ArrayList<String>(),
			awardsPlayerStatsTagListFor_RUSHING = new ArrayList<String>(),
			awardsPlayerStatsTagValueListFor_RUSHING = new ArrayList<String>(),
			awardsPlayerStatsTagListFor_RECEIVING = new ArrayList<String>(),
			awardsPlayerStatsTagValueListFor_RECEIVING = new ArrayList<String>(),
			awardsPlayerStatsTagListFor_DEFENSE = new ArrayList<String>(),
			awardsPlayerStatsTagValueListFor_DEFENSE = new ArrayList<String>(),
			awardsPlayerStatsTagListFor_PUNTING = new ArrayList<String>(),
			awardsPlayerStatsTagValueListFor_PUNTING = new ArrayList<String>(),
			awardsPlayerStatsTagListFor_KICKING = new ArrayList<String>(),
			awardsPlayerStatsTagValueListFor_KICKING = new ArrayList<String>(),
			awardsPlayerStatsTagListFor_KICKING_FG = new ArrayList<String>(),
			awardsPlayerStatsTagValueListFor_KICKING_FG = new ArrayList<String>(),
			awardsPlayerStatsTagListFor_KICKING_PAT = new ArrayList<String>(),
			awardsPlayerStatsTagValueListFor_KICKING_PAT = new ArrayList<String>();
	public int THUMB_COLOR_RED, THUMB_COLOR_GREEN, THUMB_COLOR_BLUE;
	public int title_bar_color;

	private ImageDownloaderControllerNew imageController;

	@Override
	public void onCreate() {
		super.onCreate();
		global = this;
		FirebaseApp.initializeApp(this);
		configUrl = getString(R.string.config_url);
		serverUrl = getString(R.string.server_url);
		checkTimeURL = getString(R.string.check_time_url);
		prefName = getString(R.string.pref_name);
		preferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Utils.initImageLoader(this);
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * The root config loaded by the splash screen. After the process was restarted behind an open
	 * screen it is gone: the app then starts again at the splash screen, which loads it, and an
	 * empty config is returned meanwhile.
	 */
	public PList getRoot_config(Context context) {
		if (root_config != null)
			return root_config;
		if (context instanceof Activity) {
			Intent intent = new Intent(context, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
			((Activity) context).finish();
		}
		return new PList();
	}

	/**
	 * Shows the fragment in the activity's fragment container, on the back stack under the
	 * fragment's simple class name. A home-level screen (isHome) starts a new stack. An activity
	 * without one (a detail screen) gets, over its content, a title bar and container like the
	 * home screen's, which go again when its back stack is empty.
	 */
	public void changeFragment(Fragment fragment, Activity activity, boolean isHome, int order) {
		if (fragment == null || !(activity instanceof FragmentActivity) || activity.isFinishing())
			return;
		final FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
		if (isHome)
			manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (activity.findViewById(R.id.fragment_container) == null) {
			final View host = activity.getLayoutInflater().inflate(R.layout.fragment_host, null);
			activity.addContentView(host, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
				@Override
				public void onBackStackChanged() {
					if (manager.getBackStackEntryCount() == 0) {
						((ViewGroup) host.getParent()).removeView(host);
						manager.removeOnBackStackChangedListener(this);
					}
				}
			});
		}
		String name = fragment.getClass().getSimpleName();
		manager.beginTransaction().replace(R.id.fragment_container, fragment, name)
				.addToBackStack(name).commitAllowingStateLoss();
	}

	/**
	 * Puts the fragment over the current content of the fragment container, on the back stack.
	 */
	public void addFragment(Fragment fragment, Activity activity, String tag, boolean isHome, int order) {
		if (fragment == null || !(activity instanceof FragmentActivity) || activity.isFinishing())
			return;
		((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, fragment, tag)
				.addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
	}

	/**
	 * A web view fragment for the url; the ad settings and the HTML content (with its title) of
	 * dict, when given, go with it.
	 */
	public Fragment openWebView(String title, PList dict, Context context, boolean isHome,
			boolean hasSlideMenu, int order, String nobar, boolean hasCarouselMenu, String url) {
		Bundle args = new Bundle();
		if (dict != null) {
			for (String key : new String[]{"displayad", "adcode", "adheight", "adwidth", "contentweb", "Title"}) {
				if (dict.get(key) != null)
					args.putString(key, dict.get(key).data);
			}
		}
		args.putString(Constants.BKEY_URL, url);
		args.putString(Constants.BKEY_TITLEIMAGE, title);
		args.putBoolean(Constants.BKEY_ISHOME, isHome);
		args.putBoolean(Constants.BKEY_HAS_SLIDERMENU, hasSlideMenu);
		args.putBoolean(Constants.BKEY_HASCAROUSEL_MENU, hasCarouselMenu);
		args.putInt(Constants.BKEY_ORDER, order);
		args.putString(Constants.BKEY_NOBAR, nobar);
		WebViewFragment fragment = new WebViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The screen of each kind of menu entry; the kinds a tab's "type" may name. The value prefixes
	 * (feed|, picasa|, twitter|, …) are kinds too. The kinds without a screen open outside the app.
	 */
	private static final Map<String, Class<? extends Fragment>> SCREENS = new HashMap<String, Class<? extends Fragment>>();

	static {
		Object[][] screens = {{"menu", PanelListFragment.class}, {"carousel", PanelListFragment.class},
				{"privario", MainActivityPrivaRio.class}, {"notifications", NotificationFragment.class},
				{"web", WebViewFragment.class}, {"feed", FeedFragmentV.class}, {"feed-search", FeedFragmentV.class},
				{"bnp-practicecourts", PracticeCourtFragment.class}, {"bnp-oop", OrderOfPlayFragment.class},
				{"bnp-players", ATPPlayersFragments.class}, {"youtube", VideoListFragment.class},
				{"photos", ImageGridFragment.class}, {"picasa", ImageGridFragment.class},
				{"radiokit", FeedRadioActivity.class}, {"videostream", FeedLiveVideoFragment.class},
				{"videostream-mute", FeedLiveVideoFragment.class}, {"twitter", TwitterFragment.class},
				{"awards", Awards_TabNew.class}, {"trojanway", TrojanWay_New.class},
				{"roster", RosterFragment.class}, {"roster-cbs", RosterFragment.class},
				{"countdown", CountdownActivity2.class}, {"schedule", ScheduleFragment.class},
				{"map", AreaMapV.class}, {"venue", ColiseumMapV.class},
				{"externalbrowser", null}, {"safari", null}, {"streamingvideo", null}, {"reviewapp", null}};
		for (Object[] screen : screens)
			SCREENS.put((String) screen[0], (Class<? extends Fragment>) screen[1]);
	}

	/**
	 * Turns a menu entry into its screen. The kind of screen is the entry's "type" when that names
	 * one, else it is read from the "value": a URL opens a web page, "prefix|…" values name the
	 * screen by their prefix (feed|url, picasa|album|user|…|…|authkey, twitter|search, …), and a
	 * value dict with POI_location, countdown_location or schedule_location opens the area map,
	 * countdown or schedule; an entry with seatview opens the seating map. Every plain string of
	 * the entry (and of a value dict) goes to the screen's arguments, with titleimage, isHome,
	 * hasSlideMenu, hasCarouselMenu and order. Entries that open outside the app (external
	 * browser, streaming video, store review) are handled here and give null, as does an entry of
	 * unknown kind.
	 */
	public Fragment handleScreenOptionClick(Activity activity, String name, PList tab,
			boolean isHome, boolean hasSlideMenu, boolean hasCarouselMenu) {
		PList valuePList = tab.get("value");
		String value = valuePList != null && valuePList.data != null ? valuePList.data.trim() : "";
		String kind = screenKind(tab.getData("type"), value, valuePList, tab);
		// The address in the value: what follows its "prefix|", or for the bnp- kinds the part
		// from "http" on.
		String url = value.substring(value.indexOf('|') + 1);
		if (kind.startsWith("bnp-") && value.indexOf("http") > 0)
			url = value.substring(value.indexOf("http"));
		int order = -2;
		try {
			order = Integer.parseInt(tab.getData("order"));
		} catch (NumberFormatException e) {
			// no order given
		}

		Bundle args = new Bundle();
		putStrings(tab, args);
		putStrings(valuePList, args);
		args.putString("titleimage", name);
		args.putBoolean("isHome", isHome);
		args.putBoolean("hasSlideMenu", hasSlideMenu);
		args.putBoolean("hasCarouselMenu", hasCarouselMenu);
		args.putInt("order", order);

		switch (kind) {
			case "menu":
			case "carousel": {
				args.putSerializable("dict", valuePList);
				String[] nameParts = name.split("\\|\\|");
				String thumbsUrl = tab.getData("thumbinfo.url");
				if (thumbsUrl == null && nameParts.length > 1)
					thumbsUrl = nameParts[1];
				String panelType = tab.getData("thumbinfo.type");
				if (panelType == null)
					panelType = "YES".equalsIgnoreCase(tab.getData("thumbinfo.panels")) ? "panels"
							: thumbsUrl != null && thumbsUrl.endsWith("thumbs") ? "thumbs"
							: thumbsUrl != null && thumbsUrl.endsWith("panels") ? "panels" : "";
				args.putString("thumbs_url", thumbsUrl);
				args.putString("panel_type", panelType);
				args.putString("duration", tab.getData("thumbinfo.duration"));
				break;
			}
			case "notifications":
				args.putString("notification_tab_name", name);
				break;
			case "web":
				return openWebView(name, tab, activity, isHome, hasSlideMenu, order, "", hasCarouselMenu, valuePList == null ? null : value);
			case "feed":
			case "feed-search":
				GlobalConfig.feedDict.clear();
				args.putString("url", url.startsWith("feed:") ? "http:" + url.substring(5) : url);
				if (kind.equals("feed-search"))
					args.putString("feed_search", "feed");
				break;
			case "bnp-practicecourts":
				args.putString("url", url);
				args.putString("feed_search", "feed");
				break;
			case "bnp-oop": {
				args.putString("url", url);
				int day = url.indexOf("gamedayScheduleDayKey=");
				args.putString("scheduleday", day < 0 ? "none" : url.substring(day + "gamedayScheduleDayKey=".length()));
				break;
			}
			case "youtube":
				args.putString("url", url);
				args.putString("subtitleimage", name);
				break;
			case "photos":
			case "picasa": {
				String[] parts = value.split("\\|");
				if (parts.length < 6)
					return null;
				args.putString("albumid", parts[1]);
				args.putString("username", parts[2]);
				args.putString("authkey", parts[5]);
				break;
			}
			case "videostream":
			case "videostream-mute":
				// no address of its own: the screen takes the config's videostream feed
				args.putString("url", url.length() > 0 ? url : null);
				args.putBoolean("isMute", kind.equals("videostream-mute"));
				break;
			case "twitter":
				args.putString("twitterURL", url);
				args.putString("fromPlayer", "no");
				break;
			case "roster":
			case "roster-cbs":
				args.putString("url", value);
				break;
			case "countdown": {
				String location = valuePList == null ? null : valuePList.getData("countdown_location");
				args.putString("scheduleurl", location == null ? url : location.substring(location.indexOf('|') + 1));
				args.putString("ticketsurl", valuePList == null ? null : valuePList.getData("tickets"));
				break;
			}
			case "schedule":
				args.putSerializable("schedule_dict", valuePList);
				args.putString("bar", "");
				break;
			case "map":
				args.putString("locations", tab.getData("value.POI_location"));
				args.putString("geostartpoint", tab.getData("value.MAP_data.geo_startpoint"));
				args.putString("zoom", tab.getData("value.MAP_data.zoom"));
				for (String key : new String[]{"mapOverlayImageName", "overlayNorthEastCoord", "overlaySouthWestCoord"}) {
					if (tab.get("value.MAP_data." + key) != null)
						args.putString(key, tab.getData("value.MAP_data." + key));
				}
				break;
			case "venue":
				args.putSerializable("dict", tab);
				args.putString("seatURL", tab.getData("seatview"));
				args.putString("seatXML", tab.get("seating") == null ? "" : tab.getData("seating"));
				break;
			case "externalbrowser":
			case "safari":
				startOutside(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return null;
			case "streamingvideo":
				startOutside(activity, new Intent(activity, MyMediaPlayer.class)
						.putExtra(MyMediaPlayer.VIDEO_LINK, url));
				return null;
			case "reviewapp":
				if (!startOutside(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))))
					startOutside(activity, new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				return null;
			case "":
				return null;
			default:
				// the kinds whose screens read the value's address as "url": radiokit, awards,
				// trojanway, bnp-players
				args.putString("url", url);
				break;
		}
		return Fragment.instantiate(activity, SCREENS.get(kind).getName(), args);
	}

	private static String screenKind(String type, String value, PList valuePList, PList tab) {
		if (type != null && SCREENS.containsKey(type.toLowerCase(Locale.US)))
			return type.toLowerCase(Locale.US);
		String lower = value.toLowerCase(Locale.US);
		if (lower.contains("googleapis.com/youtube/v3/"))
			return "youtube";
		if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("nobar|"))
			return "web";
		if (lower.indexOf('|') > 0 && SCREENS.containsKey(lower.substring(0, lower.indexOf('|'))))
			return lower.substring(0, lower.indexOf('|'));
		for (String kind : new String[]{"bnp-practicecourts", "bnp-oop", "bnp-players"}) {
			if (lower.startsWith(kind))
				return kind;
		}
		if (lower.equals("privario"))
			return "privario";
		if (valuePList != null && valuePList.get("POI_location") != null)
			return "map";
		if (valuePList != null && valuePList.get("countdown_location") != null)
			return "countdown";
		if (valuePList != null && valuePList.get("schedule_location") != null)
			return "schedule";
		if (tab.get("seatview") != null)
			return "venue";
		return "";
	}

	/** Every plain string child of the plist, under its key. */
	private static void putStrings(PList plist, Bundle args) {
		if (plist == null || plist.array == null)
			return;
		for (Map.Entry<String, PList> entry : plist.getMap().entrySet()) {
			PList child = entry.getValue();
			if (child != null && child.array == null && child.data != null)
				args.putString(entry.getKey(), child.data);
		}
	}

	/** False when no app on the device can open the intent. */
	private static boolean startOutside(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * The profile entry: the signed-in user's profile for editing, or the login screen (which
	 * returns here) when nobody is signed in.
	 */
	public void handleProfileClick(boolean isHome, Activity activity, boolean hasSlideMenu, PList plist) {
		Intent intent;
		if (FirebaseAuth.getInstance().getCurrentUser() != null) {
			intent = new Intent(activity, EmailSignup.class);
			intent.putExtra("isProfileEdit", true);
			intent.putExtra("isHome", isHome);
		} else {
			intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("isFromProfile", true);
		}
		activity.startActivity(intent);
	}

	/**
	 * Hands the listener the image of that name: from the cache, a bundled drawable of the same
	 * name, or the config's image folder (a full URL is loaded as it is). Listeners asking for a
	 * name already being loaded wait for that load (the image loader cancels a second load of the
	 * same address while the first runs).
	 */
	public void assignDrawable(HashMap<String, Drawable> cache, final String imageName,
			final OnDrawableReadyListener listener) {
		if (cache.get(imageName) != null) {
			listener.onDrawableReady(cache.get(imageName));
			return;
		}
		if (imageName.startsWith("http://") || imageName.startsWith("https://")) {
			assignFilelUrlDrawable(cache, imageName, listener);
			return;
		}
		synchronized (drawablesLoading) {
			if (drawablesLoading.containsKey(imageName)) {
				drawablesLoading.get(imageName).add(listener);
				return;
			}
			drawablesLoading.put(imageName, new ArrayList<OnDrawableReadyListener>());
			drawablesLoading.get(imageName).add(listener);
		}
		if (imageController == null)
			imageController = new ImageDownloaderControllerNew(null, ActionType.IMAGE_DATA, this, "", true, "");
		imageController.requestImage(imageName, true, new OnDrawableReadyListenerNew() {
			@Override
			public void onDrawableReady(Drawable d) {
				ArrayList<OnDrawableReadyListener> waiting;
				synchronized (drawablesLoading) {
					waiting = drawablesLoading.remove(imageName);
				}
				for (OnDrawableReadyListener l : waiting)
					l.onDrawableReady(d);
			}
		}, null);
	}

	/** The listeners waiting for each image name assignDrawable is loading. */
	private final HashMap<String, ArrayList<OnDrawableReadyListener>> drawablesLoading =
			new HashMap<String, ArrayList<OnDrawableReadyListener>>();

	/**
	 * Hands the listener the image at the URL, from the cache or downloaded; null when it cannot
	 * be loaded.
	 */
	public void assignFilelUrlDrawable(HashMap<String, Drawable> cache, String url,
			final OnDrawableReadyListener listener) {
		if (cache.get(url) != null) {
			listener.onDrawableReady(cache.get(url));
			return;
		}
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onDrawableReady(loadedImage == null ? null : new BitmapDrawable(getResources(), loadedImage));
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.onDrawableReady(null);
			}
		});
	}

	/**
	 * The cached image for the URL, or null while it is not there yet; the first call starts its
	 * download into the cache.
	 */
	public Drawable peekFilelUrlDrawable(final HashMap<String, Drawable> cache, final String url) {
		synchronized (cache) {
			if (cache.containsKey(url))
				return cache.get(url);
			cache.put(url, null);
		}
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					synchronized (cache) {
						cache.put(url, new BitmapDrawable(getResources(), loadedImage));
					}
				}
			}
		});
		return null;
	}

	/** Login is offered while the config has a login screen and it has not been shown yet. */
	public boolean isShowLogin() {
		return root_config != null && root_config.get("loginScreen") != null
				&& !UserPref.getInstance().getIsLoginShown();
	}

	/**
	 * Notifications cover every sport when the config has notification options but none for the
	 * current sport, or no sport is chosen.
	 */
	public boolean isShowAllSports() {
		PList options = root_config == null ? null : root_config.get("notifications.options");
		return options != null && (game_name == null || options.get(game_name) == null);
	}

	public static boolean isAppInForeground() {
		return ForegroundCheckTask.isAppOnForeground(global);
	}

	private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");
	private static final String[][] NAMED_ENTITIES = {{"amp", "&"}, {"lt", "<"}, {"gt", ">"},
			{"quot", "\""}, {"apos", "'"}, {"nbsp", "\u00a0"}, {"lsquo", "\u2018"},
			{"rsquo", "\u2019"}, {"ldquo", "\u201c"}, {"rdquo", "\u201d"}, {"ndash", "\u2013"},
			{"mdash", "\u2014"}, {"hellip", "\u2026"}, {"copy", "\u00a9"}, {"reg", "\u00ae"}};

	/**
	 * Replaces character references (&amp;amp;, &amp;#39;, &amp;#x2019; …) with their characters,
	 * also where the ampersand itself arrived escaped (&amp;amp;#39;). Unknown names stay.
	 */
	public static String ConvertCharecter(String text) {
		if (text == null)
			return null;
		text = text.replace("&amp;", "&");
		Matcher matcher = ENTITY.matcher(text);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			String ref = matcher.group(1);
			String replacement = null;
			if (ref.startsWith("#x") || ref.startsWith("#X")) {
				replacement = new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
			} else if (ref.startsWith("#")) {
				replacement = new String(Character.toChars(Integer.parseInt(ref.substring(1))));
			} else {
				for (String[] entity : NAMED_ENTITIES) {
					if (entity[0].equals(ref))
						replacement = entity[1];
				}
			}
			matcher.appendReplacement(out, Matcher.quoteReplacement(replacement == null ? matcher.group() : replacement));
		}
		matcher.appendTail(out);
		return out.toString();
	}

	/**
	 * Time first, then the date, e.g. "7:05 PM 03/12/2016" (three space-separated parts).
	 */
	public static String dateformatting(Date date) {
		return new SimpleDateFormat("h:mm a MM/dd/yyyy", Locale.US).format(date);
	}
}
