/*
 * Holds string keys, integer codes and messages shared across the app, so the code that sends a
 * Bundle, Intent extra, preference or activity result and the code that reads it agree on one
 * value. It covers BKEY_ Bundle keys, login and signup request and result codes, permission
 * request codes and their prompts, push-message keys, and connection timeouts in milliseconds.
 */
package com.evnolin.uscgameday.common_utils;

/**
 * Constants class having all constants used in Application
 */

public class Constants {
    // this apis contains subscriber subscribed channel list url.
    public static final String SUBSCRIBER_CHANNEL_LIST_URL = "https://iid.googleapis.com/iid/info/";

    public static final String PREFRENCE_NAME = "pref";
    public static final String BKEY_WEBVIEW = "webView";//arg keys
    public static final String BKEY_NOBAR = "isNobar";
    public static final String BKEY_URL = "url";
    public static final String BKEY_TITLE = "Title";
    public static final String BKEY_HAS_SLIDERMENU = "hasSlideMenu";
    public static final String BKEY_HASCAROUSEL_MENU = "hasCarouselMenu";

    public static final String SPONSAR_FREQUENCY = "frequency";

    public static final String BKEY_ISTEXTWEBVIEW = "key_isTextWebview";
    public static final String BKEY_CONTENTWEB = "contentweb";
    public static final String BKEY_NAME = "name";
    /**
     * Same text as the "titleimage" extra the player list forwards to the detail screen.
     */
    public static final String BKEY_TITLEIMAGE = "titleimage";
    public static final String BKEY_TITLENAME = "titlename";
    public static final String BKEY_ISHOME = "isHome";
    /**
     * Holds the same string as BKEY_NOBAR, so the two names read and write one Bundle entry.
     */
    public static final String BKEY_ISNOBAR = "isNobar";
    public static final String BKEY_ORDER = "order";
    public static final String BKEY_TITLE_BAR = "titlebar";
    public static final String BC_Drawer_Status_changed = "BC_Drawer_Status_changed";
    public static final String IKEY_DRAWER_STATUS = "IKEY_DRAWER_STATUS";
    //shared pref
    public static final String APP_COLOR = "appColor";

    /**
     * Request codes for the login and signup screens; they are distinct from each other and from
     * the result codes below.
     */
    public static final int REQ_CODE_EMAIL_LOGIN = 111;
    public static final int REQ_CODE_EMAIL_SIGNUP = 222;
    public static final int REQ_CODE_UPDATE_PROFILE_AFTER_LOGIN = 333;
    public static final int REQ_CODE_SHOW_PROFILE_AFTER_LOGIN = 334;

    /**
     * Result codes start at 1, so none matches Android's RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int REQ_CODE_RESULT_CODE_FAILURE = 2;
    public static final int RESULT_CODE_SIGNUP_SUCCESS = 3;
    public static final int RESULT_CODE_LOGIN_SUCCESS = 4;
    public static final int RESULT_CODE_RESET_PASSWORD_SUCCESSFUL = 5;
    public static final int RESULT_CODE_RESET_PASSWORD_CALL = 6;

    //PERMISSION CODE
    public static final int PERMISSION_Read_storage = 0;
    /**
     * Permission codes repeat values: 1 here and in PERMISSION_REQUEST_CODE; 2 in
     * PERMISSION_Camera, PERMISSION_SHARE_REQUEST_CODE and PERMISSION_REQUEST_CALENDER_CODE; 3 in
     * PERMISSION_CAR_LOC_REQUEST_CODE. A result callback cannot tell these apart by code alone.
     */
    public static final int PERMISSION_Write_Storage = 1;
    public static final int PERMISSION_Camera = 2;
    public static final int PERMISSION_CALL_PHONE = 1005;
    public static final int PERMISSION_COARSE_LOCATION = 1003;
    public static final int PERMISSION_CALENDER = 1006;

    public static final int PERMISSION_FINE_LOCATION = 1004;
    public static final int PERMISSION_CAR_LOC_REQUEST_CODE = 3;
    public static final int PERMISSION_REQUEST_CODE = 1;
    public static final int PERMISSION_SHARE_REQUEST_CODE = 2;
    public static final int PERMISSION_REQUEST_CALENDER_CODE = 2;
    public static final int PERMISSION_TAKE_PHOTO_REQUEST_CODE = 1001;
    public static final int PERMISSION_PHOTO_LIBRARY_REQUEST_CODE = 1002;
    /**
     * Prompt texts shown to the user when a permission is missing, one per permission kind.
     */
    public static final String PERMISSION_MSG_CAMERA = "Please allow permission to take image from camera";
    public static final String PERMISSION_MSG_READ = "Please allow permission to read image from memory";
    public static final String PERMISSION_MSG_LOCATION = "Please allow permission to read you location";
    public static final String PERMISSION_MSG_ALERT = "Please give read write permission";
    public static final String PERMISSION_MSG_CALENDER = "Please allow permission to read calender";

    // NOTIFICATIONS FIREBASE MESSAGE
    public static final String Push_Bundle = "Push_Bundle";
    public static final String Push_MSG = "push_msg";
    public static final String Push_TITTLE = "push_title";
    public static final String Push_Is_From_Firebase = "Push_Is_From_Firebase";
    public static final String ALLOW = "Allow";
    public static final String CANCEL = "CANCEL";
    public static final String NO = "NO";
    public static final String YES = "YES";
    /**
     * A boxed Boolean rather than a primitive, set to true.
     */
    public static final Boolean DEBUG = true;
    public static final String BC_CalenderPermissionReceived = "CalenderPermissionReceived";
    public static final String TMSG_Media_saved_On_internal_storage = "Media will save on internal storage";
    public static final String TMSG_Media_saved_On_External_storage = "Media will save on external storage";


    public static final String MSG_PARSE_USER_MIGRATED = "User migrated Successfully";

    /**
     * Timeout in milliseconds until a connection is established.
     */
    public static final int connectionTimeout = 30000; // 30 sec (1 sec = 1000)
    /**
     * Default socket timeout (SO_TIMEOUT)
     * in milliseconds which is the timeout for waiting for data.
     */
    public static final int soConnectionTimeout = 30000; // 30 sec
    /**
     * Key and request code used together for the player notification screen; 5555 stays clear of
     * every other request code here.
     */
    public static final String ATP_PLAYER_NOTIFICATION_FILTER = "filter";
    public static final int ATP_PLAYER_NOTIFICATION_REQUEST = 5555;

    /**
     * Same text as the "position" extra the player list uses to pass the player id to the detail
     * screen.
     */
    public static final String POSITION = "position";
}
