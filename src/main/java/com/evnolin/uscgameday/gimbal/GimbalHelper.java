/*
 * Process-wide helper, created once by getInstance, that stores a key in the app's default shared
 * preferences and routes URLs received from notifications. The key is saved under a
 * package-derived preference name and cached in a field, so later reads skip the preference
 * lookup. handleUrl takes one of three paths. When the app is in the background it launches
 * SplashActivity with the details. When the home screen has not finished its first load it parks
 * them in NativeHelper. Otherwise it opens the URL in an in-app web view or an external browser.
 */
package com.evnolin.uscgameday.gimbal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.evnolin.uscgameday.HomeScreenActivity2;
import com.evnolin.uscgameday.SplashActivity;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.NativeHelper;

public class GimbalHelper {
    private boolean hasGimbal;
    private static GimbalHelper ghObj;
    private static String TAG = "Gimble Helper";
    private String gimbalKey;
    private static String PREF_GIMBAL_KEY;

    public static GimbalHelper getInstance() {

        // Created on the first call and reused afterwards, so the cached gimbalKey lasts for the
        // process.
        if (ghObj == null) ghObj = new GimbalHelper();
        return ghObj;
    }

    private GimbalHelper() {
    }

    public void activateGMBL(final Context ctx, final String aPref, final boolean isAuto) {

    }

    public void setGimbalKey(String ghGimbalKey, Context ctx) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(ctx).edit();

        String key = getGimbalKeyPrefName(ctx);
        if (key != null) {
            ed.putString(key, ghGimbalKey);
            // commit writes synchronously, and the cache is updated only afterwards so
            // getGimbalKey returns the new value without rereading preferences.
            ed.commit();
            gimbalKey = ghGimbalKey;
        }
    }

    public String getGimbalKey(Context ctx) {
        // A read happens only while the cache is null, so a missing preference returns null and is
        // looked up again on the next call.
        if (gimbalKey == null) {
            String key = getGimbalKeyPrefName(ctx);

            if (key != null) {
                gimbalKey = PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, null);
            }
        }
        return gimbalKey;
    }

    private String getGimbalKeyPrefName(Context ctx) {
        // For package a.b the preference name is a.b__gimbal_key.
        return ctx.getPackageName() + "__gimbal_key";
    }

    public void handleUrl(String url, String title, String desc, Context ctx) {
        Log.e("Log", "url from gimble notification " + url);

        // A null or empty URL is ignored on every path.
        if (!TextUtils.isEmpty(url)) {
            // when app is not running
            if (!TheApplication.isAppInForeground()) {

                Intent intent = new Intent(ctx, SplashActivity.class);
                // ctx may not be an Activity, and starting an activity from a non-Activity context
                // requires NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // bundle to store gimble values
                Bundle gimbleInfoBundle = new Bundle();
                gimbleInfoBundle.putString("gimbleTitle", title);
                gimbleInfoBundle.putString("gimbleDesc", desc);
                if (!TextUtils.isEmpty(url))
                    gimbleInfoBundle.putString("gimbleUrl", url);

                intent.putExtra("gimbleInfoBundle", gimbleInfoBundle);

                ctx.startActivity(intent);
            }
            //app is running
            else {
                // keep the info so it can be handled later
                if (!HomeScreenActivity2.isFirstTimeLoaded) {
                    // Keeps only the URL, the title and a hasGimble flag for later handling; the
                    // description is not stored.
                    Bundle data = new Bundle();
                    data.putBoolean("hasGimble", true);
                    data.putString("gimbleUrl", url);
                    data.putString("gimbleTitle", title);
                    NativeHelper.getInstance().setGimbleInfo(data);
                    NativeHelper.getInstance().setIsONNotification(true);

                }
                else {
                    // Web addresses open in an in-app web view and are passed with a "gimbleUrl"
                    // prefix. A URL matching neither this nor the externalbrowser prefix is
                    // ignored.
                    if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www.")) {

                        Fragment fragment = TheApplication.global.openWebView(title,
                                TheApplication.global.game_params,
                                ctx, true, true, 1, "", false,
                                "gimbleUrl" + url);
                        if (fragment != null) {
                            NativeHelper.getInstance().setIsONNotification(true);

                            TheApplication.global.addFragment(fragment,
                                    NativeHelper.getInstance().getGoogleTracker(), "fragment",
                                    true, 1);
                        }
                    } else if (url.startsWith("externalbrowser")) {

                        // skip the "externalbrowser" prefix and the character after it
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.substring(16)));
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(myIntent);

                    }
                }
            }
        }
    }
}
