/*
 * Runs the fine-location permission flow for an activity and reports the outcome through a
 * PermissionResultCallback. When permission is already granted, checkAndRequestPermission reports
 * true at once. Otherwise an OK/CANCEL dialog whose buttons call back into onClick may come first,
 * or the system request is made directly. CANCEL reports false. The system's own answer is not
 * delivered here; it arrives in the activity under LOCATION_PERMISSION_REQUEST_CODE.
 */
package com.evnolin.uscgameday.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalrotec.bnp.R;

public class LocationPermissions implements DialogInterface.OnClickListener {
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 100;
    /**
     * Static, so each new instance replaces the activity used by all existing instances.
     */
    private static Activity activity;
    private PermissionResultCallback callback;

    public LocationPermissions(Activity activity, PermissionResultCallback callback) {
        LocationPermissions.activity = activity;
        this.callback = callback;
    }

    public void checkAndRequestPermission() {
        if (isLocationPermissionEnabled()) {
            if (callback != null)
                callback.permissionGranted(true);
        } else {
            requestLocationPermission();
        }
    }

    public boolean isLocationPermissionEnabled() {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
            return true;
        return false;
    }

    public void requestLocationPermission() {
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // the user chose not to be asked again, so the dialog appears then. After a plain denial
        // it is true, and the request is made directly.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showMessageOKCancel(activity.getResources().getString(R.string.app_name) + " requires location permission. Please grant location permission.",
                    activity, this, this);
        } else {
            activityRequestPermission();
        }


    }


    private static void showMessageOKCancel(String message, Activity activity, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener) {
        // No dialog is shown on a finishing activity. The dialog cannot be cancelled, so the user
        // must tap one of the buttons.
        if (!activity.isFinishing()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.myDialog)
                    .setMessage(message)
                    .setPositiveButton("OK", okClickListener)
                    .setNegativeButton("CANCEL", cancelClickListener);
            alert.setCancelable(false);
            alert.create();
            alert.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button value is ignored, so the callback is not invoked for it.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activityRequestPermission();

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (callback != null)
                callback.permissionGranted(false);
        }
    }

    private void activityRequestPermission() {
        // Requests both fine and coarse location, while isLocationPermissionEnabled checks only
        // fine location.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
    }
}
