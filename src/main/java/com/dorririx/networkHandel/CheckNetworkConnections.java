package com.dorririx.networkHandel;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity and GPS checks. The class holds no state and is shared through getInstance.
 */
public class CheckNetworkConnections {

    private static CheckNetworkConnections instance = null;

    /**
     * Method are used for Network.. Connection Checking..
     * User can also check the Object before use , by using  below, methods are used.. to get CheckNetworkConnections Instance..
     * // For Example:- first object are initialized , Use in Single ton
     * CheckNetworkConnections networkConnections  = CheckNetworkConnections.getInstance();
     * Boolean network_conn= networkConnections.isInternetIsEnabled(activity);
     */
    public static CheckNetworkConnections getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new CheckNetworkConnections();
            return instance;
        } else
            return instance;
    }

    /**
     * getting the network connection detail
     * <p>
     * Means Internet access are enabled on not ??
     */
    public boolean isInternetIsEnabled(Context activity) {
        ConnectivityManager conMgr = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active.
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return false;

        return true;
    }

    /**
     * Checks Wi-Fi first, then mobile. The result is true if either one is available and
     * connected; other transports are not checked.
     */
    public boolean isNetworkConnected(Context act) {
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean rslt = false;

        NetworkInfo ni = null;
        // A failed Wi-Fi lookup leaves ni null, so the mobile check still runs.
        try {
            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ni == null || !ni.isAvailable() || !ni.isConnected()) {
            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ni == null || !ni.isAvailable() || !ni.isConnected()) {
            } else {
                rslt = true;
            }
        } else {
            rslt = true;
        }
        return rslt;
    }

    /**
     * Used to check gps...
     */
    public boolean isGpsEnabled(Context context) {
        LocationManager mLocationManager = (LocationManager) context
                .getSystemService(context.LOCATION_SERVICE);
        if (mLocationManager != null
                && mLocationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * Used to Wait for the Internet connection...
     * <p>
     * Progress bar , Here you can implement by your self..
     */
    public boolean waitForInternet(Context context) {
        ProgressDialog progressBar = new ProgressDialog(context);
        progressBar.setMessage("Please wait...");
        progressBar.show();

        try {
            Thread.sleep(5000);
            if (isInternetIsEnabled(context)) {
                progressBar.dismiss();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (!progressBar.isShowing()) {
            return true;
        } else {
            progressBar.dismiss();
            return false;
        }
    }
}
