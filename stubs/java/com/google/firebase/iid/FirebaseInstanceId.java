/*
 * Stands in for Firebase Instance ID's FirebaseInstanceId (com.google.firebase.iid), which Maven
 * Central does not serve. The token is made once and kept in the SharedPreferences file
 * "firebase_iid" of the app. When it is made, the app's FirebaseInstanceIdService is started with
 * the token-refresh action, as Firebase does; the service has to be declared in the manifest.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    public synchronized String getToken() {
        Context context = app.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
            try {
                context.startService(new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH).setPackage(context.getPackageName()));
            } catch (IllegalStateException e) {
                // Android does not let an app in the background start a service; the token stays.
            }
        }
        return token;
    }
}
