/*
 * Stands in for the Parse SDK's ParseUser (com.parse), a sign-in service's user. No Parse server
 * is set up, so there is no current user unless one is set with setCurrentUser (not in Parse's
 * API: it plays the session an older install left on the device), and logging in fails.
 * putAuthData (not in Parse's public API) links the user to a service ("facebook" or "twitter"),
 * with the data Parse keeps for it (for Twitter "auth_token" and "auth_token_secret").
 */
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ParseUser extends ParseObject {
    private static ParseUser currentUser;

    private final Map<String, Map<String, String>> authData = new HashMap<String, Map<String, String>>();

    public static synchronized ParseUser getCurrentUser() {
        return currentUser;
    }

    public static synchronized void setCurrentUser(ParseUser user) {
        currentUser = user;
    }

    public static void logInInBackground(String username, String password, final LogInCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(null, new ParseException("No Parse server is set up"));
            }
        });
    }

    /** Drops the current user, then tells the callback on the main thread. */
    public static void logOutInBackground(final LogOutCallback callback) {
        setCurrentUser(null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getEmail() {
        return (String) get("email");
    }

    public synchronized void putAuthData(String service, Map<String, String> data) {
        authData.put(service, data);
    }

    synchronized Map<String, String> getAuthData(String service) {
        return authData.get(service);
    }
}
