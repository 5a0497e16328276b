/*
 * Hosts the app's main menu in one of three styles: a side drawer, a paged grid of buttons, or a
 * single row of icons. The style comes from the global root_config, with game_params as a
 * fallback. Subclasses call setUpMenuViews with their content layout. It resolves the style
 * through getMenuType, stores it in the static MENU_TYPE, and finds that style's views. setUpMenus
 * then wires them up. Taps on drawer entries, grid buttons and row icons lead to the profile
 * handler, a fragment from handleScreenOptionClick, or, for changeMenu entries, a sport change on
 * HomeScreenActivity2. Static fields carry the tab list, the last clicked group and child, and the
 * sport label across activity instances. The grid's current page is saved to SharedPreferences in
 * onPause and read back in setupButtons.
 */
package com.evnolin.uscgameday;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.SliderDto.SildeMenuList;
import com.evnolin.uscgameday.SliderDto.SlideMenuValue;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.HomeButton;
import com.evnolin.uscgameday.css.SideSliderHeaderAdView;
import com.evnolin.uscgameday.css.SideSliderHeaderCurrentSportsNameLabel;
import com.evnolin.uscgameday.css.SideSliderHeaderLogoView;
import com.evnolin.uscgameday.css.SideSliderHeaderSeparatorLine;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * @ClassName: com.evnolin.uscgameday.BaseActivity.java
 * @Description: Its base class for slide menu related attributes/resources
 */
public class BaseActivity extends FragmentActivity implements OnSlideBackClickListener, OnSingleIconRowListner {


    /**
     * Log tag passed to Logger in findViews.
     */
    private static final String TAG = BaseActivity.class
            .getSimpleName();
    /**
     * Assigned only by findSingleRowViews. The row-icon click handler and OnSingleIconRowListner
     * use it, so both need the single-row style to have been set up first.
     */
    public HorizontalScrollView singleIconRow;
    protected ListView listView;
    /**
     * These three style names are matched case-insensitively against the config's menuType value,
     * and the exact strings are also used as switch labels.
     */
    public static final String MENU_STYLE_SIDE_SLIDER = "sideSlider";
    public static final String MENU_STYLE_GRID = "grid";
    public static final String MENU_STYLE_SINGLE_ROW = "singleRow";

    /**
     * Content layout that setUpMenus or inflatedView inflates into frame. onDrawerSlide shifts it
     * sideways, and it stays null until something is inflated.
     */
    private View view;
    /**
     * Found in findViews. The back field gets the drawer-toggle click handler in handleClick.
     */
    protected HomeButton back, backArrow;
    //Slide Menu related fields
    private DrawerLayout mDrawerLayout;
    /**
     * Created in setupViews and registered as the drawer listener. Its callbacks broadcast every
     * open and close.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer panel inside mDrawerLayout. The open, close and toggle calls act on it, and findViews
     * looks up the sport label inside it.
     */
    private LinearLayout drawer;
    /**
     * Container for the side-slider content view. If it is missing, nothing is inflated and view
     * stays null.
     */
    private FrameLayout frame;
    protected SideSliderHeaderAdView headerWv = null;
    protected SideSliderHeaderLogoView logoView = null;

    /**
     * Filled from root_config "loadingoptions.sports" when that key exists, otherwise left null.
     */
    protected ArrayList<PList> loadingOptionsSportArr;
    /**
     * Static so that the static setSlideSportLabelText can reach it. findViews assigns it for each
     * new activity, and onDestroy clears it only if it still belongs to the activity being
     * destroyed.
     */
    private static SideSliderHeaderCurrentSportsNameLabel tvSideSliderSportLabel;

    /**
     * index is the flat list position of the last clicked child, and groupPosition is the last
     * clicked group. Both are written by the click handlers in handleClick.
     */
    protected static int index, groupPosition;
    /**
     * True when the last child click happened inside an expanded group. A group header click sets
     * it to false.
     */
    protected static boolean isGroupExpand;
    protected ExpandableListView expListView;
    /**
     * Written by setUpMenuViews and read by setUpMenus. It stays null or empty when getMenuType
     * finds no style, and then neither switch runs.
     */
    public static String MENU_TYPE;
    /**
     * Static tab list that loadMenu and the click handlers read. This class never assigns it, and
     * loadMenu builds no list while it is null.
     */
    public static ArrayList<SildeMenuList> orderedTab;
    /**
     * Grid-style menu, found only in that style. onPause saves its current_page.
     */
    private SlidingMenu sm;
    /**
     * Opened in setupButtons. onPause writes the grid page through it, so it must be set whenever
     * the style is grid.
     */
    private SharedPreferences prefs;
    /**
     * Default click handler given to each grid button in setupButtons. It opens the entry with
     * hasSlideMenu false, because the grid is not a drawer.
     */
    protected OnMenuButtonClickedListener listener = new OnMenuButtonClickedListener() {
        @Override
        public void onMenuButtonClicked(Map.Entry<String, PList> me) {
            openMenuEntry(me.getKey(), me.getValue(), false);
        }
    };
    protected OnMenuButtonClickedListener menu_listener;
    private ResideMenuAdapter rmAdapter;
    protected String titleName;
    private String type;
    public String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, because Android rejects window feature requests
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hands this activity to NativeHelper's tracker setup on every creation.
        NativeHelper.getInstance().setGoogleTracker(this);
    }

    /**
     * Starts with the drawer closed, then installs a toggle. On close it sends the local broadcast
     * "BC_Drawer_Status_changed" with IKEY_DRAWER_STATUS false, and on open the same broadcast
     * with true. Needs findViews to have run first, since it dereferences mDrawerLayout and
     * drawer.
     */
    private void setupViews() {
        mDrawerLayout.closeDrawer(drawer);
        // The two app_name strings serve as the open and close descriptions the toggle requires.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.abc_ab_share_pack_mtrl_alpha, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                // Rebuilds the options menu so its items can reflect the drawer's new state.
                invalidateOptionsMenu();

                Intent intent = new Intent("BC_Drawer_Status_changed");
                intent.putExtra("IKEY_DRAWER_STATUS", false);
                // Sent through LocalBroadcastManager, so only receivers inside this app process
                // get it.
                LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(intent);

            }

            public void onDrawerOpened(View drawerView) {
                //hide keyboard on drawer open
                CommonMethod.hideKeyBoard(BaseActivity.this);
                // Keyboard is hidden first so it does not cover the opened drawer.
                invalidateOptionsMenu();
                Intent intent = new Intent("BC_Drawer_Status_changed");
                intent.putExtra("IKEY_DRAWER_STATUS", true);
                LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The content follows the drawer instead of being covered by it. For example, a
                // 300 px drawer at slideOffset 0.5 moves the content 150 px right. Nothing moves
                // when no content view was inflated.
                if (null != view) {
                    view.setTranslationX(drawerView.getWidth() * slideOffset);
                }

                // Keeps the drawer drawn above the shifted content, and requestLayout applies the
                // new child order.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * LOCKED_CLOSED keeps the drawer shut and blocks swipe opening. In styles other than the side
     * slider, mDrawerLayout is null and the call does nothing.
     */
    public void lockDrawer() {
        if (null != mDrawerLayout) {
            mDrawerLayout
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void unLockDrawer() {
        if (null != mDrawerLayout) {
            mDrawerLayout
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * A true argument always closes the drawer. A false argument flips it, judging its state by
     * the START edge. Does nothing when the drawer layout was never found.
     */
    public void toggleDrawer(boolean isForcedClosed) {

        if (null != mDrawerLayout) {
            if (isForcedClosed) {
                mDrawerLayout.closeDrawer(drawer);
            } else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(drawer);
            } else {
                mDrawerLayout.openDrawer(drawer);
            }
        }

    }

    protected void openDrawer() {
        // Also checks drawer, because openDrawer needs the panel view.
        if (null != mDrawerLayout && null != drawer) {
            mDrawerLayout.openDrawer(drawer);
        }
    }

    protected boolean isDrawerOpen() {
        // Reports false when there is no drawer layout, so non-drawer styles never appear open.
        return null != mDrawerLayout && mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    protected void onPause() {

        // The grid page is saved only when a config exists and the style is grid. getMenuType
        // dereferences root_config and sets GlobalConfig flags, so the null check must come first.
        if (null != TheApplication.global.root_config) {
            if (getMenuType() != null && MENU_STYLE_GRID.equalsIgnoreCase(getMenuType())) {
                SharedPreferences.Editor edit = prefs.edit();
                // Same key that setupButtons reads back into sm.current_page.
                edit.putInt("current_page", sm.current_page);
                // commit writes synchronously, so the page is stored before the activity goes
                // further into the background.
                edit.commit();
            }

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks a random name from the HomeScreen.Images.ImageNames list and builds imageUrl + "/" +
     * name. On HomeScreenActivity2 it loads that image into view_back. Everywhere else, or when
     * the list is missing or empty, the background is cleared.
     */
    protected void downLoadBackImage() {
        PList plist = null;

        if (TheApplication.global.game_params != null)
            plist = TheApplication.global.game_params.get("HomeScreen.Images.ImageNames");
        int imageCount = 0;
        if (plist != null)
            imageCount = plist.size();
        if (imageCount > 0) {

            // Math.random() * imageCount, truncated, gives an index from 0 to imageCount - 1. For
            // example, with 4 names a draw of 0.8 gives 3.2, so index 3.
            String bimg = TheApplication.global.imageUrl
                    + "/"
                    + TheApplication.global.game_params
                    .get("HomeScreen.Images.ImageNames")
                    .getAt((int) (Math.random() * imageCount)).data;
            String img = TheApplication.global.game_params
                    .get("HomeScreen.Images.ImageNames")
                    .getAt((int) (Math.random() * imageCount)).data;
            int pos = img.indexOf(".");
            String imageBaseName = img.substring(0, pos);

            // Only HomeScreenActivity2 has the image controller and the progress spinner, so other
            // activities fall through to clearing the background.
            if (bimg != null && this instanceof HomeScreenActivity2) {
                final HomeScreenActivity2 activity = (HomeScreenActivity2) BaseActivity.this;
                // Every startProgress is matched by a stopProgress in either the ready callback or
                // the stopSpinner callback.
                activity.startProgress();
                activity.controller.requestImage(bimg, true,
                        new OnDrawableReadyListenerNew() {
                            @Override
                            public void onDrawableReady(final Drawable dr) {
                                // The drawable callback hands its work to the UI thread, because
                                // views may only be changed there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.stopProgress();
                                        // The image is applied only while the grid container
                                        // menu_base2 is still visible, so a result that arrives
                                        // late does not change a hidden screen.
                                        if (findViewById(R.id.menu_base2).getVisibility() == View.VISIBLE) {
                                            ((WidthImageView) findViewById(R.id.view_back)).setDrawable(dr);
                                            // Re-measures the width-based image view now that it
                                            // has new content.
                                            findViewById(R.id.view_back).requestLayout();
                                        }
                                    }
                                });
                            }

                        }, new StopSpinnerListener() {
                            @Override
                            public void stopSpinner() {
                                activity.stopProgress();
                            }
                        });

            } else {
                ((WidthImageView) findViewById(R.id.view_back)).setDrawable(null);

            }

        } else {

            ((WidthImageView) findViewById(R.id.view_back)).setDrawable(null);

        }

    }

    /**
     * Fills whichever side list setVisibility made visible, so setVisibility must run first. The
     * drawer background colour is set in every case, so root_config and the css key must be
     * present.
     */
    protected void loadMenu() {

        // Once the tab list exists, whichever list is visible gets its adapter: the collapsible
        // one or the flat one.
        if (null != orderedTab && expListView.getVisibility() == View.VISIBLE) {

            // The adapter is given the list view as well as the tab data.
            rmAdapter = new ResideMenuAdapter(this, orderedTab, expListView);
            expListView.setAdapter(rmAdapter);


        } else if (null != orderedTab) {
            // The flat list: a row per entry, a group's children in place of the group.
            final ArrayList<SlideMenuValue> entries = new ArrayList<SlideMenuValue>();
            // Kept in step with entries, so a row's position indexes both lists.
            final ArrayList<String> names = new ArrayList<String>();
            for (SildeMenuList group : orderedTab) {
                for (Map.Entry<Integer, SlideMenuValue> entry : group.getTabValue().entrySet()) {
                    entries.add(entry.getValue());
                    // Key 100 marks a group's header entry, and its row shows the group's first
                    // tab name instead of the entry's qname. For example, a group holding keys 100
                    // and 0 produces two rows: the group name, then the child's qname.
                    names.add(entry.getKey() == 100 ? group.getTabName().get(0) : entry.getValue().getQname());
                }
            }
            // Each row uses the expandable item layout, with its text put in item_text.
            listView.setAdapter(new ArrayAdapter<String>(this, R.layout.expandble_item_layout, R.id.item_text, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The drawer is closed before the entry opens, and hasSlideMenu true tells the
                    // handlers the tap came from the drawer.
                    toggleDrawer(true);
                    openMenuEntry(names.get(position), entries.get(position).getValue(), true);
                }
            });
        }
        drawer.setBackgroundColor(PListParser.stringToColor(TheApplication.global.root_config
                .get("css.SideSliderMenuTableViewSection.backgroundColor").data));

    }

    /**
     * Opens a menu entry as a side-menu child does: another sport, the profile, or its screen
     * (a problem message when it has none and does not open outside the app).
     */
    private void openMenuEntry(String name, PList plist, boolean hasSlideMenu) {
        // A missing type becomes an empty string, so such an entry can never be treated as
        // changeMenu.
        String type = plist.get("type") == null ? "" : plist.get("type").data;
        if (type.equalsIgnoreCase("changeMenu")) {
            // Notifications are turned off before the sport changes. The cast requires this
            // activity to be a HomeScreenActivity2.
            TheApplication.global.isShowNotification = false;
            ((HomeScreenActivity2) this).changeSport(plist.get("value").data);
        } else if (name.equalsIgnoreCase("profile")) {
            // Entries named profile, in any letter case, go to the profile handler instead of a
            // screen.
            TheApplication.global.handleProfileClick(true, this, hasSlideMenu, plist);
        } else {
            Fragment fragment = TheApplication.global.handleScreenOptionClick(this, name, plist, true, hasSlideMenu, false);
            // Without an order key the fragment is placed with order -2. After a null fragment,
            // the case-insensitive pattern includes an empty alternative, so an empty or missing
            // type, externalbrowser, streamingvideo, reviewApp and profile all skip the problem
            // message. For example, type "ExternalBrowser" shows nothing, while type "web" shows
            // the message.
            if (fragment != null)
                TheApplication.global.changeFragment(fragment, this, true,
                        plist.get("order") == null ? -2 : Integer.parseInt(plist.get("order").data));
            else if (!type.matches("(?i)|externalbrowser|streamingvideo|reviewApp|profile"))
                NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, this);
        }
    }

    /**
     * Header options come from root_config sideSliderOptions. showLogo and displayad count as on
     * when they read YES or true in any case, and both keys must be present once the options block
     * exists.
     */
    protected void setSliderHeader() {

        if (TheApplication.global.root_config != null) {
            PList sliderOptions = TheApplication.global.root_config.get("sideSliderOptions");
            if (sliderOptions != null) {
                if (sliderOptions.get("showLogo").data.equalsIgnoreCase("YES")
                        || sliderOptions.get("showLogo").data.equalsIgnoreCase("true")) {
                    logoView.setVisibility(View.VISIBLE);
                    showLogo(sliderOptions);
                } else {
                    logoView.setVisibility(View.GONE);
                }
                if (sliderOptions.get("displayad").data.equalsIgnoreCase("YES") || sliderOptions.get("displayad").data.equalsIgnoreCase("true")) {
                    headerWv.setVisibility(View.VISIBLE);
                    // The ad code is loaded as inline HTML with an empty base URL, in UTF-8.
                    String adCode = sliderOptions.get("adcode").data;

                    if (adCode != null) {
                        headerWv.webView.loadDataWithBaseURL("", adCode,
                                "text/html", "UTF-8", "");
                    }
                } else {
                    headerWv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Resolves the logoImage name to a drawable of this package by name. An unknown name falls
     * back to the app icon, and a null name from getImgName leaves the logo as it is.
     */
    protected void showLogo(PList sliderOptions) {
        String imageName = sliderOptions.get("logoImage").data;     //TOP LOGO Image
        String imName = CommonMethod.getImgName(imageName);
        if (null != imName) {
            // getIdentifier returns 0 when no drawable with that name exists, and the branch below
            // relies on that.
            int resID = getResources().getIdentifier(imName, "drawable", getPackageName());//GetId of drawable  resource
            if (resID != 0) {
                {
                    logoView.imgView.setImageResource(resID);
                }
            } else {
                logoView.imgView.setImageDrawable(getResources()
                        .getDrawable(R.drawable.icon));
            }
        }
    }

    /**
     * Installs the group and child click handlers and the back button handler for the side slider.
     * It reads orderedTab and back, so findViews must have run and the tab list must be set before
     * any click.
     */
    protected void handleClick() {
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Recorded in the static field before any other handling, so it is updated even
                // for groups that do not open a screen.
                BaseActivity.groupPosition = groupPosition;
                parent.setItemChecked(groupPosition, true);
                // key 100 marks a group header entry
                if (orderedTab.get(groupPosition).getTabValue()
                        .containsKey(100)) {

                    // A header-only group opens its own screen instead of expanding, so the
                    // expanded flag is cleared.
                    BaseActivity.isGroupExpand = false;

                    // A tab name starting with "-1" means home. It restarts HomeScreenActivity2
                    // from other activities, and only closes the drawer when already there.
                    if (!orderedTab.get(groupPosition).getTabName().get(0)
                            .startsWith("-1")) {
                        toggleDrawer(true);

                        PList plist = orderedTab.get(groupPosition)
                                .getTabValue().get(100)
                                .getValue();
                        // -2 is the order used when the entry has no order key. A non-numeric
                        // order makes parseInt throw.
                        int order = -2;

                        if (plist.getMap().containsKey("order")) {
                            order = Integer.parseInt(plist.get("order").data);
                        }
                        String tabTitleName = orderedTab.get(groupPosition).getTabName().get(0);

                        // Compared case-insensitively, the same way as the other profile checks.
                        if (tabTitleName.equalsIgnoreCase("profile")) {
                            TheApplication.global.handleProfileClick(true, BaseActivity.this, true, plist);
                        } else {
                            Fragment fragment = TheApplication.global
                                    .handleScreenOptionClick(BaseActivity.this,
                                            tabTitleName, plist, true, true, false);

                            if (fragment != null) {

                                TheApplication.global.changeFragment(fragment,
                                        BaseActivity.this, true, order);

                            } else {

                                // The problem message appears only when a type is present and is
                                // neither externalbrowser nor streamingvideo. Here a missing type
                                // shows nothing.
                                PList value = plist.get("type");

                                if (value != null
                                        && !value
                                        .data
                                        .equalsIgnoreCase("externalbrowser")
                                        && !value
                                        .data
                                        .equalsIgnoreCase("streamingvideo")) {

                                    NativeHelper
                                            .showError(
                                                    getResources()
                                                            .getString(
                                                                    R.string.problem_error_msg),
                                                    0, BaseActivity.this);
                                }
                            }
                        }
                    } else {

                        if (!(BaseActivity.this instanceof HomeScreenActivity2)) {
                            Intent intent = new Intent(BaseActivity.this,
                                    HomeScreenActivity2.class);
                            // launchIntent finishes this activity after starting the home screen.
                            launchIntent(intent);
                        } else {
                            toggleDrawer(true);
                        }
                    }

                }
                // Returning false leaves the list's own handling in place, so groups still expand
                // and collapse when tapped.
                return false;
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                BaseActivity.groupPosition = groupPosition;
                // The child position is used as the Integer key into the group's tab map, so child
                // entries are keyed 0, 1, 2 and so on.
                PList plist = orderedTab.get(groupPosition).getTabValue()
                        .get(childPosition).getValue();

                // Converts the child to its row index among all visible rows, so the checked
                // highlight lands on the right row. For example, if group 0 is expanded with 3
                // children, group 1 is at row 4 and its child 0 is at row 5.
                index = parent.getFlatListPosition(ExpandableListView
                        .getPackedPositionForChild(groupPosition,
                                childPosition));
                if (parent.isGroupExpanded(groupPosition)) {

                    BaseActivity.isGroupExpand = true;
                    // Only a child of an expanded group is visible to highlight.
                    parent.setItemChecked(index, true);

                } else {

                    BaseActivity.isGroupExpand = false;

                }

                // Children are handled only in groups without a header entry, because header
                // groups are opened by the group click handler.
                if (!orderedTab.get(groupPosition).getTabValue()
                        .containsKey(100)) {

                    toggleDrawer(true);

                    // The group's type is saved in the field before the entry is opened.
                    type = orderedTab.get(groupPosition).getType();


                    int order = -2;
                    if (plist.getMap().containsKey("order")) {
                        order = Integer.parseInt(plist.get("order").data);
                    }

                    // Child entries must carry a type key, since its data is read without a null
                    // check.
                    if (plist.get("type").data
                            .equalsIgnoreCase("changeMenu")) {
                        TheApplication.global.isShowNotification = false;
                        ((HomeScreenActivity2) BaseActivity.this)
                                .changeSport(plist.get("value").data);
                        // After a sport change, the drawer's sport label shows the chosen child's
                        // qname.
                        setSlideSportLabelText(orderedTab.get(groupPosition).getTabValue().get(childPosition).getQname());


                    } else if (plist.get("type").data
                            .equalsIgnoreCase("reviewApp")) {

                        // reviewApp entries open the app's store listing through NativeHelper
                        // instead of a screen.
                        NativeHelper.getInstance().appOnPlaystore(BaseActivity.this);
                    } else {


                        // The screen title comes from the entry's own name key, not from the tab
                        // label.
                        String titleName = plist.get("name").data;

                        if (titleName.equalsIgnoreCase("profile")) {
                            TheApplication.global.handleProfileClick(true,
                                    BaseActivity.this, true, plist);
                        } else {
                            Fragment fragment = TheApplication.global
                                    .handleScreenOptionClick(BaseActivity.this,
                                            titleName, plist, true, true, false);

                            if (fragment != null) {

                                TheApplication.global.changeFragment(fragment,
                                        BaseActivity.this, true, order);

                            } else {
                                // Child entries have a longer list of types that skip the message
                                // than group headers do: reviewApp and profile are added.
                                PList value = plist.get("type");
                                if (value != null
                                        && !value
                                        .data
                                        .equalsIgnoreCase("externalbrowser")
                                        && !value
                                        .data
                                        .equalsIgnoreCase("streamingvideo")
                                        && !value
                                        .data
                                        .equalsIgnoreCase("reviewApp")
                                        && !value
                                        .data
                                        .equalsIgnoreCase("profile")) {
                                    NativeHelper
                                            .showError(
                                                    getResources()
                                                            .getString(
                                                                    R.string.problem_error_msg),
                                                    0, BaseActivity.this);
                                }
                            }
                        }
                    }
                }

                // false lets the list's default child click behaviour run as well.
                return false;
            }
        });

        // The home button flips the drawer open or closed.
        back.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleDrawer(false);
            }
        });
    }

    /**
     * Hides the text title bar only if it is currently visible. There is no null check, so the
     * title view must already exist.
     */
    public static void hideTextHeader() {
        WidthImageView header = NativeHelper.getTitleBarView();
        if (header.getVisibility() == View.VISIBLE) {
            header.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same for the image banner returned by getTitle_banner.
     */
    public static void hideImageHeader() {
        WidthImageView header = NativeHelper.getTitle_banner();
        if (header.getVisibility() == View.VISIBLE) {
            header.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the text title bar only when it is GONE. An INVISIBLE bar stays as it is.
     */
    public static void showTextHeader() {
        WidthImageView header = NativeHelper.getTitleBarView();
        if (header.getVisibility() == View.GONE) {
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The image banner counterpart of showTextHeader, with the same GONE-only rule.
     */
    public static void showImageHeader() {
        WidthImageView header = NativeHelper.getTitle_banner();
        if (header.getVisibility() == View.GONE) {
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the static helpers, this checks for a null title view and shows it whatever its
     * current state.
     */
    public void showHeader() {
        WidthImageView header = NativeHelper.getTitleBarView();
        if (null != header) {
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the new activity as opened with a slide menu, using the string "Yes". It plays the
     * left slide transition and finishes this activity, so back does not return to it.
     */
    private void launchIntent(Intent intent) {
        intent.putExtra("hasSlideMenu", "Yes");
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        finish();
    }

    protected void setVisibility() {
        if (TheApplication.global.root_config != null) {
            // Without the collapsable key the flat list is used.
            String isCollapsableSideSlider = "NO";
            if (TheApplication.global.root_config != null && TheApplication.global.root_config.get("sideSliderOptions.collapsable") != null) {
                isCollapsableSideSlider = TheApplication.global.root_config.get("sideSliderOptions.collapsable").data;
            }


            // YES or true, in any case, selects the expandable list. Any other value selects the
            // flat list.
            if (isCollapsableSideSlider.equalsIgnoreCase("YES") || isCollapsableSideSlider.equalsIgnoreCase("true")) {

                expListView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);


            } else {
                expListView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initLoadingOptionsSportArray() {


        if (TheApplication.global.root_config != null && TheApplication.global.root_config.get("loadingoptions.sports") != null) {
            loadingOptionsSportArr = TheApplication.global.root_config
                    .get("loadingoptions.sports").array;

        }

    }

    /**
     * Collects the side-slider views. The drawer is looked up inside the drawer layout, and the
     * sport label inside the drawer. Ends by sizing the separator and the label from their style
     * settings.
     */
    private void findViews() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer = (LinearLayout) mDrawerLayout.findViewById(R.id.drawer);
        frame = (FrameLayout) findViewById(R.id.fragment_container);//load the content
        tvSideSliderSportLabel = (SideSliderHeaderCurrentSportsNameLabel) drawer.findViewById(R.id.tvSideSliderSportsName);

        expListView = (ExpandableListView) findViewById(R.id.explv_left_menu);

        listView = (ListView) findViewById(R.id.lv_left_menu);
        headerWv = (SideSliderHeaderAdView) findViewById(R.id.wv_header);

        logoView = (SideSliderHeaderLogoView) findViewById(R.id.rr_image);

        back = (HomeButton) findViewById(R.id.button_home);

        SideSliderHeaderSeparatorLine separatorLine = (SideSliderHeaderSeparatorLine) findViewById(R.id.rr_seprator);
        // The separator's height comes from its own getSeparatorHeight value.
        separatorLine.getLayoutParams().height = separatorLine.getSeparatorHeight();
        Logger.logE(TAG, " Find views method is called");
        setHeightsOfCSS();
    }

    /**
     * Takes the label height in dp from the css key and converts it with NativeHelper.dpToPx.
     * Without the key the height is 0, which hides the label. A non-numeric value makes parseInt
     * throw.
     */
    private void setHeightsOfCSS() {

        PList pList = TheApplication.global.root_config.get("css.SideSliderHeaderCurrentSportsNameLabel.height");
        if (null != pList) {
            tvSideSliderSportLabel.getLayoutParams().height = NativeHelper.getInstance().dpToPx(Integer.parseInt(pList.data), this);
        } else {
            tvSideSliderSportLabel.getLayoutParams().height = 0;
        }
    }

    /**
     * Static, so any code can update the current activity's label. Null or empty text, or a label
     * that is not set up, leaves it unchanged.
     */
    public static void setSlideSportLabelText(String sportLabelText) {
        if (tvSideSliderSportLabel != null) {
            if (!TextUtils.isEmpty(sportLabelText))
                tvSideSliderSportLabel.setText(sportLabelText);
        }
    }

    /**
     * Second setup phase, after setUpMenuViews has found the views. In side-slider mode the
     * content is inflated first, because setupViews' slide callback moves it. The grid style has
     * no case of its own here and ends up in default.
     */
    private void setUpMenus(int layoutResID) {
        if (!TextUtils.isEmpty(MENU_TYPE)) {
            switch (MENU_TYPE) {
                case MENU_STYLE_SIDE_SLIDER:
                    if (null != frame) {
                        // Inflated without a parent, then added to frame as its child.
                        view = getLayoutInflater().inflate(layoutResID, null);
                        frame.addView(view);
                    }

                    setupViews();
                    setVisibility();
                    handleClick();
                    setSliderHeader();
                    break;
                case MENU_STYLE_SINGLE_ROW:
                    setSingleRowFooter();
                    break;
                default:
                    findGridView();
                    break;
            }
        }
    }

    /**
     * Builds the single-row footer from HomeScreen.Tabs. Tabs with order 0 are skipped. A tab with
     * order -1 still gets a click listener but is never added to the row. Does nothing once the
     * activity is finishing.
     */
    protected void setSingleRowFooter() {
        if (!isFinishing()) {

            if (TheApplication.global.game_params == null && !isFinishing()) {

                // Without game_params there are no tabs, so the problem message is shown and
                // game_name is cleared.
                NativeHelper.showError(getResources().getString(R.string.problem_error_msg), 0, BaseActivity.this);
                TheApplication.global.game_name = null;
            } else {
                PList footerType = TheApplication.global.game_params
                        .get("HomeScreen.Images.Display");
                String data = footerType.array.get(2).data;
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
                HorizontalScrollView mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
                ArrayList<ImageView> arrayfooter = new ArrayList<>();
                PList homeScreenTabs = TheApplication.global.game_params.get("HomeScreen.Tabs");
                // The order key must be numeric on every tab.
                for (final Map.Entry<String, PList> me : homeScreenTabs.getMap().entrySet()) {
                    final int order = Integer.parseInt(me.getValue()
                            .get("order").data);
                    String name = me.getKey();
                    String fs[];

                    if (order != 0) {
                        // Splits the tab key on the literal "||". The first piece, in lowercase,
                        // names the image. For example, "Scores||x" requests "but_scores".
                        fs = name.split("\\|\\|");

                        final ImageView imageView = new ImageView(BaseActivity.this);
                        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Icons are square, one ninth of the screen height on each side. For
                        // example, a 1920 px tall screen gives 213 px.
                        vp.height = getResources().getDisplayMetrics().heightPixels / 9;
                        vp.width = getResources().getDisplayMetrics().heightPixels / 9;
                        imageView.setLayoutParams(vp);
                        // The tag holds the tab's order, which the comparator below sorts on.
                        imageView.setTag(order);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (order != -1) {
                            arrayfooter.add(imageView);
                        }
                        imageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (me.getKey().equalsIgnoreCase("profile")) {
                                    TheApplication.global.handleProfileClick(true, BaseActivity.this, true, me.getValue());
                                } else {
                                    Fragment fragment = TheApplication.global.handleScreenOptionClick(BaseActivity.this, me.getKey(), me.getValue(), true, false, false);
                                    if (fragment != null) {
                                        TheApplication.global.changeFragment(fragment, BaseActivity.this, true, order);
                                    } else {
                                        PList value = me.getValue().get("type");

                                        if (value != null
                                                && !value
                                                .data
                                                .equalsIgnoreCase("externalbrowser")
                                                && !value
                                                .data
                                                .equalsIgnoreCase("streamingvideo")) {
                                            NativeHelper
                                                    .showError(
                                                            getResources()
                                                                    .getString(
                                                                            R.string.problem_error_msg),
                                                            0, BaseActivity.this);
                                        }
                                    }


                                    // After a tap the row hides, and the header hides too except
                                    // for order -1 tabs. OnSingleIconRowListner shows both again.
                                    singleIconRow.setVisibility(View.GONE);
                                    if (order != -1) {
                                        findViewById(R.id.rl_header).setVisibility(View.GONE);
                                    }

                                }
                            }

                        });

                        // Runs inside the loop, so the row is rebuilt after each tab. After the
                        // last tab it holds every icon in ascending order. For example, tags 3, 1,
                        // 2 are shown as 1, 2, 3.
                        Collections.sort(arrayfooter, new Comparator<ImageView>() {
                            public int compare(ImageView a, ImageView b) {
                                return (Integer) a.getTag() - (Integer) b.getTag();
                            }
                        });
                        linearLayout.removeAllViews();
                        for (int i = 0; i < arrayfooter.size(); i++) {
                            linearLayout.addView(arrayfooter.get(i));
                        }

                        if (this instanceof HomeScreenActivity2) {

                            final HomeScreenActivity2 homeactivity = (HomeScreenActivity2) this;
                            homeactivity.startProgress();
                            // Only HomeScreenActivity2 loads the icon images. In other activities
                            // the icons stay blank.
                            homeactivity.controller.requestImage("but_" + fs[0].toLowerCase(), true,
                                    new OnDrawableReadyListenerNew() {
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

                }
                // The row starts hidden while the scroll view slides up. The animation chain
                // reveals it afterwards.
                linearLayout.setVisibility(View.GONE);
                mHorizontalScrollView.startAnimation(inFromButtomAnimation(mHorizontalScrollView, linearLayout));

            }
        }
    }

    /**
     * Slides the scroll view up from one of its own heights below into place over 2000 ms,
     * speeding up. When it ends, it makes the row visible and starts the from-right slide.
     */
    Animation inFromButtomAnimation(final HorizontalScrollView mHorizontalScrollView, final LinearLayout linearLayout) {
        Animation inFromBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inFromBottom.setDuration(2000);
        inFromBottom.setInterpolator(new AccelerateInterpolator());
        inFromBottom.setFillEnabled(true);
        inFromBottom.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.startAnimation(inFromRightAnimation(mHorizontalScrollView, linearLayout));
            }
        });
        return inFromBottom;
    }

    /**
     * Moves the row from one parent width to the right to 0.4 of a parent width left of its place
     * over 2000 ms. fillAfter holds it there until the final step begins.
     */
    Animation inFromRightAnimation(final HorizontalScrollView mHorizontalScrollView, final LinearLayout linearLayout) {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, -0.4f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(2000);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        inFromRight.setFillAfter(true);
        inFromRight.setFillEnabled(true);
        inFromRight.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                linearLayout.startAnimation(inFromLeftAnimation(mHorizontalScrollView));
            }
        });
        return inFromRight;
    }

    /**
     * Final step: 800 ms from 0.4 widths left back to the row's own position, held there by
     * fillAfter. The whole chain takes 4800 ms.
     */
    Animation inFromLeftAnimation(HorizontalScrollView mHorizontalScrollView) {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(800);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        inFromRight.setFillAfter(true);
        inFromRight.setFillEnabled(true);
        return inFromRight;
    }

    /**
     * Entry point for subclasses, given their content layout id. Grid style finds the sliding menu
     * and builds its buttons. Side slider shows the drawer layout and finds its views. Any other
     * type goes to the single-row views. The wiring in setUpMenus then follows.
     */
    protected void setUpMenuViews(int layoutResID) {

        MENU_TYPE = getMenuType();

        if (!TextUtils.isEmpty(MENU_TYPE)) {
            switch (MENU_TYPE) {
                case MENU_STYLE_GRID:
                    sm = (SlidingMenu) findViewById(R.id.menu_base2);
                    sm.setVisibility(View.VISIBLE);
                    setupButtons();

                    break;
                case MENU_STYLE_SIDE_SLIDER:
                    findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);
                    findViews();
                    break;
                default:
                    findSingleRowViews();
                    break;
            }
        }
        setUpMenus(layoutResID);
    }

    private void setupButtons() {
        // Opens the same private preferences file that onPause writes the page to.
        prefs = getSharedPreferences(HomeScreenActivity2.shared_pref_name, Context.MODE_PRIVATE);
        // Cleared so repeated calls do not add buttons twice.
        sm.buttons.clear();

        if (TheApplication.global.game_params != null) {
            PList tabs;
            tabs = TheApplication.global.game_params.get("HomeScreen.Tabs");

            if (tabs != null && tabs.getMap() != null) {
                for (final Map.Entry<String, PList> me : tabs.getMap().entrySet()) {
                    final int order = Integer.parseInt(me.getValue()
                            .get("order").data);
                    String name = me.getKey();
                    String fs[];

                    // Only tabs with a positive order become grid buttons.
                    if (order > 0) {
                        fs = name.split("\\|\\|");
                        // The first part of the key, in lowercase, names the button and its "but_"
                        // and "pressed_" images.
                        final SlidingMenu.ButtonInfo bi = sm.new ButtonInfo(order,
                                0, 0, null, null, null,
                                fs[0].toLowerCase());

                        bi.data = me;
                        // Every button shares the listener field, which opens the tapped entry.
                        bi.click = listener;

                        sm.buttons.add(bi);
                        if (this instanceof HomeScreenActivity2) {

                            final HomeScreenActivity2 activity = (HomeScreenActivity2) this;
                            activity.startProgress();
                            final Button button = new Button(activity);
                            activity.controller.requestImage("but_" + fs[0].toLowerCase(), true,
                                    new OnDrawableReadyListenerNew() {
                                        @Override
                                        public void onDrawableReady(final Drawable dr) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.stopProgress();
                                                    bi.setDrawable(dr);
                                                    sm.requestLayout();
                                                    button.setBackgroundDrawable(dr);
                                                }
                                            });
                                        }
                                    }, new StopSpinnerListener() {
                                        @Override
                                        public void stopSpinner() {
                                            activity.stopProgress();
                                        }
                                    });

                            activity.startProgress();
                            // A second request loads the pressed-state image for the same button,
                            // with its own progress pairing.
                            activity.controller.requestImage("pressed_" + fs[0].toLowerCase(), true,
                                    new OnDrawableReadyListenerNew() {
                                        @Override
                                        public void onDrawableReady(final Drawable dr) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    activity.stopProgress();
                                                    bi.setDrawablePressed(dr);
                                                }
                                            });
                                        }
                                    }, new StopSpinnerListener() {
                                        @Override
                                        public void stopSpinner() {
                                            activity.stopProgress();
                                        }
                                    });

                        }
                    }

                }
            }
            // six buttons per page, laid out in a 3x2 grid
            sm.npages = (sm.buttons.size() + 5) / 6;
            // Restores the page that onPause saved under the same key in the same preferences
            // file. The range check below then applies to it.
            sm.current_page = prefs.getInt("current_page", 0);
            // A saved page past the new page count is reset. For example, a saved page 2 with 7
            // buttons, which makes pages 0 and 1, goes back to 0.
            if (sm.current_page >= sm.npages) {
                sm.current_page = 0;
            }
            // Sorts by each button's current page value, then the loop below reassigns all grid
            // positions from the sorted index.
            Collections.sort(sm.buttons, new Comparator<SlidingMenu.ButtonInfo>() {
                @Override
                public int compare(SlidingMenu.ButtonInfo buttonInfo, SlidingMenu.ButtonInfo buttonInfo2) {
                    return buttonInfo.page - buttonInfo2.page;
                }
            });

            for (int i = 0; i < sm.buttons.size(); i++) {
                final SlidingMenu.ButtonInfo bi = sm.buttons.get(i);
                // Three columns and two rows per page. For example, i = 7 gives page 1, row 0 (7 /
                // 3 = 2, and 2 % 2 = 0) and column 1.
                bi.y = i / 3 % 2;
                bi.page = i / 6;
                bi.x = i % 3;

            }


            // Redraws the grid with the new positions.
            sm.invalidate();

        }
    }

    /**
     * Shows the single-icon container, its scroll view, the header and the fragment container for
     * the single-row style.
     */
    private void findSingleRowViews() {
        findViewById(R.id.single_icon).setVisibility(View.VISIBLE);
        singleIconRow = (HorizontalScrollView) findViewById(R.id.scrollView);
        singleIconRow.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_header).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the grid's icon container, background image and sliding menu.
     */
    private void findGridView() {
        findViewById(R.id.muti_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.view_back).setVisibility(View.VISIBLE);
        findViewById(R.id.menu_base2).setVisibility(View.VISIBLE);
    }

    private void findButtons() {
        back = (HomeButton) view.findViewById(R.id.button_home);
        backArrow = (HomeButton) view.findViewById(R.id.button_back);

        Bundle extras = this.getIntent().getExtras();

        if (null != back && null != backArrow) {
            boolean isHome = true;
            if (null != extras) {
                isHome = extras.getBoolean("isHome", true);
            }

            if (isHome) {

                back.setVisibility(View.VISIBLE);
                backArrow.setVisibility(View.GONE);

            } else {

                back.setVisibility(View.GONE);
                backArrow.setVisibility(View.VISIBLE);

                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    /**
     * Adds a content layout to frame when frame exists. Each call adds another child, and view
     * refers to the newest one.
     */
    public void inflatedView(int resourceId) {
        if (null != frame) {
            view = getLayoutInflater().inflate(resourceId, null);
            frame.addView(view);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Compares contexts so that destroying an older activity does not clear a label a newer
        // activity has already claimed.
        if (null != tvSideSliderSportLabel && tvSideSliderSportLabel.getContext() == this) {
            tvSideSliderSportLabel = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSlideBackClickListener() {
        // Hides the keyboard before flipping the drawer, the same as when the drawer is opened.
        CommonMethod.hideKeyBoard(this);
        toggleDrawer(false);
    }

    /**
     * The config's menuType is checked in this order: side slider, grid, single row. If none
     * matches and game_params exists, the third entry of HomeScreen.Images.Display decides:
     * "singleiconrow" gives single row, anything else gives grid. Sets the matching GlobalConfig
     * flag to true and never resets it. Returns null when neither config has an answer.
     * root_config must not be null.
     */
    protected String getMenuType() {
        String menuType = null;
        if (null != TheApplication.global.root_config.get("menuType")
                && MENU_STYLE_SIDE_SLIDER.equalsIgnoreCase(TheApplication.global.root_config.get("menuType").data)) {
            GlobalConfig.isSlideTypeMenu = true;
            menuType = MENU_STYLE_SIDE_SLIDER;
        } else if (null != TheApplication.global.root_config.get("menuType")
                && MENU_STYLE_GRID.equalsIgnoreCase(TheApplication.global.root_config.get("menuType").data)) {
            GlobalConfig.isMenuGridType = true;
            menuType = MENU_STYLE_GRID;
        } else if (null != TheApplication.global.root_config.get("menuType")
                && MENU_STYLE_SINGLE_ROW.equalsIgnoreCase(TheApplication.global.root_config.get("menuType").data)) {
            GlobalConfig.isMenuSingleGrid = true;
            menuType = MENU_STYLE_SINGLE_ROW;
        } else if (null != TheApplication.global.game_params) {
            PList footerType
                    = TheApplication.global.game_params.get("HomeScreen.Images.Display");


            // Requires the Display array to have at least three entries.
            if (footerType.array.get(2).data.equalsIgnoreCase("singleiconrow")) {
                GlobalConfig.isMenuSingleGrid = true;
                menuType = MENU_STYLE_SINGLE_ROW;
            } else {
                GlobalConfig.isMenuGridType = true;
                menuType = MENU_STYLE_GRID;
            }
        }
        return menuType;
    }

    @Override
    public void OnSingleIconRowListner(int order) {
        // Restores the header and icon row that a row-icon tap hid.
        findViewById(R.id.rl_header).setVisibility(View.VISIBLE);
        singleIconRow.setVisibility(View.VISIBLE);
    }

}
