package com.evnolin.uscgameday.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.dorririx.VideoEnabledWebChromeClient;
import com.dorririx.VideoEnabledWebView;
import com.dorririx.dateHelpers.TimeZoneUtil;
import com.telbelia.model.MyError;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.BaseActivity;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.Coliseum.ColiseumMapV;
import com.evnolin.uscgameday.Countdown.CountdownActivity2;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.Schedule.ScheduleFragment;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.Twitter.TwitterFragment;
import com.evnolin.uscgameday.UniversalActivity;
import com.evnolin.uscgameday.areaMaps.AreaMapV;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.PDFController;
import com.evnolin.uscgameday.feed.FeedFragmentV;
import com.evnolin.uscgameday.feed.FeedLiveVideoFragment;
import com.evnolin.uscgameday.feed.FeedRadioActivity;
import com.evnolin.uscgameday.feed.RosterFragment;
import com.evnolin.uscgameday.feed_live_video.MyMediaPlayer;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.imageloader.ImageGridFragment;
import com.evnolin.uscgameday.listeners.KeyboadListener;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PList;
import com.parsers.PListParser;
import com.privario.privario.MainActivityPrivaRio;
import com.jalrotec.bnp.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.welrivel.tabs.VideoListFragment;

/**
 * Implements IScreen so PDFController can hand results to setScreenData, and View.OnClickListener
 * for the orientation, rotation and exit-fullscreen controls on the video overlay. The host
 * activity must be a TitleBarBaseActivity. checkBackNavigation and setTittleBarOnOverrideUrl also
 * cast it to HomeScreenActivity2 when the url carries no appnav parameter, so such urls need that
 * activity as host.
 */
public class WebViewFragment extends BaseFragment implements IActionController, IScreen, KeyboadListener, View.OnClickListener {
    private static final String TAG = WebViewFragment.class.getSimpleName();
    private View parentView;
    private ProgressBar progressbar;
    /**
     * The ad web view found by R.id.adView, separate from webview, which shows the page. It is
     * hidden while the soft keyboard is up.
     */
    private WebView wbview;
    /**
     * Phone number that setData cuts out of content pages. It falls back to webUrl when none is
     * found, and tapped links in content mode are matched against it.
     */
    private String phoneNumberCal;
    /**
     * Loading view given to the video chrome client. findViews inflates it without a parent.
     */
    private View loaderVideoView;
    private View bottomBar;
    /**
     * setData sets both from the url. isAppNavAttached becomes true once the url contains appnav=
     * in any letter case. shouldNavigateBack is false only when the url contains appnav=false.
     * Together they decide whether web history drives the back button.
     */
    private boolean isAppNavAttached;
    private boolean shouldNavigateBack;
    private View v_touch_area;

    /**
     * Labels shown on the fullscreen video controls. onClick and onClickOrientation compare the
     * views' text against these values, so changing a value changes what the controls recognise.
     */
    private static final String AUTO_ROTATION = "Auto";
    private static final String PORTRAIT = "Portrait";
    private static final String LANDSCAPE = "Landscape";
    private static final String NOT_DEFINED = "Not defined";
    private static final String ROTATION_OFF = "Off Rotation";
    private static final String ROTATION_ON = "On Rotation";
    private RelativeLayout rlVideoLayout, videoNavigation;
    private TextView tvOrientation;
    private TextView tvRotation;


    private String titleimage;
    /**
     * isFromWeb is set when a tapped link starts a load and cleared when a page finishes, so
     * onPageStarted does not show the spinner for tap-started loads.
     */
    private boolean isHome, isFromWeb;
    /**
     * Page address after setData strips its prefix. Null means the fragment shows content HTML
     * only, which changes how shouldOverrideUrlLoading treats link taps.
     */
    private String webUrl;
    /**
     * HTML body from the contentweb argument. It is set to null when it holds nothing but a url,
     * and that url then loads as a page instead.
     */
    private String content;
    private Button mImageback, mImagebrowser, mImageforward;
    /**
     * Last page the web view settled on. Action links reload it so the current page stays after
     * the action opens another fragment.
     */
    private String baseURL;
    /**
     * Becomes true on the first touch and is not reset. Until then, link loads do not swap the
     * home button for back.
     */
    private boolean isUserTouchedScreen;

    private AlertDialog.Builder builder;
    /**
     * Menu position from the arguments, passed on to fragments opened from this one.
     */
    private int order;
    /**
     * After onActivityCreated this refers to the arguments bundle itself, and onPause saves the
     * web view's state into it.
     */
    private Bundle savedInstance;
    private boolean isActivityRunning = false;
    private String telephone;
    private RelativeLayout noVideoView;
    private RelativeLayout videoLayout;
    /**
     * The first back press with nothing left to go back to sets this flag, and a second press
     * within four seconds finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Set once setUpAdView makes the ad visible, so onHideKeyboard restores the ad only when there
     * is one.
     */
    private boolean isAdShown;

    /**
     * Locks portrait, inflates the layout and finds the views. setData needs these views and runs
     * later, from onActivityCreated. setRetainInstance keeps the fragment and its fields across
     * activity recreation, while the views are rebuilt here each time.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRetainInstance(true);
        parentView = inflater.inflate(R.layout.webview2, container, false);
        isActivityRunning = true;
        NativeHelper.getInstance().setTitleBar();
        Runtime.getRuntime().gc();
        findViews();
        return parentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Set when an action link reloads baseURL, so the next onPageFinished leaves baseURL as it is
     * instead of replacing it.
     */
    private boolean isAction;
    private VideoEnabledWebView webview;

    /**
     * Saves the web view's state into savedInstance, which is the arguments bundle, then pauses
     * the web view.
     */
    @Override
    public void onPause() {
        super.onPause();
        webview.saveState(savedInstance);
        webview.onPause();
        Logger.logE(TAG, " onPause Called");
    }

    /**
     * Removes the drawer receiver that onStart registered; without an activity the receiver stays
     * registered.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.logE(TAG, " onStop Called");
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(drawerChangeReceiver);
    }

    /**
     * Created in setWebChromeClient. checkBackNavigation and the video controls call into it, so
     * they can only run after setData.
     */
    private VideoEnabledWebChromeClient webChromeClient;

    /**
     * Reads the arguments, sets up the title bar, ad view, web view and chrome client, then
     * chooses what to show. A url loads as a page, PDFs go through an online viewer, video files
     * go to other players, and content HTML is shown in a styled template. Order matters:
     * setWebChromeClient must run before setVisiblitiyOfTittleBar, which calls checkBackNavigation
     * and therefore needs webChromeClient.
     */
    private void setData(Bundle dataBundle) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        builder = new AlertDialog.Builder(getActivity());
        order = dataBundle.getInt("order");
        isHome = dataBundle.getBoolean("isHome", false);
        NativeHelper.lockUnlockDrawer(getActivity(), dataBundle);
        titleimage = dataBundle.getString("titleimage");
        titleName = titleimage;
        // A title of Buzz, in any letter case, is shown as TROJAN BUZZ; titleName keeps the title
        // as it was passed in.
        if (!TextUtils.isEmpty(titleimage) && titleimage.equalsIgnoreCase("Buzz"))
            titleimage = "TROJAN BUZZ";
        // With a carousel menu the title banner and title bar are hidden. Otherwise the title bar
        // shows the raw titleimage argument, not the adjusted title.
        if (getArguments().getBoolean("hasCarouselMenu")) {
            NativeHelper.getTitle_banner().setVisibility(View.GONE);
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
        } else
            ((TitleBarBaseActivity) getActivity()).setTitleName(getArguments().getString("titleimage"));

        String title = dataBundle.getString("Title");
        webUrl = dataBundle.getString("url");
        bottomBar.setVisibility(View.GONE);
        Runtime.getRuntime().gc();

        // Drops everything up to the first pipe. For nobar||X the first pipe is at index 5 and the
        // cut starts at 7, giving X. For label|X it gives X. With no pipe, indexOf returns -1, the
        // cut starts at 0 and the url stays unchanged.
        if (!TextUtils.isEmpty(webUrl)) {
            if (webUrl.startsWith("nobar||")) {
                webUrl = webUrl.substring(webUrl.indexOf("|") + 2);
            } else {
                webUrl = webUrl.substring(webUrl.indexOf("|") + 1);
            }
        }

        // appnav=true and appnav=false both mark the url as carrying navigation rules. Only
        // appnav=false stops back from stepping through web history.
        if (webUrl != null) {
            if (webUrl.toLowerCase().contains("appnav="))
                isAppNavAttached = true;
            shouldNavigateBack = !webUrl.toLowerCase().contains("appnav=false");
        }

        content = dataBundle.getString("contentweb");
        String scaleAllowed = "allowed";
        try {
            scaleAllowed = dataBundle.getString("scale");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Text pages get lighter settings first; setWebView runs later and applies its own
        // settings on top of them.
        if (dataBundle.getBoolean("key_isTextWebview"))
            setWebViewForText();

        // Runs before setWebView, so the ad view is set up, and the page view given a software
        // layer, before the page clients are attached.
        setUpAdView(dataBundle);


        setWebView();
        setWebChromeClient();
        setVisiblitiyOfTittleBar(dataBundle);
        handleClicks();

        // A content block whose paragraph is only a url becomes a page load. For <p>X</p> the text
        // from the first http to the first </p> is taken. If isURL accepts it, webUrl becomes X
        // and content is cleared. If </p> comes before http, substring throws and the content is
        // kept.
        if (content != null) {
            content = TheApplication.ConvertCharecter(content);
            mImagebrowser.setBackgroundResource(R.drawable.browser_unselected);
            if (content.contains("<p>http")) {
                try {
                    String content1 = content.substring(content.indexOf("http"), content.indexOf("</p>"));
                    if (isURL(content1)) {
                        webUrl = content1;
                        content = null;
                    }
                } catch (StringIndexOutOfBoundsException e) {
                }
            } else if (content.contains("<p><a href=")) {
                try {
                    // For a paragraph that starts with a link, the text runs from the first http
                    // to the first >http, that is, up to link text that repeats the url. With
                    // href="X">X the cut gives X plus a quote, and removing the quotes leaves X.
                    String content1 = content.substring(content.indexOf("http"), content.indexOf(">http"));
                    if (content1.contains("\"")) {
                        content1 = content1.replaceAll("\"", "");
                    }
                    if (content1.contains("'")) {
                        content1 = content1.replaceAll("\'", "");
                    }

                    if (isURL(content1)) {
                        webUrl = content1;
                        content = null;
                    }
                } catch (StringIndexOutOfBoundsException e) {
                }
            }
        }

        // The $$deviceid$$ placeholder is replaced with the device's ANDROID_ID before any load.
        if (webUrl != null && webUrl.contains("$$deviceid$$")) {
            String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            webUrl = webUrl.replace("$$deviceid$$", android_id);
        }
        // Downloads are handed to whatever app can view the url. The handler gives up when there
        // is no activity or it is finishing, and on API 17 and up, where isDestroyed exists, also
        // when it is destroyed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webview.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    if (getActivity() == null) {
                        Logger.logE(TAG, "null recovered, getactivity() was null");
                    } else {
                        if (getActivity() != null && getActivity().isFinishing())
                            Logger.logE(TAG, "null recovered, activity finishing");
                        else {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                Logger.logE(TAG, "null recovered, activity finishing");
                                if (getActivity() != null && getActivity().isDestroyed())
                                    return;
                            }
                            startActivity(i);
                        }
                    }
                }
            });
        }

        // Content pages are wrapped in an HTML template. The heading and link color come from
        // colors.main in the root config, and the body text color from colors.detail.
        if (content != null) {

            String head_color = null;
            String body_color = null;

            try {

                if (TheApplication.global.root_config != null) {

                    // toHexString of an ARGB int gives eight digits when alpha is set, and the
                    // first two, the alpha, are dropped. 0xFF990000 becomes ff990000, then 990000,
                    // then #990000. Shorter strings are used whole.
                    if (TheApplication.global.root_config.get("colors.main").data != null) {
                        head_color =
                                Integer.toHexString(PListParser.stringToColor(TheApplication.global.root_config.get("colors.main").data));

                        if (head_color.length() >= 8) {
                            head_color = head_color.substring(2, 8);
                        }

                        head_color = "#" + head_color;
                    }


                    if (TheApplication.global != null && TheApplication.global.root_config != null) {
                        if (TheApplication.global.root_config.get("colors.detail").data != null) {
                            body_color =
                                    Integer.toHexString(PListParser.stringToColor(TheApplication.global.root_config.get("colors.detail").data));

                            if (body_color.length() >= 8) {
                                body_color = body_color.substring(2, 8);
                            }

                            body_color = "#" + body_color;
                        }
                    }

                }

            } catch (Exception e) {
                Logger.logE("WebViewFragment", "Exception in getting color from plist " + e.toString());
            }

            if (title == null)
                title = "";

            if (content.contains("http:http://")) {
                content = content.replace("http:http://", "http://");
            }

            // Arguments fill the template in order: heading color, title, body color, link color
            // (the same as the heading), content. A missing color is formatted as the text null,
            // and a missing title was turned into an empty string above.
            String htmlcontent = String.format(
                    "<!DOCTYPE html><html>" +
                            "\t<head>" +
                            "\t<font color=\"%s\" size=\"+1.5\"> %s" +
                            "\t</font> " +
                            "\t<style type=\"text/css\">" +
                            "\tbody {font-family:\"Helvetica\"; font-size:14; color:%s;}" +
                            "\ta:link {COLOR: %s;}" +
                            "\t</style>" +
                            "\t</head>" +
                            "\t<body style=\"margin:15\";>" +
                            "%s" +
                            "\t</body>" +
                            "\t</html>" +
                            "", head_color, title, body_color, head_color, content);

            // Only width and height values shrink; the same digits in the text stay.
            if (htmlcontent.contains("950"))
                htmlcontent = htmlcontent.replaceAll("(?i)(width|height)(=['\"]?|:\\s*)950\\b", "$1$2300");

            // As with 950 above: width="585" or height: 585 becomes 200, while 5850 is left alone
            // because of the word boundary.
            if (htmlcontent.contains("585"))
                htmlcontent = htmlcontent.replaceAll("(?i)(width|height)(=['\"]?|:\\s*)585\\b", "$1$2200");

            // 640 as a width or height becomes 300.
            if (htmlcontent.contains("640"))
                htmlcontent = htmlcontent.replaceAll("(?i)(width|height)(=['\"]?|:\\s*)640\\b", "$1$2300");

            // 960 as a width or height becomes 460.
            if (htmlcontent.contains("960"))
                htmlcontent = htmlcontent.replaceAll("(?i)(width|height)(=['\"]?|:\\s*)960\\b", "$1$2460");

            // For content containing Call -, a phone number is cut out. It runs from seven
            // characters after the first BEARS up to the first )<br />. Every occurrence of that
            // text is wrapped in a link whose href is the number itself, so a tap reaches the
            // phoneNumberCal branch of shouldOverrideUrlLoading. If substring throws because the
            // markers are out of place, phoneNumberCal falls back to webUrl.
            if (htmlcontent.contains("Call -")) {
                try {
                    int end = htmlcontent.indexOf(")<br />");
                    int start = htmlcontent.indexOf("BEARS");

                    phoneNumberCal = htmlcontent.substring(start + 7, end);

                    String newUrl = "<a href=" + phoneNumberCal + " target=_blank>" + phoneNumberCal + "</a>";
                    if (htmlcontent.contains(phoneNumberCal)) {
                        htmlcontent = htmlcontent.replace(phoneNumberCal, newUrl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    phoneNumberCal = webUrl;
                }
            } else {
                phoneNumberCal = webUrl;
            }

            // The template is loaded from memory. When webUrl is also set, the block below loads
            // it next.
            webview.loadDataWithBaseURL("", htmlcontent, "text/html", "UTF-8", "");

        }
        // A remaining url picks its handler by suffix. PDFs open in an online document viewer with
        // zoom. .mp4 and .3gp go to an external video player and .m3u8 to MyMediaPlayer. Anything
        // else loads here and becomes baseURL.
        if (webUrl != null) {
            mImagebrowser.setBackgroundResource(R.drawable.browser_selected);
            // .pdf anywhere in the url, in lower or upper case, counts. The url is percent-encoded
            // into the viewer's url parameter, and the zoom buttons are then hidden while pinch
            // zoom stays.
            if (webUrl.contains(".pdf") || webUrl.contains(".PDF")) {
                webview.getSettings().setSupportZoom(true);
                webview.loadUrl("http://docs.google.com/viewer?url=" + Uri.encode(webUrl));
                webview.getSettings().setBuiltInZoomControls(true);
                disableZoomControls(webview);
            } else if ((webUrl.endsWith(".mp4") || webUrl.endsWith(".3gp"))) {
                // Once the player starts, this fragment is left through handleBackClick. If no app
                // plays the video, the exception is caught and no page is loaded.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(webUrl), "video/*");
                    webview.getContext().startActivity(intent);
                    NativeHelper.getInstance();
                    NativeHelper.handleBackClick(getActivity());
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (webUrl.endsWith(".m3u8")) {
                // .m3u8 playlists play in MyMediaPlayer, and this fragment is then left the same
                // way as for other video files.
                Intent intent = new Intent(getActivity().getApplicationContext(),
                        MyMediaPlayer.class);
                intent.putExtra("video", webUrl);
                startActivity(intent);
                NativeHelper.getInstance();
                NativeHelper.handleBackClick(getActivity());
                return;
            } else {
                if (scaleAllowed != null && scaleAllowed.equals("allowed") &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                }
                webview.loadUrl(webUrl);
                baseURL = webUrl;
            }
            // A url starting with gimbleUrl is loaded again with those nine characters removed,
            // and that becomes baseURL. It has already been passed to loadUrl above unchanged.
            if (webUrl.startsWith("gimbleUrl")) {
                baseURL = webUrl.substring(9);
                webview.loadUrl(webUrl.substring(9));
                Logger.logE(TAG, "webview url " + webUrl.substring(9));
            }
        }
    }

    /**
     * Settings for a text page: no cache or app cache, images loaded automatically, and no
     * geolocation, initial focus or saved form data.
     */
    private void setWebViewForText() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSaveFormData(false);
    }

    /**
     * Attaches MyWebViewClient, so link taps go through shouldOverrideUrlLoading. It also turns on
     * JavaScript, DOM storage, zoom, and a wide viewport with overview mode so pages fit the
     * screen width.
     */
    private void setWebView() {
        Logger.logE(TAG, "setWebView() called");
        // Only records that the user has touched the page. Returning false lets the web view still
        // scroll and handle the touch.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserTouchedScreen = true;
                return false;
            }
        });

        WebSettings webSettings = webview.getSettings();
        webview.setWebViewClient(new MyWebViewClient(getActivity()));
        webSettings.setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }


    /**
     * The chrome client swaps between noVideoView and videoLayout for fullscreen video, and its
     * callback runs setFullScreenVideo or exitFullScreenVideo. onProgressChanged is left empty, so
     * the spinner follows page start and finish in MyWebViewClient instead.
     */
    private void setWebChromeClient() {
        Logger.logE(TAG, "setWebChromeClient() called");
        // Initialize webChromeClient
        webChromeClient = new VideoEnabledWebChromeClient(noVideoView, videoLayout, loaderVideoView, webview)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    setFullScreenVideo();
                } else {
                    exitFullScreenVideo();
                }
            }
        });
        webview.setWebChromeClient(webChromeClient);
        // On API 16 and up the page view gets a hardware layer, which replaces the software layer
        // setUpAdView sets when an ad shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logE(TAG, " onActivityCreated Called");
        // savedInstance ends up as the arguments object itself rather than the new empty bundle,
        // and setData then reads those same arguments.
        savedInstance = new Bundle();
        savedInstance = getArguments();
        setData(getArguments());
    }


    /**
     * Locks the drawer, marks video as playing, shows the overlay controls, frees rotation, hides
     * the app bars, and sets fullscreen, keep-screen-on and low-profile system UI. With
     * GlobalConfig.isVideoNotPlaying false, onConfigurationChanged updates the controls and
     * onStart stops forcing portrait.
     */
    private void setFullScreenVideo() {
        ((TitleBarBaseActivity) getActivity()).lockDrawer();
        GlobalConfig.isVideoNotPlaying = false;
        animateVideoController(R.anim.slide_up, View.VISIBLE, 300);
        // NOT_DEFINED frees rotation and relabels the orientation control for the current
        // orientation before the overlay first shows.
        onClickOrientation(NOT_DEFINED, tvOrientation);
        NativeHelper.hideAllBarViewBars();
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getActivity().getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }


    /**
     * Reverses setFullScreenVideo. It clears the window flags, restores the bars and drawer, hides
     * the overlay, and forces portrait back when rotation was left free or locked to landscape.
     */
    private void exitFullScreenVideo() {
        ((TitleBarBaseActivity) getActivity()).unLockDrawer();
        if (videoNavigation.getVisibility() == View.VISIBLE) {
            videoNavigation.setVisibility(View.GONE);
        }
        NativeHelper.showTitleBARs();
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getActivity().getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        GlobalConfig.isVideoNotPlaying = true;
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation
                    (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns true only when there is no notification state, no web history to go back to, and an
     * empty fragment back stack, meaning the activity should handle the press itself. In every
     * other case the press is handled here: notification state backs out and is cleared, web
     * history goes back one page, and otherwise handleBackClick pops the back stack.
     */
    public boolean onClickBackBtn() {
        boolean passToActivity = false;

        if (getActivity() == null) {
            Logger.logE(TAG, "getActivity is null onClickBackBtn()");
        } else {
            if (NativeHelper.getInstance().getIsOnNotification()) {
                NativeHelper.getInstance();
                NativeHelper.handleBackClick(getActivity());
                NativeHelper.getInstance().setIsONNotification(false);

            } else if (checkBackNavigation()) {
                webview.goBack();

                // After going back, a home fragment with no further history swaps the back button
                // for home.
                if (!checkBackNavigation() && isHome) {
                    NativeHelper.getBackButton().setVisibility(View.GONE);
                    NativeHelper.getHomeButton().setVisibility(View.VISIBLE);
                }
            } else {
                // With no history left, the shared buttons show home before the back stack is
                // checked.
                NativeHelper.getBackButton().setVisibility(View.GONE);
                NativeHelper.getHomeButton().setVisibility(View.VISIBLE);
                if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    passToActivity = true;
                } else {
                    NativeHelper.getInstance();
                    NativeHelper.handleBackClick(getActivity());
                }
            }

        }
        return passToActivity;
    }

    /**
     * The home and back buttons are shared title-bar views from NativeHelper, so each web view
     * fragment's setData replaces their listeners with its own.
     */
    private void handleClicks() {
        Logger.logE(TAG, "handleClicks() called");
        NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
            }
        });

        NativeHelper.getBackButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickBackBtn();
            }
        });

        // Forward shows the spinner only when there is a page to go forward to.
        mImageforward.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Runtime.getRuntime().gc();
                if (webview.canGoForward()) {
                    if (progressbar != null)
                        progressbar.setVisibility(View.VISIBLE);
                    webview.goForward();
                }

            }
        });
        // Open in browser asks first. On confirm, webUrl opens in another app and this fragment is
        // left; webUrl rather than baseURL is sent, so the first page opens even after navigating.
        // Nothing happens while webUrl is null, as on content pages.
        mImagebrowser.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webUrl != null) {
                    Runtime.getRuntime().gc();
                    builder.setMessage(getResources().getString(R.string.OPEN_SAFARI_MESSAGE))
                            .setCancelable(false)
                            .setPositiveButton(getResources().getString(R.string.OPEN_SAFARI_OK),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                                            startActivity(myIntent);
                                            NativeHelper.getInstance();
                                            NativeHelper.handleBackClick(getActivity());
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        mImageback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Runtime.getRuntime().gc();
                webviewback();
            }
        });

    }

    /**
     * Places the page view above the bottom bar when that is visible, otherwise above the ad view
     * when that is visible. With neither, no anchor rule is added.
     */
    private void setUpWebViewRules() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (bottomBar.getVisibility() == View.VISIBLE) {
            params.addRule(RelativeLayout.ABOVE, R.id.view_bottom_bar);
        } else {
            WebView wbview = (WebView) parentView.findViewById(R.id.adView);
            if (wbview.getVisibility() == View.VISIBLE)
                params.addRule(RelativeLayout.ABOVE, R.id.adView);
        }
        webview.setLayoutParams(params);
    }

    /**
     * Shows the ad strip only when displayad is true or YES in any letter case and adcode is
     * present. The ad flags come from getArguments while the size comes from extras; when setData
     * calls this, both are the same bundle. adheight and adwidth, when both are given, must be
     * integer strings. The ad HTML is centered in a small page, and taps in it go through
     * MyAdViewClient.
     */
    @SuppressLint("NewApi")
    private void setUpAdView(Bundle extras) {
        Logger.logE(TAG, "setUpAdView() called");
        String displayad = getArguments().getString("displayad");
        String adcode = getArguments().getString("adcode");
        wbview = (WebView) parentView.findViewById(R.id.adView);
        if (displayad != null && adcode != null && (displayad.equalsIgnoreCase("true") || displayad.equalsIgnoreCase("YES"))) {

            wbview.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wbview.getSettings().setJavaScriptEnabled(true);
            wbview.getSettings().setCacheMode(
                    WebSettings.LOAD_NO_CACHE);
            wbview.setVisibility(View.VISIBLE);
            isAdShown = true;
            wbview.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wbview.getSettings().setLoadWithOverviewMode(true);
                wbview.getSettings().setUseWideViewPort(true);
                wbview.setInitialScale(1);
            }
            String height = extras.getString("adheight");
            String widht = extras.getString("adwidth");
            if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(widht)) {
                wbview = NativeHelper.getInstance().setAdViewResolution(Integer.parseInt(height), Integer.parseInt(widht), wbview, getActivity());
            }

            adcode = "<html><body><head><style type='text/css'>body{margin:auto auto;text-align:center;}</style></head>" + adcode + "</body></html>";
            wbview.loadData(adcode, "text/html", "UTF-8");

            wbview.setWebViewClient(new MyAdViewClient(getActivity()));
            wbview.clearHistory();
            wbview.clearFormData();
            wbview.clearCache(false);
            // Gives the page view a software layer while an ad shows. setWebChromeClient switches
            // it to hardware afterwards on API 16 and up.
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        } else {
            wbview.setVisibility(View.GONE);
        }
    }


    /**
     * Must run before setData, because it finds every view setData uses. It tints both spinners
     * with the primary color and sets the shared home and back buttons, showing back when
     * NativeHelper reports a notification state.
     */
    private void findViews() {
        progressbar = (ProgressBar) parentView.findViewById(R.id.progressbar1);
        int primaryColor = PListParser.stringToColor(PlistHelper.primaryColor);
        progressbar.getIndeterminateDrawable().setColorFilter(primaryColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        bottomBar = parentView.findViewById(R.id.view_bottom_bar);
        mImagebrowser = (Button) parentView.findViewById(R.id.web_browser_button);
        mImageforward = (Button) parentView.findViewById(R.id.web_forward_button);
        mImagebrowser = (Button) parentView.findViewById(R.id.web_browser_button);
        mImageback = (Button) parentView.findViewById(R.id.web_back_button);
        mImageforward = (Button) parentView.findViewById(R.id.web_forward_button);
        webview = (VideoEnabledWebView) parentView.findViewById(R.id.webview);
        noVideoView = (RelativeLayout) parentView.findViewById(R.id.nonVideoView);
        videoLayout = (RelativeLayout) parentView.findViewById(R.id.videoLayout);
        rlVideoLayout = (RelativeLayout) parentView.findViewById(R.id.rl_videolayout);
        // The video loading view is inflated with no parent; the chrome client receives it in
        // setWebChromeClient.
        loaderVideoView = getActivity().getLayoutInflater().inflate(R.layout.view_loading_video, null);
        ProgressBar pbVideoLayout = (ProgressBar) loaderVideoView.findViewById(R.id.pb_video_layout);
        pbVideoLayout.getIndeterminateDrawable().setColorFilter(PListParser.stringToColor(PlistHelper.primaryColor),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        // Home or back visibility is set from the arguments first, then a notification state
        // forces back.
        NativeHelper.setHomeBackBtnVisibility(null, null, getArguments());
        if (NativeHelper.getInstance().getIsOnNotification()) {
            NativeHelper.getBackButton().setVisibility(View.VISIBLE);
            NativeHelper.getHomeButton().setVisibility(View.GONE);
        }
        setfullScreenVideoLayout();
    }

    @Override
    public void onShowKeyboard(int keyboardHeight) {
        // hide the ad view while the keyboard is shown
        wbview.setVisibility(View.GONE);
    }

    /**
     * Restores the ad only if setUpAdView showed it.
     */
    @Override
    public void onHideKeyboard() {
        if (isAdShown)
            wbview.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the ad view from navigating. Each tapped link opens UniversalActivity with the url,
     * and returning true keeps the ad view on its ad. A null url is still consumed.
     */
    private class MyAdViewClient extends WebViewClient {
        public MyAdViewClient(Activity activity) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url != null) {
                Intent intent = new Intent(getActivity(), UniversalActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isFromHome", false);
                getActivity().startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageStarted(final WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String data) {
        }
    }

    /**
     * Drives the spinner, the error view and baseURL, and routes each link tap. It holds the
     * activity weakly, and only the mailto branch reads it.
     */
    private class MyWebViewClient extends WebViewClient {
        private final WeakReference<Activity> mActivityRef;

        public MyWebViewClient(Activity activity) {
            mActivityRef = new WeakReference<Activity>(activity);
        }

        /**
         * While the fragment is alive, the page view is swapped for the error view. The error
         * message shows unless NativeHelper.isShown reports one already up.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (isActivityRunning && !NativeHelper.isShown) {
                webview.setVisibility(View.GONE);
                parentView
                        .findViewById(R.id.view)
                        .setVisibility(View.VISIBLE);
                NativeHelper.showError(getActivity()
                        .getResources().getString(R.string.server_response_error_msg), Toast.LENGTH_SHORT, getActivity());
            }
            Logger.logE(TAG, "on ReceivedError " + description + " failded url " + failingUrl);
        }

        /**
         * Shows the spinner for loads not started by a tapped link, such as the first load.
         */
        @Override
        public void onPageStarted(final WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            Logger.logE("onPageStarted", "Url = " + url);
            if (isActivityRunning) {
                if (progressbar != null && !isFromWeb) {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Clears isFromWeb and records the finished url as baseURL. Right after an action link,
         * the reload of baseURL consumes isAction instead, so baseURL stays as it was.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            isFromWeb = false;
            if (isAction) {
                isAction = false;
            } else {
                baseURL = url;
            }
            if (isActivityRunning) {
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
            }
        }


        /**
         * Returning true keeps the web view from loading the url; returning false lets it load.
         * After onDestroy every url returns false. Otherwise action urls, map links and media
         * files are handled first, and then the rules depend on the mode. With content, each
         * remaining link is consumed. Without content, only plain links on a url page that are not
         * PDF, calendar, mail, tel or rtsp return false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logE(TAG, "shouldOverrideUrlLoading url = " + url);
            isFromWeb = true;
            // The title bar may swap home for back before the url is routed, even for urls that
            // are handled elsewhere.
            setTittleBarOnOverrideUrl(url, view);
            if (isActivityRunning) {
                if (url.startsWith("action")) {
                    String actionString = url.substring(9);
                    if (actionString.startsWith("map")) {
                        actionMap(actionString.substring(4));
                    } else if (actionString.startsWith("youtube")) {
                        actionYoutube(actionString.substring(8));
                    } else if (actionString.startsWith("twitter")) {
                        actionTwitter(actionString.substring(8));
                    } else if (actionString.startsWith("privario")) {
                        Intent intent = new Intent(
                                getActivity(),
                                MainActivityPrivaRio.class);
                        intent.putExtra("titleimage", "Privario");
                        intent.putExtra("isHome", false);
                        intent.putExtra("isFromWeb", true);
                        showFragment(intent);
                    } else if (actionString.startsWith("addcal")) {
                        actionSetCalender(actionString.substring(7));
                    } else if (actionString.startsWith("videostream")) {
                        actionVideoStream(actionString.substring(12));
                    } else if (actionString.startsWith("radiokit")) {
                        actionRadioKit(actionString.substring(9));
                    } else if (actionString.startsWith("photos")) {
                        actionOpenPicasa(actionString.substring(7));
                    } else if (actionString.startsWith("feed")) {
                        actionSetFeed(actionString.substring(5));
                    } else if (actionString.startsWith("venue")) {
                        actionOpenColesium(actionString.substring(6));
                    } else if (actionString.startsWith("roster")) {
                        actionSetRosters(actionString.substring(7));
                    } else if (actionString.startsWith("schedule")) {
                        actionSetSchedule(actionString.substring(9));
                    } else if (actionString.startsWith("countdown")) {
                        actionSetCountdown(actionString.substring(10));
                    }
                    // isAction is set before baseURL reloads, so the current page comes back and
                    // onPageFinished leaves baseURL unchanged.
                    isAction = true;
                    webview.loadUrl(baseURL);

                    return true;
                } else if (url.contains("https://www.google.com/maps/")) {
                    Uri IntentUri = Uri.parse(url);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, IntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null)
                        startActivity(mapIntent);
                    return true;
                } else if (url.endsWith(".mp3")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "audio/*");
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // If no app plays the file, the error message shows and the url continues
                        // through the mode rules below.
                        showErrorMessage();
                    }
                } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "video/*");
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        showErrorMessage();
                    }
                } else if (url.endsWith(".m3u8")) {
                    // .m3u8 links play in MyMediaPlayer while this fragment stays open.
                    Intent intent = new Intent(getActivity().getApplicationContext(),
                            MyMediaPlayer.class);
                    intent.putExtra("video", url);
                    startActivity(intent);
                    return true;
                }

                // Content mode, where each link is consumed. Mail and tel links open a composer or
                // a call dialog. http links open a new web view fragment with menu order 0. The
                // extracted phone number gets a call dialog. Other links load here when webUrl is
                // set, or open in a new fragment otherwise.
                if (content != null) {
                    if (url.contains("mailto")) {
                        // substring(7) drops mailto:, and any query part stays in the address.
                        String emailAddress = url.substring(7);
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "body");
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } else if (url.contains("apptext")) {
                        // apptext links are ignored
                    } else if (url.startsWith("tel")) {
                        // substring(4) drops tel:, and the rest is shown in the dialog and dialled
                        // on confirm. A missing dialler or missing call permission is caught, and
                        // then nothing happens.
                        telephone = url.substring(4);
                        builder.setMessage(telephone)
                                .setCancelable(false)
                                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        call();
                                    }

                                    private void call() {
                                        try {
                                            String tel = String.format("tel:%s", telephone);
                                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                                            callIntent.setData(Uri.parse(tel));
                                            startActivity(callIntent);
                                        } catch (ActivityNotFoundException activityException) {

                                        } catch (SecurityException securityException) {
                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if (url.trim().startsWith("http://")) {
                        mImagebrowser.setBackgroundResource(R.drawable.browser_unselected);
                        WebViewFragment webViewActivity = new WebViewFragment();
                        Bundle arg = new Bundle();
                        arg.putString("url", url);
                        arg.putString("titleimage", titleimage);
                        arg.putInt("pageno", 2);
                        arg.putBoolean("hasSlideMenu", GlobalConfig.isSlideTypeMenu);
                        arg.putBoolean("isHome", false);
                        arg.putBoolean("isFromWeb", true);
                        arg.putInt("order", 0);
                        webViewActivity.setArguments(arg);
                        TheApplication.global.changeFragment(webViewActivity, getActivity(), false, 0);
                    } else if (phoneNumberCal != null && url.contains(phoneNumberCal)) {
                        // Links containing the number found in setData get a call dialog, and the
                        // call starts only if CALL_PHONE is already granted.
                        telephone = phoneNumberCal;
                        builder.setMessage(telephone)
                                .setCancelable(false)
                                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        call();
                                    }

                                    private void call() {
                                        try {
                                            String tel = String.format("tel:%s", telephone);
                                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                                            callIntent.setData(Uri.parse(tel));
                                            if (ActivityCompat.checkSelfPermission(getActivity(),
                                                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                                startActivity(callIntent);
                                        } catch (ActivityNotFoundException activityException) {

                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if (webUrl != null) {
                        // With webUrl set, the link loads in this view and becomes baseURL.
                        mImagebrowser.setBackgroundResource(R.drawable.browser_selected);
                        view.loadUrl(url);
                        baseURL = url;
                    } else {
                        // Without webUrl, the link opens in a new fragment that carries this
                        // fragment's order.
                        mImagebrowser.setBackgroundResource(R.drawable.browser_unselected);
                        WebViewFragment webViewActivity = new WebViewFragment();
                        Bundle arg = new Bundle();
                        arg.putString("url", url);
                        arg.putString("titleimage", titleimage);
                        arg.putInt("pageno", 2);
                        arg.putBoolean("hasSlideMenu", false);
                        arg.putBoolean("isHome", false);
                        arg.putBoolean("isFromWeb", true);
                        arg.putInt("order", order);
                        webViewActivity.setArguments(arg);
                        TheApplication.global.changeFragment(webViewActivity, getActivity(), false, order);
                    }
                } else {
                    // URL mode. PDF links are requested once through PDFDataHit. isPdfLoading
                    // stays set until an error result or onResume clears it, so repeated taps
                    // start no second request.
                    if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                        if (!isPdfLoading) {
                            isPdfLoading = true;
                            PDFDataHit(url);
                        }
                    } else if (url.contains("google.com/calendar") || url.contains("calendar.google.com") || url.contains("addthis.com")) {
                        // Links to the listed calendar and sharing hosts open in another app.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } else if (url.startsWith("mailto:")) {
                        // Mail links are parsed with MailTo and sent with their subject, body and
                        // cc, then the page reloads. Without an activity the tap is just consumed.
                        Activity activity = mActivityRef.get();
                        if (activity != null) {
                            MailTo mt = MailTo.parse(url);
                            Intent i = newEmailIntent(activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                            activity.startActivity(i);
                            view.reload();
                            return true;
                        }
                    } else if (url.startsWith("tel")) {
                        // substring(4) drops tel:, and the rest is shown in the dialog and dialled
                        // on confirm. A missing dialler or missing permission is caught silently.
                        telephone = url.substring(4);
                        builder.setMessage(telephone)
                                .setCancelable(false)
                                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        call();
                                    }

                                    private void call() {
                                        try {
                                            String tel = String.format("tel:%s", telephone);
                                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                                            callIntent.setData(Uri.parse(tel));
                                            startActivity(callIntent);
                                        } catch (ActivityNotFoundException activityException) {
                                        } catch (SecurityException securityException) {
                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if (webUrl != null) {
                        // Only when the fragment shows a url does a plain link load in place,
                        // returning false so the web view follows it. rtsp streams go to a video
                        // player instead. The spinner shows here only for home fragments.
                        if (!url.startsWith("rtsp://")) {
                            mImagebrowser.setBackgroundResource(R.drawable.browser_selected);
                            if (progressbar != null && isHome && !isFromWeb) {
                                progressbar.setVisibility(View.VISIBLE);
                            }
                            return false;
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(url), "video/*");
                                view.getContext().startActivity(intent);
                                return true;
                            } catch (ActivityNotFoundException e) {
                                showErrorMessage();
                            }
                        }
                    }
                }
                // Anything not let through above is consumed.
                return true;
            }
            return false;
        }

        /**
         * The message/rfc822 type makes the chooser offer mail apps, with the address and cc
         * passed as extras.
         */
        private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_CC, cc);
            intent.setType("message/rfc822");
            return intent;
        }

        /**
         * Expects value and tickets parameters. The schedule url is the part of value after its
         * first pipe, or all of it when there is no pipe. A missing value throws when substring
         * runs.
         */
        private void actionSetCountdown(String countdownString) {
            Logger.logE("WebViewActivity", "Main = " + countdownString);
            HashMap<String, String> values = getHashValues(countdownString);
            String xmlURL = values.get("value");
            String ticketURL = values.get("tickets");
            Runtime.getRuntime().gc();
            Logger.logE("WebViewActivity", "xmlURL = " + xmlURL);
            Logger.logE("WebViewActivity", "ticketURL = " + ticketURL);
            Intent intent = new Intent(getActivity(), CountdownActivity2.class);
            intent.putExtra("titleimage", "countdown");
            intent.putExtra("scheduleurl",
                    xmlURL.substring(xmlURL.indexOf(Character
                            .valueOf('|')) + 1));
            intent.putExtra("ticketsurl", ticketURL);
            showFragment(intent);
        }

        /**
         * Unlike the countdown action, value is passed whole here, pipe included, as
         * schedule_location.
         */
        private void actionSetSchedule(String scheduleString) {
            Logger.logE("WebViewActivity", "Main = " + scheduleString);
            HashMap<String, String> values = getHashValues(scheduleString);
            Intent intent = new Intent(getActivity(), ScheduleFragment.class);
            intent.putExtra("titleimage", values.get("title"));
            String xmlURL = values.get("value");
            String ticketURL = values.get("tickets");
            Logger.logE("WebViewActivity", "xmlURL = " + xmlURL);
            Logger.logE("WebViewActivity", "ticketURL = " + ticketURL);
            // the schedule reads its feed and tickets from a dict, as a menu entry's value gives them
            PList dict = new PList();
            dict.array = new ArrayList<PList>();
            for (String[] entry : new String[][]{{"schedule_location", xmlURL}, {"tickets", ticketURL}}) {
                PList item = new PList();
                item.qname = entry[0];
                item.data = entry[1];
                dict.array.add(item);
            }
            intent.putExtra("schedule_dict", dict);
            showFragment(intent);
        }

        /**
         * Passes value as the roster url unchanged, under a fixed roster title.
         */
        private void actionSetRosters(String rosterString) {
            Logger.logE("WebViewActivity", "Main = " + rosterString);
            HashMap<String, String> values = getHashValues(rosterString);
            Intent intent = new Intent(getActivity(), RosterFragment.class);
            intent.putExtra("titleimage", "roster");
            intent.putExtra("url", values.get("value"));
            Logger.logE("WebViewActivity",
                    "roster = " + values.get("value"));
            showFragment(intent);
        }

        /**
         * Opens the seating map. A missing seating parameter is passed as an empty string;
         * seatview and title are passed as given.
         */
        private void actionOpenColesium(String coliesiumString) {
            Logger.logE("WebViewActivity", "Main = " + coliesiumString);
            HashMap<String, String> values = getHashValues(coliesiumString);
            Intent intent = new Intent(getActivity(), ColiseumMapV.class);
            String seating = values.get("seating");
            if (seating == null) {
                intent.putExtra("seatXML", "");
                Logger.logE("WebViewActivity", "seating = Blank");
            } else {
                intent.putExtra("seatXML", seating);
                Logger.logE("WebViewActivity", "seating = " + seating);
            }
            intent.putExtra("seatURL", values.get("seatview"));
            intent.putExtra("titleimage", values.get("title"));
            Logger.logE("WebViewActivity",
                    "seatURL = " + values.get("seatview"));
            showFragment(intent);
        }

        /**
         * The url is the part of value after its first pipe, and value must be present.
         */
        private void actionSetFeed(String feedString) {
            HashMap<String, String> values = getHashValues(feedString);
            String xml = values.get("value");
            String url = xml.substring(xml.indexOf(Character
                    .valueOf('|')) + 1);
            Intent intent = new Intent();
            intent.putExtra("titleimage", values.get("title"));
            // Clears the shared GlobalConfig.feedDict before opening, so the new feed fragment
            // starts without earlier entries.
            GlobalConfig.feedDict.clear();
            intent.putExtra("url", url);
            intent.setClass(getActivity(), FeedFragmentV.class);
            Logger.logE("WebView", "Main = " + feedString);
            Logger.logE("WebView", "URL = " + url);
            showFragment(intent);
        }

        /**
         * Splits value on pipes and takes parts 1, 2 and 5 as album id, user name and auth key, so
         * value needs at least six parts. For a|b|c|d|e|f the album is b, the user c and the key
         * f.
         */
        private void actionOpenPicasa(String picasaString) {
            HashMap<String, String> values = getHashValues(picasaString);
            String[] urlblocks = values.get("value")
                    .split("\\|");
            String albumid = urlblocks[1];
            String username = urlblocks[2];
            String authkey = urlblocks[5];
            Logger.logE("WebView", "Main = " + picasaString);
            Logger.logE("WebView", "album = " + albumid);
            Logger.logE("WebView", "user = " + username);
            Logger.logE("WebView", "auth key received");
            Intent intent = new Intent(getActivity(), ImageGridFragment.class);
            intent.putExtra("titleimage", values.get("title"));
            intent.putExtra("albumid", albumid);
            intent.putExtra("username", username);
            intent.putExtra("authkey", authkey);
            intent.putExtra("pageno", 2);
            showFragment(intent);
        }

        /**
         * The stream url is the second pipe-separated part of value, so value needs at least one
         * pipe.
         */
        private void actionRadioKit(String radioKitString) {
            HashMap<String, String> values = getHashValues(radioKitString);
            String url = values.get("value").split("\\|")[1];
            url.split(",");
            Intent intent = new Intent(getActivity(), FeedRadioActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("titleimage", values.get("title"));
            Logger.logE("WebView", "Main = " + radioKitString);
            Logger.logE("WebView", "URL = " + url);
            showFragment(intent);
        }

        /**
         * The stream url is the second pipe-separated part of value. The title is this fragment's
         * own title, not a title parameter.
         */
        private void actionVideoStream(String videoStreamString) {
            HashMap<String, String> values = getHashValues(videoStreamString);
            String url = values.get("value").split("\\|")[1];
            Intent intent = new Intent(getActivity(), FeedLiveVideoFragment.class);
            intent.putExtra("url", url);
            intent.putExtra("titleimage", titleimage);
            Logger.logE("WebView", "Main = " + videoStreamString);
            Logger.logE("WebView", "URL = " + url);
            showFragment(intent);
        }

        /**
         * Splits datetime, with its dots removed, into a date and a time. If the first
         * space-separated token contains a slash it is the date; otherwise the first two tokens
         * are. For 9/5/15 7:30 p.m. the dots go, giving date 9/5/15 and time 7:30 pm. Nothing
         * happens without a datetime parameter.
         */
        private void actionSetCalender(String calenderString) {
            HashMap<String, String> values = getHashValues(calenderString);
            String title = values.get("title");
            String location = values.get("location");
            String dateTime = values.get("datetime");
            String duration = values.get("duration");
            if (dateTime != null) {
                String date;
                String time;
                dateTime = dateTime.replaceAll("\\.", "");
                String[] times = dateTime.split(" ");
                String[] dates = times[0].split("\\/");
                int timeIndex;
                if (dates.length > 1) {
                    date = times[0];
                    timeIndex = 1;
                } else {
                    date = times[0] + " " + times[1];
                    timeIndex = 2;
                }
                time = TextUtils.join(" ", Arrays.copyOfRange(times, timeIndex, times.length));
                setCalender(date, time, title, location, duration);
            }
        }

        /**
         * Opens the calendar app's event editor. The time text picks the date pattern. A time that
         * cannot be parsed makes an all-day event on the date alone, and a date that cannot be
         * parsed shows the error message. The end is the start plus the duration in whole hours,
         * rounded up, or three hours when duration is missing, zero or less, or not a number.
         */
        private void setCalender(String date, String time, String title,
                                 String location, String duration) {
            DateFormat format = null;
            Calendar cal = Calendar.getInstance();
            try {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                @SuppressWarnings("unused")
                String hours = null, minutes = null;
                boolean isAllDay = false;
                String eventStartTime = time;
                eventStartTime = eventStartTime.toUpperCase();
                if (eventStartTime.contains("NOT BEFORE")) {
                    eventStartTime = eventStartTime.replace("NOT BEFORE", "")
                            .trim();
                }
                // The time must contain a colon; without one, times[1] throws and the event
                // becomes all-day. minutes is upper-cased, so the lowercase am and pm tests only
                // match after NOON is replaced by pm.
                try {
                    String[] times = eventStartTime
                            .split(":");
                    hours = times[0];
                    minutes = times[1].toUpperCase();
                    minutes = minutes.toUpperCase();
                    // NOON counts as pm, so 12:00 NOON becomes 12:00 pm in both minutes and the
                    // start time.
                    if (minutes.contains("NOON")) {
                        minutes = minutes.replace("NOON", "pm");
                        eventStartTime = eventStartTime.replace("NOON", "pm");
                    }
                    // No AM or PM means a 24-hour pattern. 7:30PM has no space in its minutes and
                    // uses hh:mma; 7:30 PM uses hh:mm a.
                    if (!minutes.contains("am")
                            && !minutes.contains("AM")
                            && !minutes.contains("pm")
                            && !minutes.contains("PM")) {
                        format = new SimpleDateFormat("MM/dd/yy HH:mm", Locale.US);
                    } else {
                        String[] minD = minutes.split(" ");
                        if (minD.length == 1) {
                            format = new SimpleDateFormat("MM/dd/yy hh:mma", Locale.US);
                        } else {
                            format = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                    isAllDay = true;
                    if (Constants.DEBUG)
                        Logger.logE("ScheduleFragment", "Exception e = " + ex);
                } catch (Exception e) {
                    isAllDay = true;
                    if (Constants.DEBUG)
                        Logger.logE("ScheduleFragment", "Exception e = " + e);

                }
                if (isAllDay) {
                    format = new SimpleDateFormat("MM/dd/yy");
                }
                // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
                // rolling them over. Times are read in the zone TimeZoneUtil returns.
                format.setLenient(false);
                format.setTimeZone(TimeZoneUtil.getTimeZone(getActivity(), null));

                Date sDate;
                Date lDate;

                if (!isAllDay) {
                    // The result is discarded. A non-numeric hour throws NumberFormatException,
                    // which only the final generic catch logs, so no event is opened.
                    Integer.parseInt(hours);
                    // Rebuilds the start text from the date and time, dropping words after the AM
                    // or PM marker. For 7:30 PM ET, minutes is 30 PM ET, three parts whose second
                    // is PM, so the start is the date plus 7:30 PM. For 19:30 ET the second part
                    // is no marker, so the start is the date plus 19:30.
                    StringBuilder sStart = new StringBuilder();
                    sStart.append(date).append(" ");
                    String[] minManipulate = minutes
                            .split(" ");
                    if (minManipulate.length == 2) {
                        if ((minManipulate[1].equals("am")) || (minManipulate[1].equals("AM")) || (minManipulate[1].equals("pm")) || (minManipulate[1].equals("PM"))) {
                            sStart.append(eventStartTime);
                        } else {
                            sStart.append(hours).append(":").append(minManipulate[0]);
                        }
                    } else if (minManipulate.length > 2) {
                        if (!minManipulate[1].equals("am") && !minManipulate[1]
                                .equals("AM")
                                && !minManipulate[1].equals("pm") && !minManipulate[1].equals("PM")) {
                            sStart.append(hours).append(":").append(minManipulate[0]);
                        } else {
                            sStart.append(hours).append(":")
                                    .append(minManipulate[0]).append(" ")
                                    .append(minManipulate[1]);
                        }
                    } else {
                        sStart.append(eventStartTime);
                    }
                    try {
                        sDate = format.parse(sStart.toString());
                        cal.setTime(sDate);
                        // Duration examples: 2 adds two hours, 2.5 adds three because the fraction
                        // rounds up, and 0, -1 or text add the default three.
                        if (duration == null) {
                            cal.add(Calendar.HOUR_OF_DAY, 3);
                        } else {
                            try {
                                float dur = Float
                                        .parseFloat(duration);
                                if (dur > 0) {
                                    if ((int) dur == dur) {
                                        cal.add(Calendar.HOUR_OF_DAY,
                                                (int) dur);
                                    } else {
                                        cal.add(Calendar.HOUR_OF_DAY,
                                                (int) dur + 1);
                                    }
                                } else {
                                    cal.add(Calendar.HOUR_OF_DAY, 3);
                                }
                            } catch (NumberFormatException e) {
                                cal.add(Calendar.HOUR_OF_DAY, 3);
                            }
                        }
                        lDate = cal.getTime();
                    } catch (ParseException e) {
                        // Falls back to an all-day event on the date. If the date cannot be parsed
                        // either, the outer ParseException catch shows the error.
                        isAllDay = true;
                        if (Constants.DEBUG)
                            Logger.logE("ScheduleFragment", "Exception e = " + e);// unparsable time: fall back to an all-day event
                        format = new SimpleDateFormat("MM/dd/yy");
                        sDate = format.parse(date);
                        lDate = format.parse(date);
                    }
                } else {
                    // All-day events start and end on the same parsed date.
                    sDate = format.parse(date);
                    lDate = format.parse(date);
                }
                intent.putExtra(CalendarContract.Events.ALL_DAY, isAllDay);
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
                intent.putExtra(CalendarContract.Events.TITLE, title);
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                        sDate.getTime());
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                        lDate.getTime());
                startActivity(intent);
            } catch (ParseException e) {
                if (Constants.DEBUG)
                    Logger.logE(TAG, "Exception e = " + e);
                showErrorMessage();
            } catch (Exception e) {
                if (Constants.DEBUG)
                    Logger.logE("ScheduleFragment", "Exception e = " + e);
            }
        }

        /**
         * URL-decodes the title and search parameters as UTF-8 before opening TwitterFragment, so
         * both must be present.
         */
        private void actionTwitter(String twitterString) {
            HashMap<String, String> values = getHashValues(twitterString);
            try {
                Intent i = new Intent(getActivity(), TwitterFragment.class);
                i.putExtra("titleimage",
                        java.net.URLDecoder.decode(
                                values.get("title"), "UTF-8"));
                i.putExtra("twitterURL", java.net.URLDecoder.decode(
                        values.get("search"), "UTF-8"));
                i.putExtra("fromPlayer", "no");
                showFragment(i);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens VideoListFragment with the title, heading and link parameters.
         */
        private void actionYoutube(String videoString) {
            Runtime.getRuntime().gc();
            HashMap<String, String> values = getHashValues(videoString);
            Intent intent = new Intent(getActivity(), VideoListFragment.class);
            intent.putExtra("titleimage", values.get("title"));
            intent.putExtra("subtitleimage",
                    values.get("heading"));
            intent.putExtra("url", values.get("link"));
            showFragment(intent);
        }

        /**
         * The start point, locations and zoom are always passed, while the overlay image and
         * corner parameters are added only when present. isFromAction and isFromWeb mark the map
         * as opened from this page.
         */
        private void actionMap(String mapString) {
            Runtime.getRuntime().gc();
            HashMap<String, String> values = getHashValues(mapString);
            Intent intent = new Intent(getActivity(), AreaMapV.class);
            intent.putExtra("titleimage", values.get("title"));
            intent.putExtra("geostartpoint",
                    values.get("geo_startpoint"));
            intent.putExtra("locations",
                    values.get("POI_location"));
            intent.putExtra("zoom", values.get("zoom"));
            if (values.get("mapOverlayImageName") != null) {
                intent.putExtra("mapOverlayImageName",
                        values.get("mapOverlayImageName"));
            }
            if (values.get("overlayNorthEastCoord") != null) {
                intent.putExtra("overlayNorthEastCoord",
                        values.get("overlayNorthEastCoord"));
            }
            if (values.get("overlaySouthWestCoord") != null) {
                intent.putExtra("overlaySouthWestCoord",
                        values.get("overlaySouthWestCoord"));
            }
            intent.putExtra("isFromAction", true);
            intent.putExtra("isFromWeb", true);
            showFragment(intent);
        }

        /** Shows the fragment the intent names, with the intent's extras as its arguments. */
        private void showFragment(Intent intent) {
            // Fragment.instantiate creates the class named by the intent's component, so each
            // target class must be a Fragment. The intent only carries the class name and extras,
            // and this fragment's order is passed on.
            TheApplication.global.changeFragment(Fragment.instantiate(getActivity(),
                    intent.getComponent().getClassName(), intent.getExtras()), getActivity(), false, order);
        }

        /**
         * Parses parameters written as key="value" joined by "&. For title="Map"&zoom="12" the
         * split on "& gives title="Map and zoom="12", each split on =" gives a key and a value,
         * and leftover quotes are removed: title to Map, zoom to 12. A piece without =" but with a
         * pipe splits at its first pipe, so value|a|b gives value to a|b. Other pieces are
         * dropped, and a repeated key keeps its last value.
         */
        private HashMap<String, String> getHashValues(String valueString) {
            HashMap<String, String> values = new HashMap<String, String>();
            if (valueString != null && valueString.length() > 0) {
                String[] valStrings = valueString.split("\"&");
                for (int i = 0; i < valStrings.length; i++) {
                    String[] keyValue = valStrings[i].split("=\"");
                    if (keyValue.length == 2) {
                        values.put(keyValue[0].replaceAll("\"", ""),
                                keyValue[1].replaceAll("\"", ""));
                    } else if (keyValue.length == 1
                            && valStrings[i].contains("|")) {
                        String key = valStrings[i].substring(0,
                                valStrings[i].indexOf(Character.valueOf('|')));
                        String val = valStrings[i].substring(valStrings[i]
                                .indexOf(Character.valueOf('|')) + 1);
                        values.put(key, val);
                    }
                }
            }
            return values;
        }
    }

    /**
     * Says whether back should step through the web view's history. The chrome client's
     * onBackPressed runs first, and when it returns true this returns false. Otherwise history
     * counts only when the url allows it through appnav, or, without appnav, when
     * HomeScreenActivity2 enables web navigation. Without an activity it returns false.
     */
    private boolean checkBackNavigation() {
        if (!webChromeClient.onBackPressed()) {
            if (getActivity() != null) {
                return (isAppNavAttached) ?
                        webview.canGoBack() && shouldNavigateBack :
                        webview.canGoBack() && ((HomeScreenActivity2)getActivity()).getWebviewNav();
            }
        }
        return false;
    }

    /**
     * Swaps home for back on an http link once the user has touched the page, under the same
     * appnav rules as checkBackNavigation. It never hides back.
     */
    private void setTittleBarOnOverrideUrl(String urlString, WebView webview) {
        if (urlString.contains("http") && NativeHelper.getBackButton().getVisibility() == View.GONE && isUserTouchedScreen) {
            if (isAppNavAttached) {
                if (shouldNavigateBack) {
                    NativeHelper.getBackButton().setVisibility(View.VISIBLE);
                    NativeHelper.getHomeButton().setVisibility(View.GONE);
                }
            } else {
                if (getActivity() != null && ((HomeScreenActivity2) getActivity()).getWebviewNav()) {
                    NativeHelper.getBackButton().setVisibility(View.VISIBLE);
                    NativeHelper.getHomeButton().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Guards PDFDataHit so only one PDF request runs until updateUI reports an error or onResume
     * runs.
     */
    private boolean isPdfLoading;

    /**
     * Shows the title bar and chooses back or home. Back, with the drawer locked, shows when there
     * is web history, a notification state, or the fragment was opened from a web link. Otherwise
     * home fragments show home with the drawer unlocked, and other fragments show back with it
     * locked. The bottom-bar buttons are shaded to match.
     */
    private void setVisiblitiyOfTittleBar(Bundle bundle) {
        Logger.logE(TAG, "setVisiblitiyOfTittleBar() called");
        if (isActivityRunning) {
            if (NativeHelper.getTitleBarView().getVisibility() == View.GONE || NativeHelper.getTitleBarView().getVisibility() == View.INVISIBLE)
                NativeHelper.getTitleBarView().setVisibility(View.VISIBLE);
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
            if (checkBackNavigation() || NativeHelper.getInstance().getIsOnNotification() || bundle.getBoolean("isFromWeb")) {
                NativeHelper.getBackButton().setVisibility(View.VISIBLE);
                NativeHelper.getHomeButton().setVisibility(View.GONE);
                ((TitleBarBaseActivity) getActivity()).lockDrawer();
                mImageback.setBackgroundResource(R.drawable.back_selected);
            } else {
                if (isHome) {
                    NativeHelper.getBackButton().setVisibility(View.GONE);
                    NativeHelper.getHomeButton().setVisibility(View.VISIBLE);
                    ((TitleBarBaseActivity) getActivity()).unLockDrawer();
                } else {
                    NativeHelper.getBackButton().setVisibility(View.VISIBLE);
                    NativeHelper.getHomeButton().setVisibility(View.GONE);
                    ((TitleBarBaseActivity) getActivity()).lockDrawer();
                }
                mImageback.setBackgroundResource(R.drawable.back_unselected);
            }

            // Forward is shaded by whether the web view has forward history at this point.
            if (webview.canGoForward()) {
                mImageforward.setBackgroundResource(R.drawable.forward_selected);
            } else {
                mImageforward.setBackgroundResource(R.drawable.forward_unselected);
            }
            webview.postInvalidate();
        }
    }

    /**
     * True when the whole string matches either pattern. The first allows an optional http, https
     * or ftp scheme followed by host, path and file parts. The second needs http or https, a
     * dotted host ending in two to five letters or slashes, and then common url characters.
     */
    public boolean isURL(String url) {
        String urlPattern1 = "^((http[s]?|ftp):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
        String urlPattern2 = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
        boolean b = false;
        if (url.matches(urlPattern1) || url.matches(urlPattern2)) {
            b = true;
        }
        return b;
    }

    /**
     * Posts the generic error message through runOnUiThread, so any thread can call it, but
     * getActivity must not be null.
     */
    public void showErrorMessage() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeHelper.showError("Sorry!!! Could not process the given request.", -1, getActivity());
            }
        });
    }

    /**
     * Hides the zoom buttons while IKEY_DRAWER_STATUS reports the drawer open, and shows them
     * again when it closes. It is registered in onStart and removed in onStop.
     */
    BroadcastReceiver drawerChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && webview != null) {
                if (intent.getBooleanExtra("IKEY_DRAWER_STATUS", false)) {
                    webview.getSettings().setDisplayZoomControls(false);
                } else {
                    webview.getSettings().setDisplayZoomControls(true);
                }
            }
        }
    };

    /**
     * Keeps pinch zoom but hides the on-screen zoom buttons. From API 11 a setting does this, run
     * directly on the calling thread. Before that, the web view's zoom controller is fetched by
     * reflection and its container hidden, and reflection failures are only printed.
     */
    private void disableZoomControls(final WebView wv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            Runnable newRun = new Runnable() {
                public void run() {
                    wv.getSettings().setDisplayZoomControls(false);
                }
            };
            newRun.run();

        } else {
            try {
                java.lang.reflect.Method method =
                        wv.getClass().getMethod("getZoomButtonsController");
                ZoomButtonsController zoom_controll =
                        (ZoomButtonsController) method.invoke(wv, null);
                zoom_controll.getContainer().setVisibility(View.GONE);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the spinner and requests the PDF through PDFController with this fragment as its
     * screen; the result returns through setScreenData.
     */
    private void PDFDataHit(String pdfUrl) {
        ((TitleBarBaseActivity) getActivity()).startSppiner();
        PDFController registration = new PDFController(this, 3,
                getActivity(), "", pdfUrl, false, "PDFweb");
        registration.requestService(null);
    }

    /**
     * Wraps the result in a Message and hands it to handler, so updateUI runs on the handler's
     * thread. event goes into arg1, but updateUI only checks the type of the object.
     */
    @Override
    public void setScreenData(Object screenData, int event, long time,
                              boolean isFromCache) {
        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler.sendMessage(msg);
    }


    /**
     * Created without a looper, so it is bound to the looper of the thread that creates the
     * fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    };

    /**
     * Marks a web view as open, resumes the page, and clears isPdfLoading so a PDF link can be
     * requested again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.logE(TAG, " onResume Called");
        GlobalConfig.isWebViewOpened = true;
        Runtime.getRuntime().gc();
        if (webview != null)
            webview.onResume();
        isPdfLoading = false;
        // when opened from a feed list with a single item, also leave that list
        final int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        // Both pops are queued. The first removes the top entry, which is named after
        // FeedFragmentV. The second pops back to and including the most recent entry with that
        // name.
        if (count > 0 && FeedFragmentV.class.getSimpleName().equalsIgnoreCase(getActivity()
                .getSupportFragmentManager().getBackStackEntryAt(count - 1).getName())) {
            if (FeedFragmentV.getInstance() != null
                    && FeedFragmentV.getInstance().getNoOfFeedsItems() == 1) {
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().getSupportFragmentManager().popBackStack(FeedFragmentV.class.getSimpleName(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Forces portrait unless fullscreen video is playing, then registers the drawer receiver
     * unless the activity is finishing. onStop removes the receiver.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (GlobalConfig.isVideoNotPlaying) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getActivity() != null && !getActivity().isFinishing())
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(drawerChangeReceiver, new IntentFilter
                    ("BC_Drawer_Status_changed"));
    }

    /**
     * Acts only during fullscreen video: it relabels the orientation control for the new
     * orientation and shows the controls again, which hide four seconds later.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!GlobalConfig.isVideoNotPlaying) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setPortrait();
            } else {
                setLandscape();
            }
        }
    }

    /**
     * Runs from the handler with PDF results. It stops the spinner; then, if the fragment is
     * alive, a Response is stored in CommonMethod and the PDF fragment opens when storage
     * permission is granted, or the permission is requested first. A MyError clears isPdfLoading
     * and shows the message for codes 0, 1 or 99999, and other codes show nothing. A Response
     * leaves isPdfLoading set until onResume.
     */
    @Override
    public void updateUI(Message message) {
        if ((TitleBarBaseActivity) getActivity() != null && !((TitleBarBaseActivity) getActivity()).isFinishing()) {
            Runtime.getRuntime().gc();
            ((TitleBarBaseActivity) getActivity()).stopSppiner();
            ((TitleBarBaseActivity) getActivity())._progressDialog = null;
            if (isActivityRunning) {
                if (message.obj instanceof Response) {
                    try {
                        CommonMethod.getInstance().result = (Response) message.obj;
                        if (CommonMethod.getInstance().checkIfExternalPermissionEnabled(getActivity()))
                            CommonMethod.getInstance().getPdfFragment(true, getActivity(), isHome, 0,
                                    getArguments().getString("titleimage"), getArguments().getBoolean("hasSlideMenu"));
                        else
                            CommonMethod.getInstance().askForExternalStorage(getActivity(),
                                    getArguments().getString
                                            ("titleimage"), isHome,
                                    getArguments().getBoolean("hasSlideMenu"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.obj instanceof MyError) { // error message
                    Runtime.getRuntime().gc();
                    isPdfLoading = false;
                    switch (((MyError) message.obj).getErrorcode()) {
                        case 0:
                            NativeHelper.showError(getResources().getString(R.string.network_error), Toast.LENGTH_SHORT, getActivity());
                            break;
                        case 1:
                            NativeHelper.showError(getResources().getString(
                                            R.string.problem_error_msg), Toast.LENGTH_SHORT,
                                    getActivity());
                            break;
                        case 99999:
                            NativeHelper.showError(getResources().getString(
                                            R.string.server_response_error_msg), Toast.LENGTH_SHORT,
                                    getActivity());
                            break;
                    }
                }
            }
        } else {
            Logger.logE(TAG, "getactivity is null");
        }

    }


    @Override
    public Activity getMyActivityReference() {
        return null;
    }

    private boolean checkWebViewNav(String navString) {
        return false;
    }


    /**
     * Prepares the hidden video overlay. The controls are tinted with the primary color, the
     * rotation label starts at Off Rotation, and the orientation label starts from the current
     * configuration; setFullScreenVideo relabels it before the overlay first shows.
     */
    private void setfullScreenVideoLayout() {
        View lineSeparator = rlVideoLayout.findViewById(R.id.v_separator);
        videoNavigation = (RelativeLayout) rlVideoLayout.findViewById(R.id.rl_video_navigation);
        tvOrientation = (TextView) rlVideoLayout.findViewById(R.id.tv_orientation);
        tvRotation = (TextView) rlVideoLayout.findViewById(R.id.tv_rotation);
        ImageView ivOrientation = (ImageView) rlVideoLayout.findViewById(R.id.iv_fullscreen_status);
        videoNavigation.setVisibility(View.GONE);
        ivOrientation.setColorFilter(PListParser.stringToColor(PlistHelper.primaryColor));
        tvOrientation.setTextColor(PListParser.stringToColor(PlistHelper.primaryColor));
        v_touch_area = rlVideoLayout.findViewById(R.id.v_touch_area);
        v_touch_area.setVisibility(View.GONE);
        tvRotation.setTextColor(PListParser.stringToColor(PlistHelper.primaryColor));
        tvRotation.setText(ROTATION_OFF);
        tvRotation.setVisibility(View.VISIBLE);
        ivOrientation.setImageResource(R.drawable.fullscreen_exit);
        ivOrientation.setOnClickListener(this);
        tvOrientation.setOnClickListener(this);
        tvRotation.setOnClickListener(this);
        lineSeparator.setBackgroundColor(PListParser.stringToColor(PlistHelper.primaryColor));
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tvOrientation.setText(LANDSCAPE);
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            tvOrientation.setText(PORTRAIT);
        } else {
            tvOrientation.setText(AUTO_ROTATION);
        }


        // The touch area only shows while the controls are hidden during fullscreen video.
        // Returning false passes each touch on.
        v_touch_area.setOnTouchListener(new View.OnTouchListener() {

            float initialPointX = 0f,
                    initialPointY = 0f,
                    variyingPoint = 0f;
            boolean validity = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                int width = display.getWidth();  // deprecated
                int heitht = display.getHeight();  // deprecated

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialPointY = event.getRawY();
                        // A press within 100 pixels of the bottom of the display, while video is
                        // fullscreen, hides this touch area and slides the controls back up.
                        if (initialPointY >= heitht - 100) {
                            if (webChromeClient != null && webChromeClient.isVideoFullscreen()) {
                                v_touch_area.setVisibility(View.GONE);
                                animateVideoController(R.anim.slide_up, View
                                        .VISIBLE, 300);

                            }
                        }
                        break;

                }
                return false;
            }
        });
    }

    /**
     * Slides the controls to the given visibility over the given number of milliseconds.
     */
    private void animateVideoController(int animationId, final int visibility, int timeInterMillis) {
        Animation aa = AnimationUtils.loadAnimation(getActivity(), animationId);
        aa.setDuration(timeInterMillis);
        videoNavigation.setAnimation(aa);
        videoNavigation.setVisibility(visibility);
        // Showing the controls also posts a hide four seconds later. The hide only acts if video
        // is still fullscreen, and it then re-enables the touch area.
        if (visibility == View.VISIBLE) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null)
                        return;
                    Animation aa = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                    aa.setDuration(100);
                    if (webChromeClient.isVideoFullscreen()) {
                        videoNavigation.setAnimation(aa);
                        videoNavigation.setVisibility(View.GONE);
                        v_touch_area.setVisibility(View.VISIBLE);
                    }
                }
            }, 4000);
        }
    }


    /**
     * The orientation label names the orientation a tap switches to. The rotation control locks or
     * frees rotation: Off Rotation means rotation is free, and a tap locks the current orientation
     * and shows On Rotation. Tapping On Rotation frees rotation again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_orientation:
                onClickOrientation(((TextView) v).getText().toString(), (TextView) v);
                break;
            case R.id.iv_fullscreen_status:
                webChromeClient.exitFullScreen();
                break;
            case R.id.tv_rotation:
                // Passing the opposite of the label locks the current orientation. A label of
                // Portrait shows while in landscape, so onClickOrientation(LANDSCAPE) keeps
                // landscape.
                if (((TextView) v).getText().toString().equalsIgnoreCase(ROTATION_OFF)) {
                    if (tvOrientation.getText() == PORTRAIT) {
                        onClickOrientation(LANDSCAPE, tvOrientation);
                    } else if (tvOrientation.getText() == LANDSCAPE) {
                        onClickOrientation(PORTRAIT, tvOrientation);
                    } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        onClickOrientation(LANDSCAPE, tvOrientation);
                    } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        onClickOrientation(PORTRAIT, tvOrientation);
                    } else {
                        onClickOrientation(LANDSCAPE, tvOrientation);
                    }
                    tvRotation.setText(ROTATION_ON);
                } else if (((TextView) v).getText().toString().equalsIgnoreCase(ROTATION_ON)) {
                    onClickOrientation(NOT_DEFINED, tvOrientation);
                    tvRotation.setText(ROTATION_OFF);
                }

                break;
        }
    }

    /**
     * Applies the requested orientation and sets the label to the other one. NOT_DEFINED frees
     * rotation and labels the orientation opposite to the current one, or Auto when the
     * configuration is neither. Portrait locks portrait and labels Landscape. Any other text locks
     * landscape and labels Portrait.
     */
    private void onClickOrientation(String text, TextView tvOrientation) {
        Logger.logE(TAG, "onClickOrientation() called");
        if (text.equalsIgnoreCase(NOT_DEFINED)) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                tvOrientation.setText(LANDSCAPE);
            } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tvOrientation.setText(PORTRAIT);
            } else {
                tvOrientation.setText(AUTO_ROTATION);
            }
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (text.equalsIgnoreCase(PORTRAIT)) {
            getActivity().setRequestedOrientation
                    (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            tvOrientation.setText(LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation
                    (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            tvOrientation.setText(PORTRAIT);
        }
    }

    /**
     * Called from onConfigurationChanged during video. It keeps the label on the other orientation
     * and shows the controls if they are hidden.
     */
    public void setPortrait() {
        tvOrientation.setText(LANDSCAPE);
        if (videoNavigation != null && videoNavigation.getVisibility() == View.GONE) {
            animateVideoController(R.anim.slide_up, View.VISIBLE, 400);
        }

    }

    /**
     * Landscape counterpart of setPortrait: the label offers Portrait, and hidden controls slide
     * back up.
     */
    public void setLandscape() {
        tvOrientation.setText(PORTRAIT);
        if (videoNavigation != null && videoNavigation.getVisibility() == View.GONE) {
            animateVideoController(R.anim.slide_up, View.VISIBLE, 400);
        }

    }


    /**
     * Back button in the bottom bar: steps back through history under the checkBackNavigation
     * rules and shows the spinner; otherwise it does nothing.
     */
    private void webviewback() {
        if (checkBackNavigation()) {
            if (progressbar != null)
                progressbar.setVisibility(View.VISIBLE);
            webview.goBack();
        }
        Runtime.getRuntime().gc();

    }


    /**
     * With isActivityRunning false, the web view callbacks stop touching the UI, and the
     * open-web-view flag is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalConfig.isWebViewOpened = false;
        Runtime.getRuntime().gc();
        isActivityRunning = false;
    }

    /**
     * Back handling with exit confirmation. It tries web history first, then popping the fragment
     * back stack, then notification state. With a single back-stack entry, a single-row menu is
     * told this fragment's order before popping. With nothing left, the first press shows a toast
     * and sets doubleBackToExitPressedOnce for four seconds, and a second press within that time
     * finishes the activity.
     */
    public void webViewGoback() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (checkBackNavigation()) {
                // Unlike onClickBackBtn, home is shown straight after going back, even if more
                // history remains.
                NativeHelper.getBackButton().setVisibility(View.GONE);
                NativeHelper.getHomeButton().setVisibility(View.VISIBLE);
                webview.goBack();
            } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                NativeHelper.getInstance();
                NativeHelper.handleBackClick(getActivity());
            } else if (NativeHelper.getInstance().getIsOnNotification()) {

                NativeHelper.getInstance();
                NativeHelper.handleBackClick(getActivity());
                NativeHelper.getInstance()
                        .setIsONNotification(false);
            } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                NativeHelper.getInstance();
                NativeHelper.handleBackClick(getActivity());
            } else if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {

                if (BaseActivity.MENU_TYPE.equalsIgnoreCase("singleRow")) {
                    ((TitleBarBaseActivity) getActivity()).OnSingleIconRowListner(getArguments().getInt("order"));
                    NativeHelper.getInstance();
                    NativeHelper.handleBackClick(getActivity());
                } else {
                    NativeHelper.getInstance();
                    NativeHelper.handleBackClick(getActivity());
                }
            } else if (doubleBackToExitPressedOnce) {
                getActivity().finish();
            } else {
                // The delayed reset below clears the flag after four seconds, so a later press
                // starts over with the toast.
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(getActivity(), "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 4000);
            }

        }
    }


}
