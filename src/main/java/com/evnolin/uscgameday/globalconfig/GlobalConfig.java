/*
 * Holds fields only, with no locking, so each reader sees whatever the last handler or screen
 * assigned. Fields without an initialiser (gamedict, ImagesList, section_array, every String and
 * every flag except isVideoNotPlaying) start null, false or 0 until some code sets them, so
 * readers must allow for that. The collections are shared instances: a handler that clears one
 * clears it for every screen holding the same reference.
 */
package com.evnolin.uscgameday.globalconfig;

import com.evnolin.uscgameday.parser.FeedDict;
import com.evnolin.uscgameday.parser.GameDict;
import com.evnolin.uscgameday.parser.ImagesDict;
import com.evnolin.uscgameday.parser.Schedule;
import com.evnolin.uscgameday.parser.TabDict;
import com.evnolin.uscgameday.parser.picasa;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide state shared by the SAX handlers and the screens. Lists that handlers clear or add
 * to before assigning start empty. isVideoNotPlaying starts true: the home screen requests its
 * plist only while no full-screen video plays.
 */
public class GlobalConfig {

	// ConfigParser, PanelParser, getPlist_parser
	public static ArrayList<String> currentkeys = new ArrayList<String>();
	public static GameDict gamedict;
	public static ImagesDict ImagesList;
	public static ArrayList<TabDict> TabList = new ArrayList<TabDict>();
	public static ArrayList<TabDict> panelTabList = new ArrayList<TabDict>();
	public static ArrayList<String> coliseumLevel = new ArrayList<String>();
	public static ArrayList<String> coliseumImages = new ArrayList<String>();
	public static String homeScreenIconType;
	public static boolean isListOnHome;
	/**
	 * A put with a key already present replaces the older value, so only one entry per key
	 * survives.
	 */
	public static HashMap<String, String> plist_array = new HashMap<String, String>();
	public static ArrayList<String> gamename_array = new ArrayList<String>();
	public static String version;
	public static String AppUrl;
	public static String urlforimages;
	public static String profanityfilterURl;
	public static String PARSE_PUSH_CHANNEL_NAME;
	public static HashMap<String, String> Color_Dict = new HashMap<String, String>();
	/**
	 * Three separate int fields, each 0 until set; together they hold one colour split into its
	 * red, green and blue parts.
	 */
	public static int THUMB_COLOR_RED, THUMB_COLOR_GREEN, THUMB_COLOR_BLUE;

	// seating XML (seatingxml_handler)
	public static HashMap<String, HashMap<String, String>> seatingsDict = new HashMap<String, HashMap<String, String>>();
	/**
	 * Each key maps to a list of maps, one map per entry under that key.
	 */
	public static HashMap<String, ArrayList<HashMap<String, String>>> rowsDict = new HashMap<String, ArrayList<HashMap<String, String>>>();
	/**
	 * Unlike the other collections this one starts null, so it must be assigned before anything
	 * reads or adds to it.
	 */
	public static ArrayList<String> section_array;

	// feeds, roster, schedule, photos
	public static ArrayList<FeedDict> feedDict = new ArrayList<FeedDict>();
	public static ArrayList<FeedDict> feedDictPlayer = new ArrayList<FeedDict>();
	public static ArrayList<FeedDict> rosterCoachDict = new ArrayList<FeedDict>();
	/**
	 * The wildcard element type means code can read elements only as Object and cannot add to the
	 * list without a cast.
	 */
	public static ArrayList<?> playerCoachDict = new ArrayList<Object>();
	public static ArrayList<Schedule> GamesList = new ArrayList<Schedule>();
	public static ArrayList<picasa> picasaimageurl = new ArrayList<picasa>();

	// area map XML (MyXmlHander)
	public static ArrayList<HashMap<String, String>> mapDataArray = new ArrayList<HashMap<String, String>>();
	public static ArrayList<String> mapCategory = new ArrayList<String>();
	public static ArrayList<String> diffCategory = new ArrayList<String>();
	public static ArrayList<String> diffSubcategory = new ArrayList<String>();
	public static ArrayList<String> subCategory_Category = new ArrayList<String>();
	public static HashMap<String, ArrayList<String>> hasSubCategory = new HashMap<String, ArrayList<String>>();

	// screen state
	public static boolean isVideoNotPlaying = true;
	/**
	 * Plain static flags, false until set; nothing resets them, so a value stays until code
	 * assigns a new one.
	 */
	public static boolean isWebViewOpened;
	/**
	 * Three flags declared together but independent; setting one does not change the others.
	 */
	public static boolean isSlideTypeMenu, isMenuGridType, isMenuSingleGrid;
	public static boolean isCarouselMenu;
}
