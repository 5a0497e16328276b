/*
 * Shows a list screen whose rows come from the PList passed as the "dict" argument, drawn by one
 * of four ArrayAdapter subclasses picked from the "panel_type" argument: image panels, titled
 * thumbnails, zooming Ken Burns images or plain text. onActivityCreated wires the title-bar
 * button, the ad WebView, the adapter and row-click routing. onResume fills the adapter from the
 * dict entries only on its first run after onActivityCreated. For the two cache-backed image
 * adapters it also requests each image, stores it in the shared image_cache and redraws the list.
 * PDF results come back through setScreenData, which posts them to a main-thread Handler that
 * calls updateUI.
 */
package com.evnolin.uscgameday.List;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.telbelia.model.MyError;
import com.telbelia.model.Response;
import com.evnolin.uscgameday.BaseActivity;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.PDFController;
import com.evnolin.uscgameday.css.CellMenuLabel;
import com.evnolin.uscgameday.css.DefaultCellSeparatorLabel;
import com.evnolin.uscgameday.css.DefaultTableRevealArrow;
import com.evnolin.uscgameday.listeners.KeyboadListener;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Inflates a vertical list of panels built from the "dict" argument. Each panel entry
 * provides a name and optionally an image and an order.
 */
public class PanelListFragment extends BaseFragment implements IActionController,
        IScreen, KeyboadListener {

    /**
     * Log tag used by updateUI when the fragment has no live activity.
     */
    private static final String TAG = PanelListFragment.class.getSimpleName();
    /**
     * Percentage of the device height given to each Ken Burns row image.
     */
    private final static int VIEW_HEIGHT = 30;
    /**
     * Set in onAttach; KenburnsAdapter uses it as the Glide context and to load the zoom
     * animation.
     */
    private Activity activity;

    /**
     * Casting the context throws ClassCastException if the host is not an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    /**
     * Double-tap guard for row clicks. It is set on a tap and cleared after routing or in
     * onResume; on the profile branch it stays true until the next onResume.
     */
    protected boolean isClicked;
    private View parentView;
    /**
     * Chosen in onActivityCreated from "panel_type" and filled in onResume; stays null when
     * root_config was null during setup.
     */
    private ArrayAdapter<PanelInfoItem> adapter;
    /**
     * Maps each entry key to the entry's PList, which must have a "name" child; click handling
     * looks entries up again by key.
     */
    private PList dict;
    /**
     * True only for the plain-text adapter; it changes what PanelInfoItem.url holds and when the
     * list gets its adapter.
     */
    private boolean no_images = false;
    private ListView lv;
    /**
     * Pixel height forced onto every LVAdapter row image.
     */
    private int height = 100;
    /**
     * Keyed by the full image path built in onResume; filled on the UI thread as images arrive.
     * LVAdapter and LVAdapterThumbs show the placeholder for any path not yet present.
     */
    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
    /**
     * Taken from the "thumbs_url" argument and used as the prefix of every image path.
     */
    private String baseUrl;
    /**
     * Reset in onActivityCreated, so the list is rebuilt once per created view and later resumes
     * keep the existing rows.
     */
    private boolean isStarted;
    /**
     * Ad view found in setupAdView; it may be swapped for the view returned by
     * setAdViewResolution. The keyboard callbacks toggle its visibility.
     */
    private WebView wbview;
    /**
     * Screen size in pixels, read in onActivityCreated; the height sizes Ken Burns rows.
     */
    private int deviceHeight;
    private int deviceWidth;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs after onCreateView, so parentView already exists. It registers for keyboard events,
     * then does the full setup, but only when root_config is present.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((HomeScreenActivity2) getActivity()).keyboadListener = this;
        ((HomeScreenActivity2) getActivity()).attachKeyboardListeners();

        // Captured by the click listener below to read "order" on each tap.
        final Bundle extras = getArguments();
        // Kept for setTitleBar, which shows it on the title bar when there is no carousel menu.
        titleName = getArguments().getString("titleimage");
        ((TitleBarBaseActivity) getActivity()).className = this.getClass().getName();
        // Without root_config the layout keeps its default background and the whole setup block
        // below is skipped, leaving no adapter and no click handler.
        if (TheApplication.global.root_config != null)
            parentView.setBackgroundColor(PListParser.stringToColor(TheApplication.global.root_config.get("css.BaseViewController.backgroundColor").data));
        // Runtime.gc() only suggests a collection; the JVM may ignore it, and nothing here depends
        // on it running.
        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();
        // Lets the next onResume rebuild the rows for this new view.
        isStarted = false;
        // to get height of device
        DisplayMetrics matrix = getActivity().getResources().getDisplayMetrics();
        deviceHeight = matrix.heightPixels;
        deviceWidth = matrix.widthPixels;
        // Everything that builds the list needs root_config, including the adapter choice and the
        // click listener.
        if (TheApplication.global.root_config != null) {
            NativeHelper.lockUnlockDrawer(getActivity(), extras);
            baseUrl = extras.getString("thumbs_url");
            // Handling HomeBtn
            if (extras.getBoolean("isHome", false)) {
                NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
                    }
                });
            } else {
                NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NativeHelper.handleBackClick(getActivity());
                    }
                });
            }
            // A failed deserialization is printed and swallowed, leaving dict unchanged; onResume
            // then adds no rows while it is null.
            try {
                Runtime.getRuntime().gc();
                if (extras.getSerializable("dict") != null) {
                    dict = (PList) extras.getSerializable("dict");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // "panels" and "thumbs" must match exactly and "kenburns" matches in any case. Any
            // other value, including a missing one, falls to the text adapter; calling equals on
            // the literal keeps a null argument from throwing.
            if ("panels".equals(extras.getString("panel_type"))) {
                adapter = new LVAdapter(getActivity(), 0);
            } else if ("thumbs".equals(extras.getString("panel_type"))) {
                adapter = new LVAdapterThumbs(getActivity(), R.layout.panels_list_row);
            } else if ("kenburns".equalsIgnoreCase(extras.getString("panel_type"))) {
                // "duration" is a number of units multiplied by a per-app millisecond base. For
                // example "1.5" gives 1.5 × 1000 = 1500 ms. A missing value makes Float.parseFloat
                // throw NullPointerException, and non-numeric text throws NumberFormatException.
                String duration = extras.getString("duration");
                long animationDuration = 1000;
                // When the app_name resource matches this name, the base becomes 6850 ms, so "1.5"
                // gives 10275 ms.
                if (getResources().getString(R.string.app_name).equalsIgnoreCase("Sample Cellars")) {
                    animationDuration = 6850;
                }
                // The float product is cast to long, so any fractional millisecond is dropped.
                adapter = new KenburnsAdapter(getActivity(), R.layout.kenburn_layout, extras, (long) (Float.parseFloat(duration) * animationDuration));
            } else {
                // The text adapter also sets no_images, so onResume stores entry text instead of
                // image paths and attaches the adapter once after its loop.
                adapter = new LVAdapterString(getActivity(), R.layout.panels_textlist_row);
                no_images = true;
            }
            // Run before the list lookup so the ad view is configured or hidden on first show.
            setupAdView();
            NativeHelper.setHomeBackBtnVisibility(null, null, extras);
            lv = (ListView) parentView.findViewById(R.id.listView);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Taps that arrive while a previous tap is still being routed are ignored.
                    if (!isClicked) {
                        isClicked = true;
                        Runtime.getRuntime().gc();
                        Runtime.getRuntime().gc();
                        Runtime.getRuntime().gc();


                        // The item's key leads back to its dict entry; a key missing from dict, or
                        // an entry without "name", ends in a NullPointerException.
                        PanelInfoItem pi = adapter.getItem(position);
                        Map<String, PList> map = dict.getMap();
                        PList plist = map.get(pi.key);

                        // Bundle.getInt returns 0 when "order" is absent; only -1 triggers hiding
                        // the header below.
                        int order = extras.getInt("order");
                        // Profile entries go to handleProfileClick and skip the fragment routing
                        // and menu hiding below.
                        if (plist.get("name").data.equalsIgnoreCase("profile")) {
                            TheApplication.global.handleProfileClick(true, getActivity(), true, plist);
                        } else {
                            // Routes by the entry's name. A non-null result replaces the current
                            // fragment; null means the router did not produce a screen.
                            Fragment fragment = TheApplication.global
                                    .handleScreenOptionClick(getActivity(), plist
                                            .get("name").data, plist, false, false, false);
                            if (fragment != null) {
                                TheApplication.global.changeFragment(fragment,
                                        getActivity(), false, 0);
                            } else {
                                // Without a fragment, an error shows only when the entry has a
                                // "type" other than the four types listed here. An entry with no
                                // "type" fails silently.
                                PList value = plist.get("type");
                                if (value != null && !value.data.equalsIgnoreCase("externalbrowser")
                                        && !value.data.equalsIgnoreCase("streamingvideo")
                                        && !value.data.equalsIgnoreCase("reviewApp")
                                        && !value.data.equalsIgnoreCase("profile")) {
                                    NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, getActivity());
                                }
                            }
                            // Hiding carousel menu when clicked on menu item
                            if (BaseActivity.MENU_TYPE.equalsIgnoreCase("singleRow")) {
                                ((BaseActivity) getActivity()).singleIconRow.setVisibility(View.GONE);
                                if (order == -1)
                                    ((BaseActivity) getActivity()).findViewById(R.id.rl_header).setVisibility(View.GONE);
                            }
                            // Re-enables taps once a non-profile item has been handled.
                            isClicked = false;
                        }
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated, setupAdView and the adapters look up child
        // views through it.
        parentView = inflater.inflate(R.layout.listscreen21, container, false);
        return parentView;
    }

    /**
     * The banner is hidden in both cases. With a carousel menu the title bar is hidden too;
     * otherwise the bar is shown with titleName.
     */
    private void setTitleBar() {
        if (getArguments().getBoolean("hasCarouselMenu")) {
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
            NativeHelper.getTitle_banner().setVisibility(View.GONE);
        } else {
            NativeHelper.getTitle_banner().setVisibility(View.GONE);
            NativeHelper.getTitleBarView().setVisibility(View.VISIBLE);
            ((TitleBarBaseActivity) getActivity()).setTitleName(titleName);
        }
    }

    /**
     * Hides the ad while the keyboard is up and restores it when the keyboard closes.
     */
    @Override
    public void onShowKeyboard(int keyboardHeight) {
        wbview.setVisibility(View.GONE);
    }

    @Override
    public void onHideKeyboard() {
        wbview.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the ad only when both "displayad" and "adcode" are present and "displayad" is "true"
     * or "YES" in any case; otherwise the view is set to GONE.
     */
    private void setupAdView() {
        String displayad = getArguments().getString("displayad");
        String adcode = getArguments().getString("adcode");
        wbview = (WebView) parentView.findViewById(R.id.adView);
        if (null != displayad && null != adcode && (displayad.equalsIgnoreCase("true")||displayad.equalsIgnoreCase("YES"))) {
            wbview.setVisibility(View.VISIBLE);
            wbview.setBackgroundColor(Color.TRANSPARENT);
            wbview.getSettings().setLoadWithOverviewMode(true);
            wbview.getSettings().setUseWideViewPort(true);
            // On KitKat and later the initial scale of 1 is added, so the page starts fully zoomed
            // out within the wide viewport.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                wbview.getSettings().setLoadWithOverviewMode(true);
                wbview.getSettings().setUseWideViewPort(true);
                wbview.setInitialScale(1);
            }
            // Both sizes must be non-empty to resize the view; non-numeric text makes
            // Integer.parseInt throw NumberFormatException. Height is passed first, then width.
            String height = getArguments().getString("adheight");
            String widht = getArguments().getString("adwidth");

            if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(widht)) {
                wbview = NativeHelper.getInstance().setAdViewResolution(Integer.parseInt(height), Integer.parseInt(widht), wbview, getActivity());
            }
            // Wraps the ad markup in a page whose body style centres it horizontally.
            adcode = "<html><body><head><style type='text/css'>body{margin:auto auto;text-align:center;}</style></head>" + adcode + "</body></html>";

            wbview.loadData(adcode, "text/html", "UTF-8");
        } else {
            wbview.setVisibility(View.GONE);
        }
    }

    /**
     * URLs whose zoom animation has already played; recreated on every resume so rows rebound
     * afterwards zoom again.
     */
    private ArrayList<String> kenburnEffectUrls;

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the title bar is restored after returning from another screen.
        setTitleBar();
        kenburnEffectUrls = new ArrayList<String>();
        isClicked = false;
        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();

        // Rows are built only on the first resume after onActivityCreated reset isStarted.
        if (!isStarted) {
            isStarted = true;
            // The adapter is null when setup was skipped; the loop below then needs an empty or
            // null dict to avoid a NullPointerException.
            if (adapter != null)
                adapter.clear();
            String name;
            PList pList;
            PList order;
            if (dict != null) {
                // The list is re-sorted after every add, so the comparator chosen for the last
                // entry decides the final order. Order strings are parsed with Integer.valueOf, so
                // "10" sorts after "9".
                Set<Map.Entry<String, PList>> entrySet = dict.getMap().entrySet();
                for (Map.Entry<String, PList> me : entrySet) {

                    String key = me.getKey();
                    // Every entry must have a "name" child, or this line throws a
                    // NullPointerException.
                    name = me.getValue().getMap().get("name").data;
                    pList = me.getValue().getMap().get("image");
                    order = me.getValue().getMap().get("order");
                    // An entry without "image" gets an empty URL, so its path is built from
                    // getImgName of "".
                    String imageUrl = "";
                    if (pList != null) {
                        imageUrl = pList.data;
                    }

                    // Text mode stores the entry's own data in the url slot; LVAdapterString only
                    // reads the name.
                    if (no_images) {
                        String value = me.getValue().data;
                        if (order != null) {
                            adapter.add(new PanelInfoItem(key, value, order.data, name));
                            adapter.sort(new Comparator<PanelInfoItem>() {
                                public int compare(PanelInfoItem o1, PanelInfoItem o2) {
                                    int res = 0;
                                    if (o1 != null && o2 != null) {
                                        Integer order1 = Integer.valueOf(o1.order);
                                        Integer order2 = Integer.valueOf(o2.order);
                                        res = order1.compareTo(order2);
                                    }
                                    return res;
                                }
                            });
                        } else {
                            adapter.add(new PanelInfoItem(key, value, name));
                            adapter.sort(new Comparator<PanelInfoItem>() {
                                public int compare(PanelInfoItem o1, PanelInfoItem o2) {
                                    return o1.name.compareTo(o2.name);
                                }
                            });
                        }
                    } else {
                        // Spaces in the image name become underscores before it is appended to
                        // baseUrl. For example, if getImgName returns "Game Day.png", the path is
                        // baseUrl + "/Game_Day.png", and that path is also the cache key.
                        final String imgName = CommonMethod.getImgName(imageUrl);

                        final String img_path = baseUrl + "/" + imgName.replace(' ', '_');
                        if (order != null) {
                            adapter.add(new PanelInfoItem(key, img_path, order.data, name));
                            adapter.sort(new Comparator<PanelInfoItem>() {
                                public int compare(PanelInfoItem o1, PanelInfoItem o2) {
                                    int res = 0;
                                    if (o1 != null && o2 != null) {
                                        Integer order1 = Integer.valueOf(o1.order);
                                        Integer order2 = Integer.valueOf(o2.order);
                                        res = order1.compareTo(order2);
                                    }
                                    return res;
                                }
                            });
                        } else {
                            adapter.add(new PanelInfoItem(key, img_path, name));
                            adapter.sort(new Comparator<PanelInfoItem>() {
                                public int compare(PanelInfoItem o1, PanelInfoItem o2) {
                                    return o1.name.compareTo(o2.name);
                                }
                            });
                        }
                        // In image mode the adapter is attached inside the loop, so rows appear as
                        // entries are added.
                        lv.setAdapter(adapter);
                        // image adapters load their thumbnails into the cache
                        if ((adapter instanceof LVAdapter || adapter instanceof LVAdapterThumbs) && getActivity() != null) {
                            ((TitleBarBaseActivity) getActivity()).startProgress();
                            ((TitleBarBaseActivity) getActivity()).controller.requestImage(img_path, true, new OnDrawableReadyListenerNew() {

                                // The callback is handed to runOnUiThread because the adapter and
                                // cache must be touched on the main thread. A result that arrives
                                // after the fragment is detached is dropped, and a null drawable
                                // leaves the placeholder in place.
                                @Override
                                public void onDrawableReady(final Drawable dr) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((TitleBarBaseActivity) getActivity()).stopProgress();
                                                if (dr != null) {
                                                    try {
                                                        image_cache.put(img_path, dr);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    // Redraws visible rows so the adapters pick up the
                                                    // newly cached image.
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                }
                            }, new StopSpinnerListener() {
                                // Called when a request ends without a drawable; stops the
                                // progress indicator if an activity is still attached.
                                @Override
                                public void stopSpinner() {
                                    if (getActivity() != null)
                                        ((TitleBarBaseActivity) getActivity()).stopProgress();
                                }
                            });
                        }
                    }
                }
                // Text mode attaches the adapter once, after every entry has been added and
                // sorted.
                if (no_images) {
                    lv.setAdapter(adapter);
                }
            }
            Runtime.getRuntime().gc();
        }
    }

    /**
     * One list row. key links it back to dict, url holds an image path (or entry text in text
     * mode), and order holds the numeric sort string, left null by the three-argument constructor.
     */
    private class PanelInfoItem {
        String key;
        String url;
        String name;
        String order;

        PanelInfoItem(String key, String url, String name) {
            super();
            this.key = key;
            this.url = url;
            this.name = name;
        }

        public PanelInfoItem(String key, String value, String order, String name) {
            this.key = key;
            this.url = value;
            this.name = name;
            this.order = order;
        }
    }

    /**
     * Returns null rather than the host activity.
     */
    @Override
    public Activity getMyActivityReference() {
        return null;
    }

    /**
     * Records the screen width in pixels each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Runtime.getRuntime().gc();
        width = getResources().getDisplayMetrics().widthPixels;
    }

    private int width;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts the spinner and asks a PDFController for the file, with this fragment as the
     * controller's IActionController. The result returns through setScreenData, and updateUI then
     * opens the PDF screen.
     */
    private void displayPDF(String url) {
        PDFDataHit(url);
    }

    private void PDFDataHit(String url) {
        ((TitleBarBaseActivity) getActivity()).startSppiner();
        Runtime.getRuntime().gc();
        PDFController pc = new PDFController(this, 3,
                getActivity(), "", url, false, "PDFpanellist");
        pc.requestService(null);
    }

    /**
     * Rows with one image that fills 30% of the device height and zooms over the configured
     * duration the first time its URL loads.
     */
    private class KenburnsAdapter extends ArrayAdapter<PanelInfoItem> {

        private int resourceId;

        public KenburnsAdapter(Context context, int resource, Bundle data, long animationduration) {
            super(context, resource);
            this.resourceId = resource;
            duration = animationduration;
            this.extras = data;
        }
        private long duration;
        private Bundle extras;

        /**
         * A single holder field reused across getView calls; each call overwrites it before use.
         */
        ViewHolderLVAdapter holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PanelInfoItem pi = getItem(position);
            CommonMethod.getImgName(pi.name);
            final String url = pi.url;
            // New rows wrap the inflated layout in a LinearLayout and store the holder as its tag
            // so recycled rows skip the lookup.
            if (convertView == null) {
                convertView = new LinearLayout(getContext());
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi.inflate(resourceId, (ViewGroup) convertView, true);
                holder = new ViewHolderLVAdapter();
                holder.kenburnImage = (ImageView) convertView
                        .findViewById(R.id.kenburn_img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderLVAdapter) convertView.getTag();
            }
            // loading the image
            ViewGroup.LayoutParams layoutParams = holder.kenburnImage.getLayoutParams();
            // Multiplying before dividing keeps precision: a 1280 px screen gives 1280 × 30 / 100
            // = 384 px, whereas 30 / 100 alone would truncate to 0.
            layoutParams.height = (deviceHeight * VIEW_HEIGHT) / 100;
            // Resets a recycled row so it never briefly shows the previous row's image.
            holder.kenburnImage.setImageResource(R.drawable.no_image);
            // A URL's image zooms once per onResume: binds until its zooming load is ready ask for
            // it again (a later load on the view cancels an earlier one), later binds of the same
            // URL, such as when a row scrolls back into view, load the image with no animation.
            if (!kenburnEffectUrls.contains(url)) {
                setAnimations(holder.kenburnImage, url, duration);
            } else {
                Glide.with(activity).load(url)
                        .placeholder(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.kenburnImage);
            }
            return convertView;
        }

        /**
         * A Handler built on the UI thread posts the Glide request to the next pass of the main
         * loop. onResourceReady records the URL, then restarts the scale animation with the given
         * duration. Both listener methods return false, so Glide still sets the image or error
         * drawable itself.
         */
        private void setAnimations(final ImageView imageView, final String url, final long duration) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(activity).load(url)
                            .placeholder(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    kenburnEffectUrls.add(url);
                                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.scale_for_kenburneffect);
                                    anim.setDuration(duration);
                                    anim.reset();
                                    imageView.clearAnimation();
                                    imageView.startAnimation(anim);
                                    return false;
                                }
                            }).into(imageView);
                }
            });
        }
    }

    /**
     * Text rows show the entry name after getImgName and filterAphaNumeric. The separator height
     * is set only when a row is first inflated, since recycled rows keep it.
     */
    private class LVAdapterString extends ArrayAdapter<PanelInfoItem> {

        int resource;

        public LVAdapterString(Context context, int resource) {
            super(context, resource);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PanelInfoItem pi = getItem(position);
            if (convertView == null) {
                convertView = new LinearLayout(getContext());
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi.inflate(resource, (ViewGroup) convertView, true);
                NativeHelper.getInstance().setDefaultSeparatorHeight((DefaultCellSeparatorLabel) convertView.findViewById(R.id.cell_separator), getActivity());
            }
            CellMenuLabel tv = (CellMenuLabel) convertView
                    .findViewById(R.id.textView);
            String imgName = CommonMethod.getImgName(pi.name);
            tv.setText(NativeHelper.getInstance().filterAphaNumeric(imgName));
            return convertView;
        }

    }

    /**
     * Titled thumbnail rows with an arrow image. The inflater is fetched when the adapter is
     * built, so an activity must be attached at construction.
     */
    private class LVAdapterThumbs extends ArrayAdapter<PanelInfoItem> {

        private LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        public LVAdapterThumbs(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PanelInfoItem pi = getItem(position);
            ViewHolderLVAdapterThumb holder;
            String img_path = pi.url;
            String imgName = CommonMethod.getImgName(pi.name);
            if (convertView == null) {
                // Inflating with a null parent ignores the root layout's own layout parameters;
                // the holder is stored as the tag for reuse.
                convertView = vi.inflate(R.layout.list2, null);
                holder = new ViewHolderLVAdapterThumb();
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.listitem);
                holder.image = (DefaultTableRevealArrow) convertView
                        .findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderLVAdapterThumb) convertView.getTag();
            }
            // add media border by color
            if (TheApplication.global.getRoot_config(getActivity()).get("colors.thumb_border") != null)
                holder.image.setBackgroundColor(PListParser.stringToColor(TheApplication.global.getRoot_config(getActivity()).get("colors.thumb_border").data));

            holder.tv_title.setText(imgName);
            // Placeholder first, then the cached image for this path if its request has finished.
            holder.image.setImageResource(R.drawable.no_image);
            if (image_cache.get(img_path) == null) {
                holder.image.setImageResource(R.drawable.no_image);
            } else {
                holder.image.setImageDrawable(image_cache.get(img_path));
            }
            return convertView;
        }
    }

    /**
     * Caches the title and image views of a thumbnail row.
     */
    private static class ViewHolderLVAdapterThumb {
        public TextView tv_title;
        public DefaultTableRevealArrow image;
    }

    /**
     * Image-only rows whose image height is forced to the height field and whose drawable comes
     * from image_cache.
     */
    private class LVAdapter extends ArrayAdapter<PanelInfoItem> {

        public LVAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderLVAdapter holder;
            PanelInfoItem pi = getItem(position);
            String img_path = pi.url;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.videos_row, null);
                holder = new ViewHolderLVAdapter();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderLVAdapter) convertView.getTag();
            }
            // The cast requires the image's parent in videos_row to be a LinearLayout; any other
            // parent throws ClassCastException.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
            param.height = height;
            holder.image.setLayoutParams(param);
            holder.image.setImageResource(R.drawable.no_image);

            if (image_cache.get(img_path) == null) {
                holder.image.setImageResource(R.drawable.no_image);
            } else {
                holder.image.setImageDrawable(image_cache.get(img_path));
            }
            return convertView;
        }

    }

    /**
     * Shared by two adapters: LVAdapter fills only image and KenburnsAdapter only kenburnImage.
     */
    private class ViewHolderLVAdapter {
        public ImageView image;
        public ImageView kenburnImage;
    }

    /**
     * Callers may be on any thread, so the data is wrapped in a Message with the event in arg1 and
     * handed to the main-thread handler. time and isFromCache are not used.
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
     * Created with the fragment, so it is bound to the Looper of the constructing thread and runs
     * updateUI there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    };

    /**
     * Does nothing but log when the activity is gone or finishing. Otherwise it stops the spinner
     * and clears the dialog. A Response opens the PDF screen if external storage permission is
     * granted, or asks for it first; any exception there is swallowed. A MyError shows its error
     * code, and other objects only stop the spinner.
     */
    @Override
    public void updateUI(Message msg) {
        if (((TitleBarBaseActivity) getActivity() != null && !((TitleBarBaseActivity) getActivity()).isFinishing())) {

            ((TitleBarBaseActivity) getActivity()).stopSppiner();
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            ((TitleBarBaseActivity) getActivity())._progressDialog = null;
            if (msg.obj instanceof Response) {
                try {
                    Response obj = (Response) msg.obj;
                    if (CommonMethod.getInstance().checkIfExternalPermissionEnabled(getActivity())) {
                        CommonMethod.getInstance().getPdfFragment(true, getActivity(), getArguments().getBoolean("isHome", false), 0, getArguments().getString("titleimage"), getArguments().getBoolean("hasSlideMenu"));
                    } else {
                        CommonMethod.getInstance().askForExternalStorage(getActivity(), getArguments().getString("titleimage"), getArguments().getBoolean("isHome", false), getArguments().getBoolean("hasSlideMenu"));
                    }
                } catch (Exception e) {
                }
            } else if (msg.obj instanceof MyError) {
                NativeHelper.showError(((MyError) msg.obj).getErrorcode(), getActivity());
            }
        } else
            Logger.logE(TAG, "getactivity is null");
    }

    /**
     * Suggests two collections after teardown; as elsewhere, the JVM may ignore them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();
    }
}
