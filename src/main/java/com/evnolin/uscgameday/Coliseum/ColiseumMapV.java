/*
 * Shows a zoomable venue map with one background image per level, category-filtered markers, and a
 * section, row and seat picker that drops a pin and can open a photo of the view from that seat.
 * onCreateView inflates the layout and wires the buttons. onActivityCreated then reads the
 * arguments, restores the saved category filter, picks the venue data and parses its levels before
 * starting the loads. Seat XML is fetched first, then location data, and results come back through
 * setScreenData, the handler and updateUI; setData builds the markers and category tree, and
 * setupMap picks the level and builds the picker and marker list. State shared across these steps
 * lives in hmap, root_category, location_poi, the GlobalConfig seat tables and SharedPreferences
 * keys that end with the game name.
 */
package com.evnolin.uscgameday.Coliseum;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.CategoryGsonObject;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.WidthImageView;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XMLReaderController;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.globalconfig.GlobalConfig;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.BitmapLoader;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.Category;
import com.parsers.CategoryAdapter;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Implements the screen and controller interfaces so the request controllers can hand their
 * results back through setScreenData; also acts as the click listener for every toolbar button and
 * for the marker list's submit button.
 */
public class ColiseumMapV extends BaseFragment implements IActionController, IScreen, View.OnClickListener {

    /**
     * Folder under external storage that isFileExist searches for matching images.
     */
    public static String directoryName = "USCGameday";
    public static String action = "";
    public static int counter = 0;
    private final int SELECT_DIALOG_ID = 1;
    private final int SEAT_ERROR_DIALOG = 2;
    private final int VIEW_ERROR_DIALOG = 3;
    /**
     * Base URL for seat photos; displayBinocularImageForSeat appends the saved image name plus
     * ".jpg" to it.
     */
    private String URLforSeatView;
    /**
     * Seat XML URL from the arguments; it is set to null when the venue has no seating view, which
     * makes seatXMLDataHit skip straight to the location data.
     */
    private String URLforSeatXML;
    /**
     * Section pins, keyed by each location's description, which matches the "S-section-row[-seat]"
     * name the picker builds. These entries are looked up here rather than drawn as ordinary
     * markers.
     */
    public HashMap<String, PList> location_poi = new HashMap<String, PList>();
    /**
     * One entry per levelsettings item; its index is what current_level, the maps dialog and
     * getlevel use.
     */
    ArrayList<Level> levels = new ArrayList<Level>();
    /**
     * Root of the category tree that setData fills with one child per marker category. Its
     * children drive marker filtering and decide whether the pins button is shown.
     */
    Category root_category = new Category("",true);
    PList venueData;
    VenueViewV venueView;

    /**
     * Overwritten by initialiseRowArrays and initialiseSeatArrays with the size of the last range
     * they expand.
     */
    int NUM_OF_SECTIONS = 33;
    int NUM_OF_ROWS = 93;
    int NUM_OF_SEATS = 64;
    /**
     * Index into levels of the level now shown.
     */
    int current_level;
    /**
     * True while the section wheel is being dragged, so the change listener does not rebuild the
     * row and seat lists at every step; they are rebuilt once when scrolling ends.
     */
    boolean scrolling = false;
    private ImageButton imSection, imView, imLocate, imPins, ivButMaps, imMaps;
    Bundle extras;
    private SharedPreferences settings;
    private Dialog selectionDialog;
    private LinearLayout llMarkerList;
    private PList resultData;
    private View parentView;
    private Bitmap bitmap, bitmapOrg;
    private String screenName = "";
    /**
     * Category name to visibility flag, plus an "All" key for the root. It is restored from
     * preferences in onActivityCreated, rebuilt from the tree by updateMarkerHashMap and saved
     * again in onDestroy.
     */
    private HashMap<String, Boolean> hmap = new HashMap<String, Boolean>();
    private String TAG = "Class : ColiseumMapV";
    /**
     * Labels shown on the seat wheel; the index the wheel selects is read back from this list.
     */
    private ArrayList<String> seatArray = new ArrayList<String>();
    /**
     * Labels shown on the row wheel, indexed the same way as the wheel's selection.
     */
    private ArrayList<String> rowArray = new ArrayList<String>();
    /**
     * Preferences file that holds every value this screen saves; most keys end with the current
     * game name.
     */
    private String prefName = "usc_gameday_coli";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only builds the view and wires its buttons here; all data loading waits for
        // onActivityCreated, where the arguments are read.
        parentView = inflater.inflate(R.layout.venue_view_v, container, false);
        NativeHelper.getInstance().setTitleBar();
        setResources(parentView);

        return parentView;
    }

    private void setResources(View parentView) {

        // Custom map view that draws the level image and its markers and reports taps on marker
        // info windows.
        venueView = (VenueViewV) parentView.findViewById(R.id.view_venue);
        imSection = (ImageButton) parentView.findViewById(R.id.butsection);
        imView = (ImageButton) parentView.findViewById(R.id.butview);
        imLocate = (ImageButton) parentView.findViewById(R.id.butlocate);

        imLocate.setOnClickListener(this);
        imSection.setOnClickListener(this);
        imView.setOnClickListener(this);
    }

    /**
     * Each levelsettings key is cut after its colon plus one more character, so a key "2: Upper"
     * gives the name "Upper". Its value is split on "||" into an image name and a "WxH" size; for
     * example "upper.png||1200x800" gives dx 1200 and dy 800.
     */
    private void setLevels() {
        PList p_levels = venueData.get("levelsettings");
        for (Map.Entry<String, PList> me : p_levels.getMap().entrySet()) {
            String n = me.getKey();
            n = n.substring(n.indexOf(':') + 2);

            String[] parts = me.getValue().data.split("\\|\\|");

            String[] xy = parts[1].toLowerCase().split("x");
            levels.add(new Level(n, parts[0], Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
        }
    }

    private void setTitleName() {

        // screenName comes from the title image argument and is part of the preference keys for
        // level and category state, so each tab keeps its own.
        titleName = getArguments().getString("titleimage");
        screenName = CommonMethod.getImgName(extras.getString("titleimage"));
        // Tabs reached from a carousel menu hide the shared title bar instead of setting its
        // title.
        if (getArguments().getBoolean("hasCarouselMenu")) {
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
        } else
            ((TitleBarBaseActivity) getActivity()).setTitleName(screenName);

        ((TitleBarBaseActivity) getActivity()).className = getClass().getName();
    }

    private void setNavigationButtons() {

        // Drawer locking and the home/back buttons are set up from the same argument bundle.
        NativeHelper.lockUnlockDrawer(getActivity(), extras);
        // First click closes an open seat-photo overlay, and only a second click goes back. The
        // else branch below sets a new listener on the same back button, replacing this one.
        NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ColiseumMapV.this.parentView.findViewById(R.id.hsSeatView).getVisibility() == View.VISIBLE)
                    ColiseumMapV.this.parentView.findViewById(R.id.hsSeatView).setVisibility(View.INVISIBLE);
                else {

                    NativeHelper.handleBackClick(getActivity());
                }
            }
        });


        // A screen opened as home shows the home button in place of back.
        if (extras.getBoolean("isHome", false)) {
            NativeHelper.getBackButton().setVisibility(View.GONE);
            NativeHelper.getHomeButton().setVisibility(View.VISIBLE);
            NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
                }
            });
        } else {
            NativeHelper.getHomeButton().setVisibility(View.GONE);
            NativeHelper.getBackButton().setVisibility(View.VISIBLE);
            NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NativeHelper.handleBackClick(getActivity());
                }
            });
        }

        NativeHelper.setHomeBackBtnVisibility(null, null, extras);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no arguments nothing can be loaded, so the screen goes straight back.
        extras = getArguments();
        if (extras == null) {
            NativeHelper.getInstance();
            NativeHelper.handleBackClick(getActivity());
            return;
        }
        setTitleName();
        setNavigationButtons();

        venueView.setScreenName(screenName);
        // Preferences are needed before the saved category filter is read just below.
        settings = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);

        URLforSeatXML = extras.getString("seatXML");
        URLforSeatView = extras.getString("seatURL");

        // Without the root config nothing else is set up: no listener, no venue data and no
        // loading.
        if (TheApplication.global.root_config == null) return;

        Gson gsonCat = new Gson();

        // Reads the filter that onDestroy saved as JSON. "All" is set from the root category
        // first, so a saved "All" value then overwrites it through putAll.
        String jsonCat = settings.getString("category" + screenName
                + TheApplication.global.game_name, null);
        CategoryGsonObject object;
        if (jsonCat != null) {
            object = gsonCat.fromJson(jsonCat,
                    CategoryGsonObject.class);
            hmap.put("All", root_category.checked);
            HashMap<String, Boolean> newHashmap = object.getHmap();
            hmap.putAll(newHashmap);
        }

        // A tap on a marker's info window opens the details fragment.
        venueView.setOnInfoWindowClickListener(new VenueViewV.OnInfoWindowClickListenerV() {

            @Override
            public void onInfoWindowClick(VenueViewV.MarkerV marker) {
                VenueDetailsV venueViewV = new VenueDetailsV();
                Bundle venueDetailExtras = new Bundle();
                venueDetailExtras.putString("titleimage",
                        ColiseumMapV.this.extras.getString("titleimage"));
                venueDetailExtras.putBoolean("isHome", false);
                // Section pins take their title and snippet from the section, row and seat strings
                // that the picker's Select button saved; all other markers use their own name and
                // description.
                if (marker.pl.getData("categories.category.name").equals("Sections")) {
                    SharedPreferences settings = getActivity().getSharedPreferences(
                            prefName, Context.MODE_PRIVATE);
                    String head = "Section "
                            + settings.getString("sectionNo"
                            + TheApplication.global.game_name, "");
                    String desc = "Row "
                            + settings.getString("rowNo"
                            + TheApplication.global.game_name, "") + ", Seat "
                            + settings.getString("seatNo"
                            + TheApplication.global.game_name, "");
                    venueDetailExtras.putString("loc_title", head);
                    venueDetailExtras.putString("loc_snippet", desc);
                    // For section pins this replaces the title image argument set above with
                    // screenName.
                    venueDetailExtras.putString("titleimage", screenName);
                } else {
                    venueDetailExtras.putString("loc_title", marker.pl.getData("name"));
                    venueDetailExtras.putString("loc_snippet",
                            marker.pl.getData("description"));
                }
                String str = marker.pl.getData("phone");
                // A phone value of "0" is treated as no phone; the address check below does the
                // same.
                if (str != null && !str.equals("0")) {
                    venueDetailExtras.putString("loc_phone", str);
                }
                str = marker.pl.getData("address");
                if (str != null && !str.equals("0")) {
                    venueDetailExtras.putString("loc_address", str);
                }
                venueViewV.setArguments(venueDetailExtras);
                TheApplication.global.changeFragment(venueViewV, getActivity(), false, 0);
            }
        });

        // Venue data comes from a serialized "dict" argument if one was passed. Otherwise it is
        // looked up in the game parameters under "HomeScreen.Tabs.<titleimage>", or under the
        // parent tab's value map when parent_key is given.
        if (extras.getSerializable("dict") != null) {
            venueData = (PList) extras.getSerializable("dict");
        } else {
            if (extras.getString("parent_key") == null)
                venueData = TheApplication.global.game_params.get("HomeScreen.Tabs." + extras.getString("titleimage"));
            else {
                PList dict = TheApplication.global.game_params.get(new String[]{"HomeScreen", "Tabs",
                        extras.getString("parent_key"), "value"}, 0);
                Map<String, PList> map = dict.getMap();
                venueData = map.get(extras.getString("titleimage"));
            }
        }

        PList isSeatingView = venueData.get("isseatingview");
        // Seating is on only when the flag reads "yes" or "true" (case ignored) and a seat XML URL
        // was passed; only the locate button is then hidden.
        if (isSeatingView != null && isSeatingView.data != null && (isSeatingView.data.equalsIgnoreCase("yes") || isSeatingView.data.equalsIgnoreCase("true")) && URLforSeatXML != null && !URLforSeatXML.equals("")) {
            parentView.findViewById(R.id.butlocate).setVisibility(View.GONE);

        } else {
            // Without seating, clearing the URL makes seatXMLDataHit go straight to the location
            // data. A different bottom bar image is used, and the locate, view and section buttons
            // are hidden.
            URLforSeatXML = null;
            WidthImageView view = (WidthImageView) parentView.findViewById(R.id.bottom_bar1);
            Drawable d = getResources().getDrawable(R.drawable.but_bar);
            view.setDrawable(d);
            imLocate.setVisibility(View.GONE);
            imView.setVisibility(View.GONE);
            imSection.setVisibility(View.GONE);

        }


        PList p_levels = venueData.get("levelsettings");
        // Clearing first keeps a second pass through onActivityCreated from adding each level
        // again; the parse is the same as in setLevels.
        levels.clear();
        for (Map.Entry<String, PList> me : p_levels.getMap().entrySet()) {
            String n = me.getKey();
            n = n.substring(n.indexOf(':') + 2);

            String v = me.getValue().data;
            String[] parts = v.split("\\|\\|");
            String[] xy = parts[1].toLowerCase().split("x");
            levels.add(new Level(n, parts[0], Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
        }

        // With a single level the maps button is hidden, and the pins button is moved into its
        // left position with small fractional offsets to its top and bottom.
        if (levels.size() <= 1) {

            View viewMaps = parentView.findViewById(R.id.butmaps);
            WidthImageView.LayoutParams paramsMap = (WidthImageView.LayoutParams) viewMaps.getLayoutParams();

            View viewPins = parentView.findViewById(R.id.butpins);
            WidthImageView.LayoutParams paramsPins = (WidthImageView.LayoutParams) viewPins.getLayoutParams();
            paramsPins.bottom -= 0.02f;
            paramsPins.top -= 0.01f;
            paramsPins.left = paramsMap.left;

            parentView.findViewById(R.id.butmaps).setVisibility(View.GONE);

        }

        // A result cached by an earlier updateUI is reused without fetching again; otherwise the
        // load chain starts with the seat XML.
        if (resultData == null)
            seatXMLDataHit();
        else {
            setData(resultData);
        }
    }

    /**
     * Switches the map to a level and saves its name under "level_name"+screenName+game, which
     * setupMap later turns back into an index with getlevel.
     */
    void set_level(int Index) {
        current_level = Index;
        Level l = levels.get(current_level);
        venueView.img_dx = l.dx;
        venueView.img_dy = l.dy;

        settings = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("level_name" + screenName
                + TheApplication.global.game_name, l.name);
        editor.commit();

        try {
            // Asks for garbage collection before decoding a possibly large level image.
            Runtime.getRuntime().gc();
            String str = l.img_url;
            // Turns the image file name into a drawable resource name: the extension is dropped,
            // the text lowercased, and '-' and spaces become '_'. For example "Field-Level
            // Map.png" gives "field_level_map".
            str = str.substring(0, str.lastIndexOf('.')).toLowerCase().replace("-", "_").replace(" ", "_");


            // An unknown name gives id 0, so openRawResource throws; the catch block then clears
            // the map image.
            int i = getResources().getIdentifier(str, "drawable", getActivity().getPackageName());
            InputStream is = getResources().openRawResource(i);
            BitmapDrawable backGroundImage = new BitmapDrawable(getResources(), is);
            is.close();
            bitmap = backGroundImage.getBitmap();
            venueView.setDrawableImage(backGroundImage);
            venueView.zoom_to_fit();


        } catch (Exception ex) {
            ex.printStackTrace();
            venueView.setDrawableImage(null);

        }
        settings = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Puts the saved section pin back on the map when its name is known and the image loaded.
        // onDestroy blanks this key, so the pin only survives while the screen stays alive.
        String sectionName = settings.getString("sectionName"
                + TheApplication.global.game_name, "");
        if (location_poi.containsKey(sectionName) && venueView.img != null && !TextUtils.isEmpty(sectionName)) {
            venueView.addMarker(location_poi.get(sectionName));
            venueView.invalidate();
        }
        // Applies the category filter again, because visibility depends on which level is current.
        update_visibility_of_markers();


    }

    /**
     * An open list is closed, and its checkbox state is copied into hmap. A closed list opens only
     * when markerKey is true, so calling with false can close the list but never opens it.
     */
    private void toggleMarkerListVisibilty(boolean markerKey) {
        if (llMarkerList == null)
            return;

        if (llMarkerList.getVisibility() == View.VISIBLE) {
            llMarkerList.setVisibility(View.GONE);
            updateMarkerHashMap();

        } else if (markerKey) {
            llMarkerList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list adapter edits the checked flags in root_category directly. The submit button goes
     * through onClick, which closes the list and so saves those flags into hmap.
     */
    private void setMarkerList() {
        llMarkerList = (LinearLayout) parentView.findViewById(R.id.rl_markers_list);
        ListView chooseMarkerList = (ListView) llMarkerList.findViewById(R.id.choose_marker_list);
        CategoryAdapter ca = new CategoryAdapter(root_category, getActivity(), R.layout.category_list);
        chooseMarkerList.setAdapter(ca);
        updateMarkerHashMap();

        ((TextView) llMarkerList.findViewById(R.id.tv_submit)).setOnClickListener(this);
    }

    /**
     * Rebuilds hmap from the tree: the root's flag under "All" and one flag per top-level
     * category. Subcategory flags are not stored. The markers are refreshed even when there is no
     * tree yet.
     */
    private void updateMarkerHashMap() {

        if (root_category.childs != null && hmap != null) {
            hmap.clear();
            hmap.put("All", root_category.checked);
            for (Map.Entry<String, Category> me : root_category.childs
                    .entrySet()) {
                hmap.put(me.getKey(), me.getValue().checked);
            }
        }
        update_visibility_of_markers();

    }

    /**
     * Clears any seat photo first and then opens the marker list; this is the only caller that
     * passes true.
     */
    private void onClickButtonPin() {
        hideView();
        toggleMarkerListVisibilty(true);

    }

    /**
     * Brings the whole level image back into view.
     */
    private void onClickButtonLocate() {
        hideView();
        if (venueView != null)
            venueView.zoom_to_fit();
    }

    /**
     * Toggles the seat photo overlay and switches the view button's image to match.
     */
    private void onClickButtonView() {
        toggleMarkerListVisibilty(false);
        if (parentView.findViewById(R.id.hsSeatView).getVisibility() != View.VISIBLE) {
            displayBinocularImageForSeat();
            imView.setImageResource(R.drawable.pressed_view);
        } else {
            parentView.findViewById(R.id.hsSeatView).setVisibility(View.INVISIBLE);
            imView.setImageResource(R.drawable.but_view);
        }
    }

    /**
     * The dialog is built on first use and kept. getSelectionDialog returns null until the section
     * list is loaded, so the button does nothing before then.
     */
    private void onClickButtonSection() {
        hideView();
        toggleMarkerListVisibilty(false);
        if (selectionDialog != null) {
            selectionDialog.show();
        } else {
            selectionDialog = getSelectionDialog();
            if (selectionDialog != null)
                selectionDialog.show();

        }
        if (selectionDialog != null) {

        }
    }

    /**
     * Lists the level names with the current one checked; picking one loads that level and closes
     * the dialog.
     */
    private void onClickButtonMaps() {
        hideView();
        toggleMarkerListVisibilty(false);
        String[] strings = new String[levels.size()];
        for (int i = 0; i < levels.size(); i++) {
            strings[i] = levels.get(i).name;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(), R.style.myDialog);
        builder.setSingleChoiceItems(strings,
                current_level,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialogInterface, int i) {
                        set_level(i);
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    /**
     * Wired only from setupMap, after data has loaded, so the pins and maps buttons do nothing
     * before that.
     */
    protected void set_buttons() {
        ((ImageButton) parentView.findViewById(R.id.butpins)).setOnClickListener(this);
        ivButMaps = (ImageButton) parentView.findViewById(R.id.butmaps);
        ivButMaps.setOnClickListener(this);
    }

    /**
     * For a marker on the current level: "All" true shows it. Otherwise its category's hmap entry
     * decides. A category with no entry but with subcategories shows the marker if it lists none,
     * or lists any that is checked. Every other case, including markers on other levels, falls
     * through to the end: "Sections" markers stay visible and the rest are hidden. Example: with
     * "All" false and "Restaurant" true, restaurant markers on this level show.
     */
    public void update_visibility_of_markers() {

        markers:
        for (VenueViewV.MarkerV m : venueView.markers) {
            if (m.pl.getData("level") != null && m.pl.getData("level").equals(levels.get(current_level).name)) {
                if (hmap != null) {
                    if (hmap.containsKey("All") && hmap.get("All")) {
                        m.visible = hmap.get("All");
                        continue;
                    }
                } else if (root_category.checked) {
                    m.visible = true;
                    continue;
                }

                // With no category tree at all, every marker on the current level is shown.
                if (root_category.childs == null) {
                    m.visible = true;
                    continue;
                }

                Category c = root_category.childs.get(m.pl.getData("categories.category.name"));
                if (c != null) {

                    if (hmap != null) {
                        if (hmap.get(m.pl.getData("categories.category.name")) != null) {
                            m.visible = hmap.get(m.pl.getData("categories.category.name"));
                            continue;
                        }
                    } else if (c.checked) {
                        m.visible = true;
                        continue;
                    }

                    if (c.childs != null) {
                        PList p = m.pl.get("categories.category.subcategories.subcategory");
                        if (p == null) {
                            m.visible = true;
                            continue;
                        }

                        for (int i = 0; i < p.size(); i++) {
                            Category sc = c.childs.get(p.getAt(i).data);
                            if (sc != null && sc.checked == true) {
                                m.visible = true;
                                // Jumps to the next marker so the hide step at the end is skipped.
                                continue markers;
                            }
                        }
                    }
                }
            }

            // Section pins are always shown, on every level and whatever the filter says.
            if (m.pl.getData("categories.category.name").equals("Sections")) {
                m.visible = true;


            } else {
                m.visible = false;

            }
        }

        venueView.invalidate();
    }

    /**
     * Shows only the section markers and hides all others, without looking at the filter.
     */
    private void updateAnimationVisi() {
        for (VenueViewV.MarkerV m : venueView.markers) {
            if (m.pl.getData("categories.category.name").equals("Sections")) {
                m.visible = true;
            } else {
                m.visible = false;
            }
        }

        venueView.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Any click first clears the map view's locate state, before the button's own action runs.
        venueView.delocate();

        switch (v.getId()) {
            case R.id.tv_submit:
                toggleMarkerListVisibilty(false);
                break;

            case R.id.butmaps:
                onClickButtonMaps();
                break;

            case R.id.butpins:
                onClickButtonPin();
                break;

            case R.id.butlocate:
                onClickButtonLocate();
                break;

            case R.id.butview:
                onClickButtonView();
                break;
            case R.id.butsection:
                onClickButtonSection();
                break;
        }
    }

    /**
     * Returns null until section_array is loaded, so the Section button does nothing before seat
     * data arrives. The row and seat wheels start from the saved section's lists.
     */
    private Dialog getSelectionDialog() {
        if (GlobalConfig.section_array == null)
            return null;
        final Dialog selectionDialog = new Dialog(getActivity(), R.style.dialog_theme);
        selectionDialog.setContentView(R.layout.coliseum_select_layout);
        selectionDialog.setCanceledOnTouchOutside(true);
        final WheelView wheel = (WheelView) selectionDialog.findViewById(R.id.numberPicker);
        wheel.setWheelForeground(R.drawable.wheel_val_holo);
        wheel.setWheelBackground(R.drawable.wheel_bg_white);
        wheel.setDrawShadows(false);
        final WheelView wheel2 = (WheelView) selectionDialog.findViewById(R.id.numberPicker2);
        wheel2.setWheelForeground(R.drawable.wheel_val_holo);
        wheel2.setWheelBackground(R.drawable.wheel_bg_white);
        wheel2.setDrawShadows(false);
        final WheelView wheel3 = (WheelView) selectionDialog.findViewById(R.id.numberPicker3);
        wheel3.setWheelForeground(R.drawable.wheel_val_holo);
        wheel3.setWheelBackground(R.drawable.wheel_bg_white);
        wheel3.setDrawShadows(false);

        settings = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A saved section index past the end of the current list, for example after the list got
        // shorter, falls back to the first section.
        int savedSection = settings.getInt("section" + TheApplication.global.game_name, 0);
        if (savedSection >= GlobalConfig.section_array.size())
            savedSection = 0;
        // The row and seat lists must be filled before the adapters below are built, since those
        // adapters get copies made with toArray.
        initialiseRowArrays(GlobalConfig.section_array.get(savedSection));
        initialiseSeatArrays(GlobalConfig.section_array.get(savedSection));

        wheel.setVisibleItems(6);
        wheel.setViewAdapter(new ArrayWheelAdapter<Object>(getActivity(),
                GlobalConfig.section_array.toArray()));
        wheel2.setVisibleItems(6);
        final ArrayWheelAdapter rowAdapter = new ArrayWheelAdapter<Object>(getActivity(),
                rowArray.toArray());
        wheel2.setViewAdapter(rowAdapter);
        wheel3.setVisibleItems(6);
        final ArrayWheelAdapter seatAdapter = new ArrayWheelAdapter<Object>(
                getActivity(), seatArray.toArray());
        wheel3.setViewAdapter(seatAdapter);

        settings = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // The saved row and seat positions are only restored when a section was saved. They point
        // into the lists built just above for that same section.
        if (settings.contains("section" + TheApplication.global.game_name)) {
            wheel.setCurrentItem(settings.getInt("section"
                    + TheApplication.global.game_name, 0));
            wheel2.setCurrentItem(settings.getInt(
                    "row" + TheApplication.global.game_name, 0));
            wheel3.setCurrentItem(settings.getInt(
                    "seat" + TheApplication.global.game_name, 0));
        }

        // Each section change rebuilds the row and seat wheels and sets both back to their first
        // item, except while a drag is still going on.
        wheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    updateRow(rowAdapter, wheel2, newValue);
                    updateSeat(seatAdapter, wheel3, newValue);
                }
            }
        });

        // When a drag ends, the lists are rebuilt once for the section it stopped on.
        wheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
                updateRow(rowAdapter, wheel2, wheel.getCurrentItem());
                updateSeat(seatAdapter, wheel3, wheel.getCurrentItem());
            }
        });

        // Select saves the wheel positions and the chosen labels, then turns the choice into a
        // section pin name and places that pin.
        selectionDialog.findViewById(R.id.btnSelect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = settings.edit();
                if (parentView.findViewById(R.id.hsSeatView).getVisibility() == View.VISIBLE)
                    parentView.findViewById(R.id.hsSeatView).setVisibility(View.INVISIBLE);
                editor.putInt("section" + TheApplication.global.game_name,
                        wheel.getCurrentItem());
                editor.putInt("row" + TheApplication.global.game_name,
                        wheel2.getCurrentItem());
                editor.putInt("seat" + TheApplication.global.game_name,
                        wheel3.getCurrentItem());

                // The section's seating entry names the rowsDict lists that hold its row ranges
                // ("rows") and its seat ranges ("seat").
                HashMap<String, String> seatingDict = GlobalConfig.seatingsDict
                        .get(GlobalConfig.section_array.get(wheel.getCurrentItem()));
                String s = seatingDict.get("level");
                String key = seatingDict.get("rows");
                String rowCode = null;
                String seatCode = null;

                String sectionNo = GlobalConfig.section_array.get(wheel
                        .getCurrentItem());
                String rowNo = rowArray.get(wheel2.getCurrentItem());
                String seatNo = seatArray.get(wheel3.getCurrentItem());
                editor.putString("sectionNo"
                        + TheApplication.global.game_name, sectionNo);
                editor.putString("rowNo" + TheApplication.global.game_name, rowNo);
                editor.putString("seatNo" + TheApplication.global.game_name, seatNo);

                // Each numeric row range matches when top ≤ row ≤ end. A letter entry with no end
                // must equal the row exactly; a letter range compares first characters, so top
                // "A", end "F" matches row "C" (65 ≤ 67 ≤ 70). start_m and end_m keep their last
                // values when a field is missing.
                ArrayList<HashMap<String, String>> row_array = GlobalConfig.rowsDict.get(key);
                int start_m = 1;
                int end_m = 1;

                for (int i = 0; i < row_array.size(); i++) {
                    HashMap<String, String> rowDict = row_array.get(i);
                    String start = rowDict.get("top");
                    String end = rowDict.get("end");
                    if (!isIntNumber(start)) {
                        if (end == null) {
                            if (rowNo.equals(start)) {
                                rowCode = rowDict.get("code");
                                break;
                            }
                        } else {

                            if (start != null) {
                                start_m = start.charAt(0);
                            }
                            if (end != null) {
                                end_m = end.charAt(0);
                            }
                            if (rowNo.charAt(0) >= start_m
                                    && rowNo.charAt(0) <= end_m) {
                                rowCode = rowDict.get("code");
                                break;
                            }
                        }
                    } else {
                        if (start != null) {
                            start_m = Integer.parseInt(start);
                        }
                        if (end != null) {
                            end_m = Integer.parseInt(end);
                        }
                        if (Integer.parseInt(rowNo) >= start_m
                                && Integer.parseInt(rowNo) <= end_m) {
                            rowCode = rowDict.get("code");
                            break;
                        }
                    }
                }

                // The name of the seat photo comes from the section and the row code found above,
                // and is saved for displayBinocularImageForSeat.
                String bionucularimage = "S-"
                        + GlobalConfig.section_array.get(wheel.getCurrentItem()) + "-"
                        + rowCode;
                editor.putString("bionucularimage"
                        + TheApplication.global.game_name, bionucularimage);
                editor.commit();

                // Seat ranges are matched as numbers; the bounds carry over from the row loop when
                // an entry has no start or end.
                String key1 = seatingDict.get("seat");
                ArrayList<HashMap<String, String>> row_array1 = GlobalConfig.rowsDict
                        .get(key1);
                for (int i = 0; i < row_array1.size(); i++) {
                    HashMap<String, String> rowDict = row_array1.get(i);
                    String start = rowDict.get("start");
                    String end = rowDict.get("end");
                    if (start != null) {
                        start_m = Integer.parseInt(rowDict.get("start"));
                    }
                    if (end != null) {
                        end_m = Integer.parseInt(rowDict.get("end"));
                    }

                    if (Integer.parseInt(seatNo) >= start_m
                            && Integer.parseInt(seatNo) <= end_m) {
                        seatCode = rowDict.get("code");
                        break;
                    }
                }

                // If no row range matched, the row label itself is used as the code.
                if (rowCode == null) {
                    rowCode = "" + rowNo;
                }

                String sectionName;
                // Section "12", row code "A" and seat code "2" give "S-12-A-2"; with no seat code
                // the name is "S-12-A".
                if (seatCode == null) {
                    sectionName = "S-" + sectionNo + "-" + rowCode;
                } else {
                    sectionName = "S-" + sectionNo + "-" + rowCode + "-"
                            + seatCode;
                }

                editor = settings.edit();
                editor.putString("sectionName"
                        + TheApplication.global.game_name, sectionName);
                editor.commit();

                // A known pin closes any open info window, removes the previous pin from the map
                // and adds the new one after a short delay. An unknown name shows the seat error
                // instead.
                if (location_poi.containsKey(sectionName)) {

                    if (venueView.info_visible == true) {
                        venueView.info_visible = false;
                        venueView.invalidate();
                    }

                    venueView.markers.remove(VenueViewV.oldPin);
                    final PList list = location_poi.get(sectionName);

                    startPinChange(list);

                } else {
                    showSeatErrorDialog();
                }
                selectionDialog.dismiss();
            }
        });

        return selectionDialog;
    }

    private Runnable pinCircleRunnable = null;
    private boolean animate = true;
    private Handler changePicHandler = new Handler();

    /**
     * Sleeps 250 ms on a worker thread, then posts changePin to changePicHandler. That handler was
     * created with the fragment, so the marker is added on the thread that created the fragment.
     */
    void startPinChange(final PList list) {
        pinCircleRunnable = new Runnable() {
            @Override
            public void run() {
                changePin(list);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(250);
                    changePicHandler.post(pinCircleRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    void changePin(PList list) {
        venueView.addMarker(list);
        venueView.invalidate();
    }

    /**
     * Reloads the row labels for the chosen section, gives the wheel a new adapter and goes back
     * to its first row.
     */
    private void updateRow(ArrayWheelAdapter rowAdapter,WheelView wheel2, int newVal) {
        initialiseRowArrays(GlobalConfig.section_array.get(newVal));
        wheel2.setViewAdapter(new ArrayWheelAdapter<Object>(getActivity(),
                rowArray.toArray()));
        wheel2.setCurrentItem(0);
    }

    /**
     * Same as updateRow, but for the seat wheel.
     */
    private void updateSeat(ArrayWheelAdapter seatAdapter, WheelView wheel3, int newVal) {
        initialiseSeatArrays(GlobalConfig.section_array.get(newVal));
        wheel3.setViewAdapter(new ArrayWheelAdapter<Object>(getActivity(),
                seatArray.toArray()));
        wheel3.setCurrentItem(0);
    }

    /**
     * True when the folder holds at least one file that ImageFilter accepts for str. Any
     * exception, such as the null that listFiles returns for a missing folder, counts as no match.
     */
    private boolean isFileExist(String str) {

        String[] mFiles = null;
        try {
            File images = new File(Environment.getExternalStorageDirectory() + "/" + directoryName);
            File[] imagelist = images.listFiles(new ImageFilter(
                    str));
            mFiles = new String[imagelist.length];

            for (int i = 0; i < imagelist.length; i++) {
                mFiles[i] = imagelist[i].getAbsolutePath();
            }
        } catch (Exception e) {
            String exceptionMsg = e.getMessage();
            mFiles = new String[0];
        }
        return mFiles.length > 0;
    }

    /**
     * Adds the labels for every range of the section, one range after another. Numeric "1" to "30"
     * gives "1" through "30". A numeric top with no end is treated as ending at 1, so only a top
     * of "1" adds a row. Letters "A" to "D" add A, B, C and D, and a letter top with no end is
     * added as it is. Any exception stops the loop and keeps what was added so far.
     */
    public void initialiseRowArrays(String section_name) {
        try {
            rowArray.clear();
            String key = GlobalConfig.seatingsDict.get(section_name).get("rows");
            ArrayList<HashMap<String, String>> row_array = GlobalConfig.rowsDict.get(key);
            for (int j = 0; j < row_array.size(); j++) {
                HashMap<String, String> rowDict = row_array.get(j);

                String top = rowDict.get("top");
                if (!isIntNumber(top)) {
                    String start = top;
                    top = rowDict.get("end");
                    if (top == null) {
                        rowArray.add(start);
                    } else {
                        int s = rowDict.get("top").charAt(0);
                        int e = rowDict.get("end").charAt(0);
                        NUM_OF_ROWS = e - s + 1;
                        for (int i = s; i <= e; i++) {
                            char c = (char) i;
                            rowArray.add("" + c);
                            s++;
                        }
                    }
                } else {
                    int start = Integer.parseInt(top);
                    String top1 = rowDict.get("end");
                    if (top1 == null) {
                        top1 = "1";
                    }
                    int end = Integer.parseInt(top1);
                    NUM_OF_ROWS = end - start + 1;
                    for (int i = 0; i < NUM_OF_ROWS; i++) {
                        rowArray.add("" + start);
                        start++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds start through end for every seat range. An entry whose start or end is 0 is skipped, so
     * start 1 and end 20 adds "1" through "20". Both branches read the same entry j. A value that
     * is not a number throws, and the catch ends the loop.
     */
    public void initialiseSeatArrays(String section_name) {
        try {

            seatArray.clear();

            String key = GlobalConfig.seatingsDict.get(section_name).get("seat");

            ArrayList<HashMap<String, String>> row_array = GlobalConfig.rowsDict.get(key);

            for (int j = 0; j < row_array.size(); j++) {
                HashMap<String, String> rowDict = row_array.get(j);

                String str_start_left = rowDict.get("start");
                int start = Integer.parseInt(str_start_left);

                String str_end_right;
                if (row_array.size() == 1) {
                    str_end_right = rowDict.get("end");
                } else {
                    HashMap<String, String> rowDict1 = row_array.get(j);
                    String s = rowDict1.get("start");
                    str_end_right = rowDict1.get("end");
                }
                int end_right = Integer.parseInt(str_end_right);


                if (start == 0 || end_right == 0)
                    continue;

                NUM_OF_SEATS = end_right - start + 1;

                for (int k = 0; k < NUM_OF_SEATS; k++) {
                    seatArray.add("" + start);
                    start++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }


    /**
     * Fixed message shown when no seat has been picked yet or the seat photo did not load.
     */
    private void showViewErrorDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(
                getActivity(), R.style.myDialog);
        builder2.setTitle("");
        builder2.setMessage("Seat View image coming soon")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(@SuppressWarnings("unused") DialogInterface dialog,
                                                @SuppressWarnings("unused") int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert2 = builder2.create();
        alert2.show();
    }

    private String seatErrorMsg = "";

    /**
     * Reads the message from the root config once and keeps it in the field; if the config has
     * none, the empty string is returned.
     */
    private String getSeatErrorMsg() {
        if (!TextUtils.isEmpty(seatErrorMsg)) {
            return seatErrorMsg;
        } else {
            seatErrorMsg = TheApplication.global.root_config.getData("mapOptions.coliseum.seat_not_exists");
            if (!TextUtils.isEmpty(seatErrorMsg)) {
                return seatErrorMsg;
            } else {
                seatErrorMsg = "";
                return seatErrorMsg;
            }
        }

    }

    /**
     * Cannot be cancelled by tapping outside; only OK closes it.
     */
    private void showSeatErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.myDialog);
        builder.setTitle("");
        builder.setMessage(getSeatErrorMsg())
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    @SuppressWarnings("unused") DialogInterface dialog,
                                    @SuppressWarnings("unused") int id) {
                                dialog.cancel();
                            }
                        });
        builder.create();
        builder.show();
    }

    /**
     * Loads the seat photo for the last seat chosen with Select.
     */
    public void displayBinocularImageForSeat() {

        try {
            settings = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);

            String bionucularimage = settings.getString("bionucularimage"
                    + TheApplication.global.game_name, "0");
            // The "0" default means Select has never saved an image name, so an error dialog is
            // shown and nothing is requested.
            if (bionucularimage.equals("0")) {
                showViewErrorDialog();
            } else {

                bionucularimage = bionucularimage + ".jpg";

                String urldisplay1 = URLforSeatView + bionucularimage;
                ((TitleBarBaseActivity) getActivity()).startProgress();
                ((TitleBarBaseActivity) getActivity()).controller.requestImage(urldisplay1, false, new OnDrawableReadyListenerNew() {

                    @Override
                    public void onDrawableReady(final Drawable dr) {
                        // The callback may come on another thread, so the view work is posted to
                        // the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TitleBarBaseActivity) getActivity()).stopProgress();
                                if (dr != null) {

                                    try {
                                        ((HorizontalScrollView) parentView.findViewById(R.id.hsSeatView))
                                                .setVisibility(View.VISIBLE);
                                        ImageView imgView = (ImageView) parentView.findViewById(R.id.imgSeatView);

                                        // The photo is sized to 85% of the screen height, keeping
                                        // its aspect ratio. On a 1920-pixel-high screen the view
                                        // is 1632 high, so an 800×600 photo scales by 2.72 to
                                        // about 2176 wide, which the horizontal scroll view lets
                                        // the user pan.
                                        int deviceHeight = getResources().getDisplayMetrics().heightPixels;
                                        float viewHeight = deviceHeight * 0.85f;

                                        int origH = dr.getIntrinsicHeight();
                                        int origW = dr.getIntrinsicWidth();
                                        float scaleFactor = viewHeight / origH;
                                        float viewWidth = origW * scaleFactor;


                                        Bitmap bitmap = getBitMapFromDrawable(dr);
                                        Bitmap bitmap2 = BitmapLoader.getBitmap(bitmap,(int)viewWidth,(int)viewHeight, BitmapLoader.ScaleType.FIT);
                                        imgView.setImageBitmap(bitmap2);

                                        // Once the scaled copy is shown, the bitmap it was made
                                        // from is recycled.
                                        bitmap.recycle();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        parentView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                                    }


                                } else {
                                    // A failed load shows the error dialog and sets the view
                                    // button back to its normal image.
                                    showViewErrorDialog();
                                    imView.setImageResource(R.drawable.but_view);
                                }
                            }

                            // A BitmapDrawable gives its own bitmap. Any other drawable is drawn
                            // at its intrinsic size into a new ARGB_8888 bitmap.
                            private Bitmap getBitMapFromDrawable(Drawable dr) {
                                Bitmap bitmap;
                                if (dr instanceof BitmapDrawable) {
                                    bitmap = ((BitmapDrawable) dr).getBitmap();
                                } else {
                                    bitmap = Bitmap.createBitmap(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    dr.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                    dr.draw(canvas);

                                }
                                return bitmap;
                            }
                        });
                    }
                }, new StopSpinnerListener() {
                    @Override
                    public void stopSpinner() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null string also makes parseInt throw NumberFormatException, so a missing "top" is treated
     * as not a number.
     */
    public boolean isIntNumber(String num) {
        boolean b = false;
        try {
            Integer.parseInt(num);
            b = true;
        } catch (NumberFormatException e) {
        }
        return b;
    }

    /**
     * Turns a saved level name back into an index; an unknown name gives 0.
     */
    private int getlevel(String levelName) {
        for (int i = 0; i < levels.size(); i++) {
            if (levelName.equals(levels.get(i).name))
                return i;
        }
        return 0;
    }

    /**
     * Hides the seat photo overlay if it is open and sets the view button back to its normal
     * image.
     */
    private void hideView() {
        if (parentView.findViewById(R.id.hsSeatView).getVisibility() == View.VISIBLE) {
            parentView.findViewById(R.id.hsSeatView).setVisibility(View.INVISIBLE);
            imView.setImageResource(R.drawable.but_view);
        }
    }

    /**
     * Saves the category filter for this tab and game as JSON, and blanks the saved section name
     * so the pin is not put back on the next visit. The level bitmaps are then recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CategoryGsonObject gson = new CategoryGsonObject();
        gson.setHmap(hmap);
        settings = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("category" + screenName
                + TheApplication.global.game_name, new Gson().toJson(gson));
        editor.putString("sectionName"
                + TheApplication.global.game_name, "");
        editor.commit();
        if (bitmapOrg != null)
            bitmapOrg.recycle();
        if (bitmap != null)
            bitmap.recycle();

    }

    /**
     * One map level: its display name, the image file name that set_level turns into a drawable,
     * and the size parsed from the "WxH" text.
     */
    class Level {
        String name;
        String img_url;
        int dx, dy;

        Level(String N, String IU, int Dx, int Dy) {
            name = N;
            img_url = IU;
            dx = Dx;
            dy = Dy;
        }
    }

    /**
     * The request URL is the text after the first '|' in the venue's "location" value; with no '|'
     * the whole value is used. Without a location the map is set up with no markers.
     */
    private void ColiseumLocationDataHit() {

        String url = venueData.getData("location");

        if (url != null && !url.equals("")) {
            // The spinner is started on the UI thread before the request is made.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((TitleBarBaseActivity) getActivity()).startSppiner();

                }
            });
            url = url.substring(url.indexOf('|') + 1);

            new XmlParserController(ColiseumMapV.this, 1, getActivity(), "get", url, false, "coliseumlocationdata").requestService(null);
        } else {
            setupMap();
            parentView.findViewById(R.id.progressBar).setVisibility(View.GONE);

        }
    }

    /**
     * Location entries in the "Sections" category go into location_poi by description and are not
     * drawn. Every other entry becomes a marker, and its category is added to the tree, checked
     * from hmap.
     */
    private void setData(PList resultData) {
        PList result = resultData.get("venue.location");
        location_poi.clear();
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {

                PList l = result.getAt(i);
                String categoryName = l.getData("categories.category.name");
                if ("Sections".equalsIgnoreCase(categoryName)) {

                    location_poi.put(l.getData("description"),l);


                } else {
                    venueView.addMarker(result.getAt(i));
                    boolean checked = false;
                    if (hmap != null) {
                        if (hmap.containsKey("All"))
                            root_category.checked = hmap.get("All");

                        // A saved "Restaurants" flag is moved to "Restaurant", and "Food Stand" to
                        // "Food Stands" below, so the saved flag matches the category name in the
                        // data.
                        if (categoryName.equalsIgnoreCase("Restaurant") && hmap.containsKey("Restaurants")) {
                            Boolean value = hmap.get("Restaurants");
                            hmap.remove("Restaurants");
                            hmap.put("Restaurant", value);
                        }

                        if (categoryName.equalsIgnoreCase("Food Stands") && hmap.containsKey("Food Stand")) {
                            Boolean value = hmap.get("Food Stand");
                            hmap.remove("Food Stand");
                            hmap.put("Food Stands", value);
                        }
                        if (hmap.get(categoryName) != null) {
                            checked = hmap.get(categoryName);
                        }

                    }
                    Category category = new Category(categoryName, checked);
                    // Subcategories are attached to the category that add returns, each one added
                    // unchecked.
                    category = root_category.add(category);
                    PList sub_cat = l.get("categories.category.subcategories");
                    if (sub_cat != null) {
                        sub_cat = sub_cat.get("subcategory");

                        for (int k = 0; k < sub_cat.size(); k++) {
                            category.add(new Category(sub_cat.getAt(k).data, false));
                        }
                    }
                }
            }
        }

        setupMap();
        parentView.findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * A String result means the seat step is done and location data comes next. A PList is cached
     * so onActivityCreated can rebuild from it later, then applied. A MyError hides the progress
     * bar and shows the error code.
     */
    @Override
    public void updateUI(Message o) {
        ((TitleBarBaseActivity) getActivity()).stopSppiner();
        ((TitleBarBaseActivity) getActivity())._progressDialog = null;

        if (o.obj instanceof String) {
            ColiseumLocationDataHit();
        } else if (o.obj instanceof PList) {
            PList resultData = (PList) o.obj;
            this.resultData = resultData;
            setData(resultData);
        } else if (o.obj instanceof MyError) {
            parentView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            NativeHelper.showError(((MyError) o.obj).getErrorcode(), getActivity());
        }
    }

    /**
     * Final setup step after the data has loaded. The pins button is hidden when there are no
     * categories. The saved level is loaded, or the first level when none was saved. The section
     * picker is rebuilt, which stays null without seat data, and the marker list is built and kept
     * closed.
     */
    private void setupMap() {
        if (root_category == null || root_category.childs == null || root_category.childs.size() == 0)
            parentView.findViewById(R.id.butpins).setVisibility(View.GONE);

        parentView.findViewById(R.id.butsection).setEnabled(true);
        set_buttons();
        settings = getActivity().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        if ("0".equalsIgnoreCase(settings.getString("level_name"
                + screenName + TheApplication.global.game_name,
                "0"))) {
            set_level(0);
        } else {
            set_level(getlevel(settings.getString("level_name"
                    + screenName + TheApplication.global.game_name,
                    "0")));
        }
        selectionDialog = getSelectionDialog();
        setMarkerList();
        toggleMarkerListVisibilty(false);
    }

    /**
     * Results are wrapped in a Message and sent to handler, so updateUI runs on the handler's
     * thread and not on the controller's.
     */
    @Override
    public void setScreenData(Object screenData, int event, long time, boolean isFromCache) {
        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler.sendMessage(msg);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    };

    @Override
    public Activity getMyActivityReference() {
        return null;
    }

    /**
     * Without a seat XML URL the chain goes straight to the location data. Otherwise the spinner
     * starts and the seat request is made with id 4; updateUI continues the chain when the result
     * arrives.
     */
    private void seatXMLDataHit() {
        if (URLforSeatXML == null || URLforSeatXML.equals("")) {
            ColiseumLocationDataHit();
            return;
        }
        ((TitleBarBaseActivity) getActivity()).startSppiner();
        new XMLReaderController(this, 4, getActivity(), "", URLforSeatXML, false, "coliseumseatdata").requestService(null);
    }
}
