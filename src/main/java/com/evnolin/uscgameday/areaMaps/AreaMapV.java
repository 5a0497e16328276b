/*
 * Shows a map of venue locations described by the fragment's arguments: the start point and zoom,
 * an optional image overlay with corner coordinates, and a URL from which the location list is
 * fetched. Once the map is ready, populate_maps centres the camera, installs the marker and
 * info-window handlers, and either reuses the last parsed result or requests it through
 * XmlParserController. The parsed result comes back through setScreenData, the Handler and
 * updateUI into setData, which builds the category tree and the markers and then enables the
 * marker filter list and the car dialog. A Google Play services location client and a GPS
 * LocationListener share myLastLocation, in_tracking and isOnGameLocation to drive the toolbar
 * actions: tracking the user, saving and finding the car (persisted in UserPref), sharing the
 * position, and cycling the map type. The client is connected in onStart, the GPS listener is
 * registered in onConnected, and both are released in onStop.
 */
package com.evnolin.uscgameday.areaMaps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorririx.Logs.Logger;
import com.dorririx.sharedpref.UserPref;
import com.telbelia.model.MyError;
import com.evnolin.uscgameday.BaseFragment;
import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.OnDrawableReadyListener;
import com.evnolin.uscgameday.OnDrawableReadyListenerNew;
import com.evnolin.uscgameday.StopSpinnerListener;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.controller.XmlParserController;
import com.evnolin.uscgameday.listeners.PermissionListener;
import com.evnolin.uscgameday.ui.framework.IActionController;
import com.evnolin.uscgameday.ui.framework.IScreen;
import com.evnolin.uscgameday.util.AlertManager;
import com.parsers.Category;
import com.parsers.CategoryAdapter;
import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as a fragment, the screen that receives parsed data, the location client's connection
 * callbacks, and the click handler for the five toolbar buttons; every button is routed through
 * onClick at the end of the class.
 */
public class AreaMapV extends BaseFragment implements IActionController, DialogInterface.OnKeyListener,
        IScreen, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks
        , View.OnClickListener {

    /**
     * Key under which mResolvingError is written in onSaveInstanceState and read back in
     * onActivityCreated, so an open resolution survives recreation.
     */
    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    /**
     * Request code passed both to startResolutionForResult and to the Play services error dialog;
     * onActivityResult acts only on this code.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Bundle key that carries the connection error code from showErrorDialog to
     * ErrorDialogFragment.
     */
    private static final String DIALOG_ERROR = "dialog_error";
    /**
     * Preference key set to true just before the user is sent to the system location settings to
     * turn on GPS. onResume and the delayed check in onConnected read it to finish saving the car
     * on return, and saveMyCarLocation clears it once GPS is on.
     */
    private static final String isUserChangingGps = "isUserChangingGps";
    /**
     * The three labels are appended to "Showing " in the toast that onClickChangeMapMode shows
     * after switching type.
     */
    private static final String NORMAL_MAP = "Normal map";
    private static final String HYBRID_MAP = "Hybrid map";
    private static final String SATELITE_MAP = "Satellite map";
    /**
     * Car dialog built by initializeCarLocationDialog, which runs only at the end of setData, and
     * nulled in onDestroy. It is static, so it is shared by all instances of this fragment, and
     * onClickMyCar shows it only when it is non-null.
     */
    public static DialogFragment df;
    static final String pref_car_longitude = "car_longitude";
    static final String pref_car_latitude = "car_latitude";
    /**
     * Reset to null in updateUI whenever a result arrives.
     */
    protected ProgressDialog _progressDialog;
    private GoogleMap mMap;
    /**
     * Starts as the normal type, is cycled by onClickChangeMapMode, and is reapplied in
     * populate_maps when a new map instance is ready.
     */
    private int current_map_type = GoogleMap.MAP_TYPE_NORMAL;
    private SupportMapFragment mMapView;
    private PList hitFinalResult;
    /**
     * Maps each venue marker to its index in locs. It stays null until the first setData, and
     * setData uses that null to tell a first load from a rebuild of markers on a new map.
     */
    private HashMap<Marker, Integer> marker_map;
    private View parentView;
    /**
     * Holds the current loop index in setData and saveImageDownloadList; setData copies it into
     * markerIndex for each location's marker.
     */
    private int catCount = 0;
    /**
     * Last known device position, filled from the fused client in onConnected and
     * saveMyCarLocation, and by the GPS listener only while tracking.
     */
    private Location myLastLocation;
    /**
     * While true, each GPS fix moves the camera to the device; the find-me button icon shows the
     * pressed image in this state.
     */
    private boolean in_tracking;
    /**
     * Top of the category filter tree shown in the marker list; its checked flag and its
     * children's flags decide marker visibility in update_visibility_of_markers.
     */
    private Category root_category = new Category("", true);
    private LinearLayout rlMarkerList;
    /**
     * The "venue.location" entries of the last result; marker_map values index into it.
     */
    private PList locs;
    /**
     * Labels for the car dialog. Index 0 goes to the car and index 1 saves the current position,
     * matching the switch in initializeCarLocationDialog.
     */
    private String[] car_choises = null;
    private Marker car_marker;
    private Marker myPositionMarker;
    /**
     * True after populate_maps centres on the configured start point, and false once any action
     * moves the camera elsewhere. onClickMarkerList re-centres on the start point only while it is
     * false.
     */
    boolean isOnGameLocation;
    private ArrayList<PList> list = new ArrayList<PList>();
    private String TAG = "Class : AreaMapV";
    /**
     * Set when a location's details screen is opened, so the next populate_maps jumps the camera
     * with moveCamera instead of animating, and then clears it.
     */
    private boolean isMarkerDetailOpened;
    private GoogleApiClient loc_client;
    LocationManager manager;
    private LocationListener gpsListener;
    /**
     * Static so it survives instance changes. While true, further connection failures are ignored,
     * so only one resolution or error dialog is open at a time.
     */
    private static boolean mResolvingError = false;
    /**
     * Pin drawables keyed by pin resource name, handed to assignDrawable and filled in its
     * callback so that locations sharing a category reuse one image.
     */
    private HashMap<String, Drawable> image_cache = new HashMap<String, Drawable>();
    private Bitmap bitmap;
    private Bundle extras;
    private ImageButton imgBtnHome;
    private ImageButton imgBtnMapMode;
    private ImageButton imgBtnMarkerList;
    private ImageButton imgBtnMyCar;
    private ImageButton imgBtnShare;
    private HomeScreenActivity2 activity;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * results posted by setScreenData reach updateUI on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateUI(msg);
        }
    };

    /**
     * Registered with the hosting activity before a permission request, so that a grant re-runs
     * the action that needed it. Each request code maps to one action, and a denial only shows a
     * toast.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void permissionGranted(boolean isGranted, int permissionAsked) {
            switch (permissionAsked) {
                case Constants.PERMISSION_SHARE_REQUEST_CODE:
                    if (isGranted) {
                        shareLocation();
                    } else {
                        Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Constants.PERMISSION_CAR_LOC_REQUEST_CODE:
                    if (isGranted) {
                        saveMyCarLocation();
                    } else {
                        Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Constants.PERMISSION_COARSE_LOCATION:
                    if (isGranted) {
                        updateLocation();
                    } else {
                        Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    /**
     * Inflates the layout, refreshes the shared title bar, and wires the buttons; the map itself
     * is attached later in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.map_view_v, container, false);
        NativeHelper.getInstance().setTitleBar();
        setReferences(parentView);
        return parentView;
    }

    /**
     * Looks up the marker list panel and the five toolbar buttons, and makes this fragment the
     * click listener for all of them so onClick can dispatch by view id.
     */
    private void setReferences(View parentView) {
        rlMarkerList = (LinearLayout) parentView.findViewById(R.id.rl_markers_list);
        imgBtnHome = (ImageButton) parentView.findViewById(R.id.buthome);
        imgBtnMapMode = (ImageButton) parentView.findViewById(R.id.butmaps);
        imgBtnMarkerList = (ImageButton) parentView.findViewById(R.id.butpins);
        imgBtnMyCar = (ImageButton) parentView.findViewById(R.id.butcar);
        imgBtnShare = (ImageButton) parentView.findViewById(R.id.butshare);

        imgBtnMyCar.setOnClickListener(this);
        imgBtnShare.setOnClickListener(this);
        imgBtnHome.setOnClickListener(this);
        imgBtnMapMode.setOnClickListener(this);
        imgBtnMarkerList.setOnClickListener(this);
    }


    /**
     * loc_client is built in onActivityCreated, which runs before onStart, so the client connects
     * on every start and is disconnected again in onStop; the null check covers a start that comes
     * before it exists.
     */
    @Override
    public void onStart() {
        Logger.logE(TAG, "onStart");
        super.onStart();

        if (loc_client != null)
            loc_client.connect();

    }

    /**
     * Reads the arguments, creates the location client, restores the resolution flag, attaches the
     * map fragment, and configures navigation.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        extras = getArguments();
        Logger.logE(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        titleName = extras.getString("titleimage");

        // Resolves the car dialog labels from string resources in the order the dialog's switch
        // expects.
        car_choises = new String[]{getResources().getString(R.string.goto_my_car_location), getResources().getString(R.string.save_car_location)};
        manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The client requests only the LocationServices API; this fragment receives both
        // connection success and failure callbacks.
        loc_client = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .addOnConnectionFailedListener(this)
                .build();

        // Restores the flag only from a saved state; a fresh start leaves it false.
        mResolvingError = savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);

        // Without arguments there is no start point or data URL, so the fragment removes itself
        // from the back stack.
        if (extras == null) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        } else {
            activity = (HomeScreenActivity2) getActivity();
            FragmentManager fm = getChildFragmentManager();

            // Reuses a map fragment already present under R.id.map in the activity's manager;
            // otherwise a new one is placed into that container through the child fragment
            // manager.
            mMapView = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
            if (mMapView == null) {
                mMapView = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.map, mMapView, "").commit();
            }

            // The map arrives asynchronously. Markers and the overlay are added only after it is
            // ready, because both need mMap.
            mMapView.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    if (mMap != null) {
                        populate_maps();
                        putGroundOverLay();
                    }
                }
            });
            setNavigation();
        }

    }

    /**
     * Sets the drawer lock, shows either the home or the back button depending on "isHome", wires
     * both buttons to NativeHelper, and sets the title unless a carousel menu replaces the title
     * bar.
     */
    private void setNavigation() {
        NativeHelper.lockUnlockDrawer(getActivity(), extras);

        if (extras.getBoolean("isHome", false)) {
            NativeHelper.getBackButton().setVisibility(View.GONE);
            NativeHelper.getHomeButton().setVisibility(View.VISIBLE);
        } else {
            NativeHelper.getHomeButton().setVisibility(View.INVISIBLE);
            NativeHelper.getBackButton().setVisibility(View.VISIBLE);
        }
        NativeHelper.setHomeBackBtnVisibility(null, null, getArguments());
        NativeHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeHelper.handleBackClick(getActivity());
            }
        });
        NativeHelper.getHomeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeHelper.handleHomeClick(getArguments(), getActivity(), parentView);
            }
        });

        // With a carousel menu the title bar is hidden entirely; otherwise the title comes from
        // the "titleimage" argument with a leading space.
        if (getArguments().getBoolean("hasCarouselMenu")) {
            NativeHelper.getTitleBarView().setVisibility(View.GONE);
        } else {
            ((TitleBarBaseActivity) getActivity()).setTitleName(" " + getArguments().getString("titleimage"));
        }
        ((TitleBarBaseActivity) getActivity()).className = getClass().getName();
    }

    /**
     * Closes the marker list first. Once a car location is stored, it shows the two-choice dialog,
     * but only after setData has built that dialog.
     */
    private void onClickMyCar() {
        toggleMarkerListVisibilty(false);
        // A zero latitude or longitude is taken to mean no car location is saved, so saving is
        // offered instead of the car dialog.
        if (UserPref.getInstance().getMy_Car_Latitude() == 0 || UserPref.getInstance().getMy_Car_Longitude() == 0) {
            showPopUpForLocationSave();
        } else {
            if (df != null) {
                df.show(getActivity().getFragmentManager(), "Location");
            }
        }
    }

    /**
     * Callers make sure car_marker exists before calling. Tracking is turned off so the next GPS
     * fix does not pull the camera away from the car, and the find-me button returns to its
     * unpressed image.
     */
    private void showMyCar() {
        if (mMap != null) {
            isOnGameLocation = false;
            mMap.animateCamera(CameraUpdateFactory
                    .newLatLng(car_marker.getPosition()));
            in_tracking = false;
            imgBtnHome.setImageResource(R.drawable.but_findme_areamap);
        }
    }

    /**
     * Offers to save the current position as the car location when none is stored; Ok goes
     * straight to saveMyCarLocation.
     */
    private void showPopUpForLocationSave() {
        AlertManager.getInstance().getAlert(getActivity(), "", "Do you want to save your current car location?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveMyCarLocation();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Does nothing while the location client is not connected. Without a location permission it
     * registers permissionListener and asks for fine location with the share code, so a grant
     * calls shareLocation. Any exception is reported as a generic error toast.
     */
    private void onClickShareToFriends() {
        toggleMarkerListVisibilty(false);
        try {
            if (loc_client.isConnected()) {
                if(!checkPermission()) {
                    ((HomeScreenActivity2)getActivity()).setPermissonCallback(permissionListener);
                    NativeHelper.getInstance().askPermission(Manifest.permission.ACCESS_FINE_LOCATION,getActivity(),Constants.PERMISSION_SHARE_REQUEST_CODE);
                } else
                    shareLocation();
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.problem_error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles tracking and the button image before the permission check, so a press flips the mode
     * even when permission still has to be asked. It then places the position marker, either
     * directly or after a grant through permissionListener.
     */
    private void onClickPresentLocation(View view) {
        toggleMarkerListVisibilty(false);
        if (loc_client.isConnected()) {
            if (!in_tracking) {
                in_tracking = true;
                imgBtnHome.setImageResource(R.drawable.pressed_findme_areamap);
            } else {
                in_tracking = false;
                imgBtnHome.setImageResource(R.drawable.but_findme_areamap);
            }
            if (!checkPermission()) {
                requestPermission(Constants.PERMISSION_COARSE_LOCATION);
            } else {
                updateLocation();
            }
        }
    }


    /**
     * Cycles normal to satellite to hybrid and back to normal; the default branch covers the
     * normal type. The stored type advances even when the map is not ready yet, and is applied in
     * populate_maps later.
     */
    private void onClickChangeMapMode() {
        toggleMarkerListVisibilty(false);
        String textMsg = "Showing ";
        switch (current_map_type) {
            case GoogleMap.MAP_TYPE_SATELLITE:
                current_map_type = GoogleMap.MAP_TYPE_HYBRID;
                textMsg += HYBRID_MAP;
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                current_map_type = GoogleMap.MAP_TYPE_NORMAL;
                textMsg += NORMAL_MAP;
                break;
            default:
                current_map_type = GoogleMap.MAP_TYPE_SATELLITE;
                textMsg += SATELITE_MAP;
        }
        if (mMap != null) {
            mMap.setMapType(current_map_type);
            Toast.makeText(getActivity(), textMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-centres on the configured start point only when the camera was moved away, then opens or
     * closes the filter list.
     */
    private void onClickMarkerList() {
        if (!isOnGameLocation) {
            if (extras == null)return;
            String geo = extras.getString("geostartpoint");
            // For example, "(34.02,-118.28)" splits into "(34.02" and "-118.28)". The leading
            // bracket is stripped only when "isFromAction" is false, and the trailing one whenever
            // present, giving 34.02 and -118.28.
            String[] strs = geo.split(",");

            if (!extras.getBoolean("isFromAction") && (geo.startsWith("(") || geo.startsWith("{")))
                strs[0] = strs[0].substring(1);
            if (geo.endsWith(")") || geo.endsWith("}"))
                strs[1] = strs[1].substring(0, strs[1].length() - 1);
            String string = extras.getString("zoom");
            // A zoom level of 10 is kept when the "zoom" text cannot be parsed as a float.
            float zooomF = 10;
            try {
                zooomF = Float.parseFloat(string);
            } catch (NumberFormatException e) {
            }
            if (mMap != null)
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(strs[0]), Double.parseDouble(strs[1])), zooomF));
        }
        // Passing true makes this button a toggle: a visible list is hidden, and a hidden one is
        // shown.
        toggleMarkerListVisibilty(true);
    }

    private void requestSharePermission(int permissionShareRequestCode) {
        requestPermissions(new String[]{
                Manifest.permission.SEND_SMS,
        }, permissionShareRequestCode);
    }

    /**
     * Builds the car choices dialog. Choice 0 animates to the car only when a car marker exists.
     * Choice 1 asks for fine location with the car request code when no location permission is
     * held, and otherwise saves the current position.
     */
    private void initializeCarLocationDialog() {
        df = new DialogFragment() {
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // Use the Builder class for convenient dialog construction
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.myDialog);
                builder.setItems(car_choises, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (car_marker != null)
                                    showMyCar();
                                break;
                            case 1:
                                if(!checkPermission()) {
                                    NativeHelper.getInstance().askPermission(Manifest.permission.ACCESS_FINE_LOCATION,AreaMapV.this.getActivity(),Constants.PERMISSION_CAR_LOC_REQUEST_CODE);
                                    break;
                                }
                                saveMyCarLocation();
                                break;

                        }
                    }
                });
                // Create the AlertDialog object and return it
                return builder.create();
            }
        };

    }

    /**
     * Saves the car position in stages. Nothing happens without a LocationManager. Without fine
     * location it asks for it through locationPermission. With GPS off it offers the settings
     * screen. Otherwise it stores the latest position in UserPref, moves or creates the car
     * marker, and centres on it. When no position is known yet, nothing is saved.
     */
    private void saveMyCarLocation() {

        if (manager != null) {
            int result = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (result != PackageManager.PERMISSION_GRANTED) {
                locationPermission();
            } else {
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AlertManager.getInstance().getAlert(getActivity(), "", "Please turn on GPS to locate your car")
                            .setPositiveButton("Open Gps Setting", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flag is set before leaving, so that onResume can resume
                                    // the save once the user comes back from settings.
                                    UserPref.getInstance().setBooleanValue(isUserChangingGps, true);
                                    getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            }).show();
                } else {

                    // GPS is on, so the pending return-from-settings state is finished.
                    if (UserPref.getInstance().getBooleanValue(isUserChangingGps))
                        UserPref.getInstance().setBooleanValue(isUserChangingGps, false);
                    // The fused client is asked only when no position is cached. A cached value
                    // from onConnected or from tracking is used as it is.
                    if (loc_client.isConnected() && myLastLocation == null)
                        myLastLocation = LocationServices.FusedLocationApi.getLastLocation(loc_client);
                    if (myLastLocation != null) {
                        // Saving also switches tracking on, but showMyCar below switches it off
                        // again and restores the unpressed icon.
                        in_tracking = true;
                        imgBtnHome.setImageResource(R.drawable.pressed_findme_areamap);
                        UserPref.getInstance().setMy_Car_Latitude(myLastLocation.getLatitude());
                        UserPref.getInstance().setMY_Car_Longitude(myLastLocation.getLongitude());
                        LatLng ll = new LatLng(myLastLocation.getLatitude(), myLastLocation.getLongitude());
                        // A marker already on the map is moved rather than duplicated.
                        if (car_marker != null) {
                            car_marker.setPosition(ll);
                        } else {
                            MarkerOptions opts = new MarkerOptions().position(ll).title("My Car Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mycar));
                            car_marker = mMap.addMarker(opts);
                        }
                        showMyCar();
                    }
                }
            }
        }
    }

    /**
     * Shares the last GPS fix from LocationManager, not the fused client's position. The text
     * holds a maps query link built from latitude and longitude, the app's share name, and the
     * "appurl.android" value from the root config. With no fix, the user is asked to enable GPS
     * instead.
     */
    private void shareLocation() {
        Location loc = null;
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED)
            loc = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        else {
            Toast.makeText(getActivity(), "loaction not get", Toast.LENGTH_SHORT).show();
        }
        if (loc == null) {
            showAlert(getActivity(), "Check GPS", "Please Enable Your GPS First");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Find my location at " + getResources().getString(R.string.app_share_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Find my location >> http://maps.google.com/maps?q=loc:" + Double.toString(loc.getLatitude()) + "," + Double.toString(loc.getLongitude()) + "I am using the " + getResources().getString(R.string.app_share_name) + " App >> " + TheApplication.global.getRoot_config(getActivity()).getData("appurl.android"));
            intent.setType("text/plain");
            // Request code 0 is not handled in onActivityResult, which reacts only to
            // REQUEST_RESOLVE_ERROR.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * With a GPS fix, it replaces the single "My Location" marker and animates to it. Without one,
     * it shows a wait message when both GPS and network providers are enabled, and otherwise asks
     * the user to enable GPS.
     */
    private void updateLocation() {
        Location loc = null;
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED)
            loc = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        else
        {
            Toast.makeText(getActivity(), "loaction not get", Toast.LENGTH_SHORT).show();
        }
        if (loc != null) {
            MarkerOptions opts = new MarkerOptions().position(new LatLng(loc.getLatitude(), loc.getLongitude())).title("My Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.tracking_dot));
            // The previous position marker is removed so that only one position dot stays on the
            // map.
            if (myPositionMarker != null)
                myPositionMarker.remove();
            myPositionMarker = mMap.addMarker(opts);
            isOnGameLocation = false;
            mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(loc.getLatitude(), loc.getLongitude())));
        } else {
              boolean gps_provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
              boolean network_provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps_provider && network_provider)
                showAlert(getActivity(), "Alert", "Not able to detect the location,wait for sometime");
            else
                showAlert(getActivity(), "Check GPS", "Please Enable Your GPS First");
        }
    }

    /**
     * Requests coarse and fine location together under the given request code, using the
     * fragment's own permission request.
     */
    private void requestPermission(int permissionRequestCode) {
        requestPermissions(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,


        }, permissionRequestCode);
    }

    /**
     * True when either fine or coarse location is granted. shareLocation, updateLocation and
     * saveMyCarLocation check fine location again before reading GPS.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        int coarseLocation = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED || coarseLocation == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Removes the GPS listener and disconnects the client, so no fixes move the camera while the
     * fragment is stopped. onStart reconnects, and onConnected registers a new listener.
     */
    @Override
    public void onStop() {
        if (manager != null && gpsListener != null) {
            manager.removeUpdates(gpsListener);
            gpsListener = null;
        }
        if (loc_client != null)
            loc_client.disconnect();
        super.onStop();
    }

    /**
     * Adds an image overlay when the image name and both corner coordinates are given. A drawable
     * resource is used when its name resolves, and otherwise the image is downloaded.
     */
    private void putGroundOverLay() {
        if (extras != null) {
            String imageOverLay = extras.getString("mapOverlayImageName");
            String southWestCoOrdinate = extras.getString("overlaySouthWestCoord");
            String northEastCoOrdinate = extras.getString("overlayNorthEastCoord");
            if (imageOverLay != null && southWestCoOrdinate != null && northEastCoOrdinate != null) {

                // Resource names cannot hold "-" or an extension, so for example "stadium-map.png"
                // is looked up as "stadium_map"; getIdentifier returns 0 when no such drawable
                // exists.
                String nameForResourceCheck = imageOverLay.replace("-", "_");
                if (nameForResourceCheck.contains("."))
                    nameForResourceCheck = nameForResourceCheck.substring(0, nameForResourceCheck.indexOf('.'));
                int id = getResources().getIdentifier(nameForResourceCheck, "drawable", getActivity().getPackageName());

                // Corners use the same bracketed "(lat,lng)" form as the start point: the first
                // character of the latitude and the last character of the longitude are dropped
                // before parsing.
                String[] strsSouthWest = southWestCoOrdinate.split(",");
                float southWestLat = Float.parseFloat(strsSouthWest[0].substring(1));
                float southWestLng = Float.parseFloat(strsSouthWest[1].substring(0, strsSouthWest[1].length() - 1));

                String[] strsNorthEast = northEastCoOrdinate.split(",");
                float northEastLat = Float.parseFloat(strsNorthEast[0].substring(1));
                float northEastLng = Float.parseFloat(strsNorthEast[1].substring(0, strsNorthEast[1].length() - 1));

                if (id != 0) {
                    LatLngBounds overlayBound = new LatLngBounds(
                            new LatLng(southWestLat, southWestLng),
                            new LatLng(northEastLat, northEastLng));
                    GroundOverlayOptions overlayOption = new GroundOverlayOptions().
                            image(BitmapDescriptorFactory.fromResource(id)).positionFromBounds(overlayBound);
                    mMap.addGroundOverlay(overlayOption);
                } else {
                    // The download path is built from the configured image base URL and the image
                    // name exactly as given, extension included.
                    String imagePath = TheApplication.global.imageUrl + "/" + imageOverLay;
                    ((TitleBarBaseActivity) getActivity()).controller.requestImage(imagePath, false, new OnDrawableReadyListenerNew() {
                        @Override
                        public void onDrawableReady(final Drawable dr) {
                            if (dr != null) {
                                // runOnUiThread keeps the map call on the UI thread, whichever
                                // thread delivers the drawable. The cast expects the drawable to
                                // be a BitmapDrawable.
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        LatLngBounds overlayBound = new LatLngBounds(
                                                new LatLng(southWestLat, southWestLng),
                                                new LatLng(northEastLat, northEastLng));
                                        GroundOverlayOptions overlayOption = new GroundOverlayOptions().
                                                image(BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) dr).getBitmap())).positionFromBounds(overlayBound);
                                        mMap.addGroundOverlay(overlayOption);
                                    }
                                });

                            }
                        }
                    }, new StopSpinnerListener() {
                        @Override
                        public void stopSpinner() {
                            ((TitleBarBaseActivity) getActivity()).stopProgress();
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs each time the location client connects. With any location permission it caches the
     * fused last location and then registers a fresh GPS listener.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            myLastLocation = LocationServices.FusedLocationApi.getLastLocation(loc_client);
            // No fix yet. One second later, if the user had gone to the GPS settings, it stops the
            // spinner that onResume started, asks again, and retries the car save.
            if (myLastLocation == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (UserPref.getInstance().getBooleanValue(isUserChangingGps)) {
                            ((HomeScreenActivity2) getActivity()).stopSppiner();
                            myLastLocation = LocationServices.FusedLocationApi.getLastLocation(loc_client);
                            saveMyCarLocation();
                        }

                    }
                }, 1000);
            } else {
                ((HomeScreenActivity2) getActivity()).stopSppiner();
            }

            // A listener left from an earlier connection is removed first, so two listeners never
            // move the camera at once.
            if (gpsListener != null) {
                manager.removeUpdates(gpsListener);
                gpsListener = null;
            }
            // GPS updates need fine location. The listener asks for fixes at least 5000 ms apart,
            // with no minimum distance.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, gpsListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Fixes only count while tracking: they update myLastLocation and follow the
                    // device with the camera. Otherwise they are dropped.
                    if (in_tracking && mMap != null) {
                        myLastLocation = location;
                        isOnGameLocation = false;
                        mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                    }

                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            });
        }

    }

    /**
     * A suspension needs no action here; the callbacks run again on the next connect.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Either starts the resolution activity, whose result arrives in onActivityResult under
     * REQUEST_RESOLVE_ERROR, or shows the Play services error dialog. The flag is set in both
     * cases, so later failures are ignored until that result arrives or the dialog is dismissed.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!mResolvingError) {
            if (result.hasResolution()) {
                try {
                    mResolvingError = true;
                    result.startResolutionForResult(getActivity(), REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    // When the resolution intent cannot be sent, the client simply tries to
                    // connect again.
                    loc_client.connect();
                }
            } else {
                showErrorDialog(result.getErrorCode());
                mResolvingError = true;
            }
        }
    }

    /**
     * Passes the error code to ErrorDialogFragment through its arguments and shows it with the
     * activity's support fragment manager.
     */
    private void showErrorDialog(int errorCode) {
        // Create a fragment for the error dialog
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        // Pass the error that should be displayed
        Bundle args = new Bundle();
        args.putInt(DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "errordialog");
    }

    /**
     * Static so the static ErrorDialogFragment can clear the resolution flag when its dialog
     * closes.
     */
    public static void onDialogDismissed() {
        mResolvingError = false;
    }

    /**
     * Clears the resolution flag. On success it reconnects, unless a connection is already open or
     * in progress.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            if (resultCode == getActivity().RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!loc_client.isConnecting() &&
                        !loc_client.isConnected()) {
                    loc_client.connect();
                }
            }
        }
    }

    /**
     * Decides whether a marker leads to a details screen. The position and car markers always
     * qualify, and a marker missing from marker_map never does. A venue marker is excluded only
     * when its snippet and position are both null and its location has no phone, address or url.
     */
    private boolean isAnyDataAvailableForMarker(Marker marker) {

        boolean issomeValueSet = true;
        if (!(marker.equals(myPositionMarker) || marker.equals(car_marker))) {

            if (!marker_map.containsKey(marker)) {
                issomeValueSet = false;
            } else {
                int i = 0;
                PList l = null;
                if (locs != null && !marker.equals(car_marker)) {
                    i = marker_map.get(marker);
                    l = locs.getAt(i);
                }
                issomeValueSet = !((marker.getSnippet() == null && marker.getPosition() == null && (l == null || (l.getData("phone") == null && l.getData("address") == null && l.getData("url") == null))));
            }
        }
        return issomeValueSet;
    }


    /**
     * Needs mMap and the arguments. It centres on the start point, restores the map type, installs
     * the info window adapter and click handlers, and then loads or reuses the location data.
     */
    private void populate_maps() {
        if (extras != null) {
            String geo = extras.getString("geostartpoint");

            String[] strs = geo.split(",");
            if (!extras.getBoolean("isFromAction") && (geo.startsWith("(") || geo.startsWith("{")))
                strs[0] = strs[0].substring(1);
            if (geo.endsWith(")") || geo.endsWith("}"))
                strs[1] = strs[1].substring(0, strs[1].length() - 1);
            String string = extras.getString("zoom");
            float zooomF = 10;
            try {
                zooomF = Float.parseFloat(string);
            } catch (NumberFormatException e) {
            }
            isOnGameLocation = true;
            // Returning from a details screen jumps straight to the start point; a fresh open
            // animates there.
            if (isMarkerDetailOpened) {
                isMarkerDetailOpened = false;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(strs[0]), Double.parseDouble(strs[1])), zooomF));
            } else {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(strs[0]), Double.parseDouble(strs[1])), zooomF));
            }


            mMap.setMapType(current_map_type);
            mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
            // Clicking the car marker is consumed by returning true and animates to the car. Every
            // other marker returns false, so the map's default behaviour of centring and showing
            // the info window runs.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    boolean z = false;
                    if (marker == car_marker) {
                        isOnGameLocation = false;
                        mMap.animateCamera(CameraUpdateFactory
                                .newLatLng(car_marker.getPosition()));
                        z = true;
                    }
                    return z;
                }
            });
            // Opens LocationDetailsV only for markers with details. Title, snippet and coordinates
            // always go in the bundle; venue markers add phone, address and website from their
            // locs entry, found through marker_map.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (isAnyDataAvailableForMarker(marker)) {
                        LocationDetailsV locationDetailsV = new LocationDetailsV();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("hasSlideMenu", false);
                        bundle.putString("loc_title", marker.getTitle());
                        bundle.putString("loc_snippet", marker.getSnippet());
                        bundle.putString("loc_latitude", Double
                                .toString(marker.getPosition().latitude));
                        bundle.putString("loc_longitude", Double.toString(marker
                                .getPosition().longitude));
                        String longitude = Double.toString(marker
                                .getPosition().longitude);
                        if (!(marker.equals(car_marker) || marker.equals(myPositionMarker))) {
                            int i = marker_map.get(marker);
                            PList l = locs.getAt(i);
                            bundle.putString("loc_phone", l.getData("phone"));
                            bundle.putString("loc_address", l
                                    .getData("address"));
                            bundle.putString("loc_website", l.getData("url"));
                            bundle.putBoolean("isHome", false);
                            bundle.putBoolean("hasCarouselMenu", false);
                        }
                        locationDetailsV.setArguments(bundle);
                        TheApplication.global.changeFragment(locationDetailsV, getActivity(), false, 0);
                        // Marks that details were opened, so that populate_maps on return jumps
                        // rather than animates.
                        isMarkerDetailOpened = true;

                    }
                }
            });

            // A result kept from an earlier load is reused, so returning from details does not
            // fetch again. Otherwise a fetch starts only once the global root config is loaded.
            if (hitFinalResult != null)
                setData(hitFinalResult);
            else if (TheApplication.global != null && TheApplication.global.root_config != null)
                VenueMapDataHit();
        }
    }

    /**
     * Returns null from getInfoWindow, so the map's default window frame is kept and only its
     * contents come from the single inflated view, which is reused for every marker.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View view;

        CustomInfoWindowAdapter() {
            view = getActivity().getLayoutInflater()
                    .inflate(R.layout.map_info_window2, null);

        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            ((TextView) view.findViewById(R.id.textView_title)).setText(marker
                    .getTitle());
            String desc = marker.getSnippet();
            TextView tvSnipshot = ((TextView) view
                    .findViewById(R.id.textView_snippet));
            if (desc == null) {
                tvSnipshot.setText("");
                tvSnipshot.setVisibility(View.GONE);
            } else {
                tvSnipshot.setVisibility(View.VISIBLE);
                // Only the first line of the snippet is shown, cut to 32 characters plus "...":
                // for example, a 40-character first line becomes its first 32 characters followed
                // by "...".
                String[] sarr = desc.trim().split("\n", 0);
                if (sarr[0].length() > 32)
                    sarr[0] = sarr[0].substring(0, 32) + "...";
                tvSnipshot.setText(sarr[0]);
            }
            // The image view is shown only when a click on the window would open a details screen.
            if (isAnyDataAvailableForMarker(marker))
                view.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.imageView).setVisibility(View.GONE);
            return view;
        }

    }

    /**
     * After returning from the GPS settings, the car is saved at once if the client is already
     * connected. Otherwise a spinner runs until the delayed check in onConnected stops it and
     * saves.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.logE(TAG, "Method : OnResume");

        if (UserPref.getInstance().getBooleanValue(isUserChangingGps) && loc_client != null) {
            if (loc_client.isConnected())
                saveMyCarLocation();
            else
                ((HomeScreenActivity2) getActivity()).startSppiner();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears all markers and overlays from the map and drops the static car dialog, so a later
     * instance does not show this one's dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logE(TAG, "onDestroy");
        if (mMap != null)
            mMap.clear();
        df = null;

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Keeps the resolution flag across recreation; onActivityCreated reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
    }

    /**
     * With false, it only hides the list. With true, it flips the list between visible and hidden.
     */
    private void toggleMarkerListVisibilty(boolean markerKey) {
        if (rlMarkerList.getVisibility() == View.VISIBLE)
            rlMarkerList.setVisibility(View.GONE);
        else {
            if (markerKey)
                rlMarkerList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds the category tree to the filter list and applies the current checks once. The submit
     * button applies the user's new checks and closes the list. It is called from setData, after
     * marker_map and locs exist.
     */
    private void setMarkerList() {
        ListView chooseMarkerList = (ListView) rlMarkerList.findViewById(R.id.choose_marker_list);
        CategoryAdapter ca = new CategoryAdapter(root_category, getActivity(), R.layout.category_list);
        chooseMarkerList.setAdapter(ca);
        update_visibility_of_markers();
        ((TextView) rlMarkerList.findViewById(R.id.tv_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_visibility_of_markers();
                toggleMarkerListVisibilty(false);
            }
        });

    }

    /**
     * Registers permissionListener before asking, so granting fine location with the car code
     * re-runs saveMyCarLocation.
     */
    private void locationPermission() {
        ((HomeScreenActivity2)getActivity()).setPermissonCallback(permissionListener);
        NativeHelper.getInstance().askPermission(Manifest.permission.ACCESS_FINE_LOCATION,getActivity(),Constants.PERMISSION_CAR_LOC_REQUEST_CODE);
    }

    /**
     * Shows or hides each venue marker from the category checks. A checked root shows all of them.
     * A location whose category is unknown, or whose category is checked, is shown. For a category
     * with subcategories, a location listing none is shown, and one listing at least one checked
     * subcategory is shown. All other locations are hidden. For example, with "Food" unchecked but
     * its child "Tacos" checked, a location tagged Food/Tacos stays visible and one tagged
     * Food/Drinks is hidden.
     */
    public void update_visibility_of_markers() {
        if (Constants.DEBUG)
            Logger.logE(TAG, "update_visibility_of_markers");
        // The label lets the subcategory loop skip straight to the next marker once a checked
        // subcategory is found, bypassing the hide below.
        markers:
        for (Map.Entry<Marker, Integer> me : marker_map.entrySet()) {
            PList pl = locs.getAt(me.getValue());
            if (root_category.checked) {
                me.getKey().setVisible(true);
            } else if (root_category.childs != null) {
                Category c = root_category.childs
                        .get(pl.getData("categories.category.name"));
                if (c != null) {
                    if (c.checked) {
                        me.getKey().setVisible(true);
                        continue;
                    } else if (c.childs != null) {
                        PList p = pl
                                .get("categories.category.subcategories.subcategory");
                        if (p == null) {
                            me.getKey().setVisible(true);
                            continue;
                        } else
                            for (int i = 0; i < p.size(); ++i) {
                                Category sc = c.childs.get(p.getAt(i).data);
                                if (sc != null && sc.checked) {
                                    me.getKey().setVisible(true);
                                    continue markers;
                                }
                            }
                    }
                    // Reached when the category is unchecked and no shown case applies, including
                    // categories without subcategories.
                    me.getKey().setVisible(false);
                } else
                    me.getKey().setVisible(true);
            } else
                me.getKey().setVisible(true);
        }
    }

    /**
     * Gathers into list the locations of the current game that carry a category name, using the
     * same game filter as setData.
     */
    private void saveImageDownloadList() {
        // Strips a leading non-digit prefix ending in "::"; for example "Home::Away::5" becomes
        // "5", since the non-digit run extends to the last "::".
        String game = TheApplication.global.game_name
                .replaceAll("^[^0-9]+\\:\\:", "");
        for (int i = 0; i < locs.size(); ++i) {
            catCount = i;
            PList l = locs.getAt(i);
            PList sport = l.get("sport.sub");
            if (sport != null) {
                // Skip locations that do not belong to the current game
                int k = 0;
                for (; k < sport.size(); ++k)
                    if (sport.getAt(k).data.equals(game))
                        break;
                if (k >= sport.size())
                    continue;
            }
            if (l.getData("categories.category.name") != null) {
                list.add(l);
            }
        }
    }

    /**
     * Starts the spinners and requests the locations XML through XmlParserController with this
     * fragment as the receiving screen; the parsed result comes back through setScreenData.
     */
    private void VenueMapDataHit() {
        if (Constants.DEBUG)
            Logger.logE(TAG, "Method : venue map data hit");

        if (HomeScreenActivity2.getInstance() != null)
            HomeScreenActivity2.getInstance().startSppiner();

        String url = extras.getString("locations");
        url = url.substring(url.indexOf('|') + 1);
        ((TitleBarBaseActivity) getActivity()).startSppiner();
        new XmlParserController(this, 1, getActivity(), "get", url, false,"areamapv").requestService(null);
    }

    /**
     * Returning false leaves key events to the dialog's default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Wraps the result in a Message so it is handled through the Handler in updateUI; the event
     * code rides in arg1 but updateUI does not read it.
     */
    @Override
    public void setScreenData(Object screenData, int event, long time, boolean isFromCache) {
        Message msg = new Message();
        msg.obj = screenData;
        msg.arg1 = event;
        handler.sendMessage(msg);
    }

    @Override
    public Activity getMyActivityReference() {
        return getActivity();
    }

    /**
     * Ignores results once the activity is gone or finishing. It stops the spinner, keeps a PList
     * result in hitFinalResult for reuse and builds markers from it, or shows an error for a
     * MyError.
     */
    @Override
    public void updateUI(Message o) {
        if ((TitleBarBaseActivity) getActivity() != null && !((TitleBarBaseActivity) getActivity()).isFinishing()) {
            ((TitleBarBaseActivity) getActivity()).stopSppiner();
            _progressDialog = null;
            if (o.obj instanceof PList) {
                PList result = (PList) o.obj;
                hitFinalResult = result;
                setData(result);
            } else if (o.obj instanceof MyError) {
                NativeHelper.showError(((MyError) o.obj).getErrorcode(), getActivity());
            }
        } else
            Logger.logE(TAG, "getactivity is null");
    }


    /**
     * The first call builds everything from the result: game filter, category tree, marker options
     * and asynchronously iconed markers. Later calls, made with a new map after returning from
     * details, re-add the markers from stored options. Both paths re-add the car marker and
     * rebuild the filter list and car dialog.
     */
    private void setData(PList result) {
        locs = result.get("venue.location");

        if (marker_map == null) {
            marker_map = new HashMap<Marker, Integer>(locs.size());
            // Uses the same prefix stripping as saveImageDownloadList, so only the part after the
            // last "::" is compared with each location's sport entries.
            String game = TheApplication.global.game_name;
            game = game.replaceAll("^[^0-9]+\\:\\:", "");
            for (int i = 0; i < locs.size(); ++i) {
                catCount = i;
                PList l = locs.getAt(i);
                PList sport = l.get("sport.sub");
                // A location with no sport list is always kept; one with a list is kept only when
                // some entry equals the game.
                if (sport != null) {
                    // Skip locations that do not belong to the current game
                    int k = 0;
                    for (; k < sport.size(); ++k) {
                        if (sport.getAt(k).data.equals(game))
                            break;
                    }
                    if (k >= sport.size())
                        continue;
                }
                MarkerOptions opts = null;
                // Locations without both coordinates get no marker, but their categories still
                // join the filter tree below.
                if (l.get("latitude") != null && l.get("longitude") != null) {
                    final LatLng latLng = new LatLng(Double.parseDouble(l
                            .get("latitude").data), Double.parseDouble(l
                            .get("longitude").data));
                    opts = new MarkerOptions().position(latLng).title(l.get("name").data)
                            .snippet(l.get("description").data);
                }

                String categoryName = l.getData("categories.category.name");
                Category category = new Category(categoryName, false);
                // The category returned by add is the one that receives the subcategories.
                category = root_category.add(category);
                PList sub_cat = l.get("categories.category.subcategories");
                if (sub_cat != null) {
                    sub_cat = sub_cat.get("subcategory");
                    for (int k = 0; k < sub_cat.size(); ++k)
                        category.add(new Category(sub_cat.getAt(k).data, false));
                }
                // Captured per iteration so each async icon callback tags its marker with its own
                // locs index.
                final int markerIndex = catCount;
                // Pin images are looked up by category name without spaces and in lower case: for
                // example "Food Trucks" becomes "pin_foodtrucks".
                categoryName = "pin_" + (categoryName != null ? categoryName.replaceAll(" ", "").toLowerCase() : "");
                final String key = categoryName;

                if (opts != null) {
                    // Options are stored by index so that a later setData can re-add the same
                    // marker on a new map instance.
                    markerMarkerOptionsHashMap.put(markerIndex, opts);
                    final MarkerOptions markerOpts = opts;
                    TheApplication.global.assignDrawable(image_cache, categoryName, new OnDrawableReadyListener() {
                        @Override
                        public void onDrawableReady(Drawable dr) {
                            if (dr != null) {
                                bitmap = ((BitmapDrawable) dr).getBitmap();

                                // MarkerOptions.icon sets the icon on the same options object that
                                // was stored above, so a rebuilt marker keeps its pin. A marker
                                // appears only when a drawable is delivered.
                                Marker marker = mMap.addMarker(markerOpts.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                                marker.setTag(markerIndex);
                                marker_map.put(marker, markerIndex);
                                image_cache.put(key, dr);

                            }
                        }
                    });
                }
            }
        } else {
            // Re-adds each tagged marker on the current map and swaps in the new Marker keys,
            // because the old Marker objects belong to the cleared map.
            if (markerMarkerOptionsHashMap != null) {
                HashMap<Marker, Integer> map1 = new HashMap<Marker, Integer>();
                for (Marker marker : marker_map.keySet()) {
                    if (marker != null && marker.getTag() != null) {
                        // The tag was set as an Integer in the icon callback; the cast unboxes it.
                        int tag = (int) marker.getTag();
                        marker = mMap.addMarker(markerMarkerOptionsHashMap.get(tag));
                        marker.setTag(tag);
                        map1.put(marker, tag);
                    }
                }
                marker_map.clear();
                marker_map.putAll(map1);
            }
        }
        // A stored car position with both coordinates non-zero is restored as the car marker on
        // every setData.
        if (UserPref.getInstance().getMy_Car_Latitude() != 0 && UserPref.getInstance().getMy_Car_Longitude() != 0) {
            LatLng ll = new LatLng(UserPref.getInstance().getMy_Car_Latitude(), UserPref.getInstance().getMy_Car_Longitude());
            MarkerOptions opts = new MarkerOptions().position(ll).title("My Car Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mycar));
            car_marker = mMap.addMarker(opts);
        }
        // The filter list needs marker_map and locs, so it comes after the markers. The car dialog
        // is built last, so the car button only offers it once data has loaded.
        setMarkerList();
        initializeCarLocationDialog();
    }

    /**
     * Index in locs to marker options, filled during the first setData; being a field initializer,
     * it exists from construction.
     */
    private HashMap<Integer, MarkerOptions> markerMarkerOptionsHashMap = new HashMap<>();

    /**
     * Gives access to the options stored for a marker's index tag, or null for an unknown tag.
     */
    public MarkerOptions getMarkerOption(Integer tag) {
        return markerMarkerOptionsHashMap.get(tag);
    }

    /**
     * Shows a modal alert with a single Ok button; it cannot be cancelled with back, so Ok is the
     * only way to close it.
     */
    void showAlert(Context context, String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context, R.style.myDialog);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Public, static and with an empty constructor so the framework can recreate it. It shows the
     * Play services error dialog for the passed code, under the same resolution request code, and
     * clears the resolution flag when dismissed.
     */
    public static class ErrorDialogFragment extends android.support.v4.app.DialogFragment {
        public ErrorDialogFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            int errorCode = getArguments().getInt(DIALOG_ERROR);
            return GoogleApiAvailability.getInstance().getErrorDialog(
                    getActivity(), errorCode, REQUEST_RESOLVE_ERROR);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            onDialogDismissed();

        }
    }

    /**
     * Dispatches by view id to the action for each toolbar button; other views are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.butcar:
                onClickMyCar();
                break;
            case R.id.butshare:
                onClickShareToFriends();
                break;
            case R.id.buthome:
                onClickPresentLocation(view);
                break;
            case R.id.butmaps:
                onClickChangeMapMode();
                break;
            case R.id.butpins:
                onClickMarkerList();
                break;
        }
    }

}
