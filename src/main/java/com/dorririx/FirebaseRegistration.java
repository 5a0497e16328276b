/*
 * Handles a refreshed Firebase instance ID token by saving it in a private "FirebaseRegistration"
 * preferences file, passing it to the shared user preferences and logging it.
 */
package com.dorririx;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dorririx.Logs.Logger;
import com.dorririx.sharedpref.UserPref;

public class FirebaseRegistration extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        SharedPreferences pref = getSharedPreferences("FirebaseRegistration", Context.MODE_PRIVATE);

        // Read fresh on each refresh callback, so the stored value is always the latest token
        // received.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("FirebaseRegistered", refreshedToken);
        // Commits synchronously, so the value is on disk before the method returns.
        edit.commit();
        UserPref.getInstance().setKeyFbMessageToken(refreshedToken);
        Logger.logE("Tokkenid",refreshedToken);
    }
}
