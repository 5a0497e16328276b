/*
 * Stands in for Firebase Authentication's FirebaseUser (com.google.firebase.auth): one account of
 * the FirebaseAuth stand-in. Its changes are saved with the other accounts at once; the Task each
 * returns says whether the change was taken.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String providerId;
    /** The credential's provider and token, for Facebook and Twitter accounts. */
    final String credentialKey;
    String email;
    String password;
    private String displayName;
    private String photoUrl;

    FirebaseUser(FirebaseAuth auth, String uid, String providerId, String credentialKey) {
        this.auth = auth;
        this.uid = uid;
        this.providerId = providerId;
        this.credentialKey = credentialKey;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** "password", "facebook.com" or "twitter.com". */
    public List<String> getProviders() {
        return Collections.singletonList(providerId);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (auth) {
            if (request.displayNameSet) {
                displayName = request.displayName;
            }
            if (request.photoUriSet) {
                photoUrl = request.photoUri == null ? null : request.photoUri.toString();
            }
            auth.save(this);
        }
        return Tasks.forResult(null);
    }

    /**
     * Firebase can refuse this with FirebaseAuthRecentLoginRequiredException after an old sign-in.
     * This stub never does; it only checks that the address is well formed and that no other
     * account has it.
     */
    public Task<Void> updateEmail(String email) {
        synchronized (auth) {
            Exception error = auth.checkEmail(email, this);
            if (error != null) {
                return Tasks.forException(error);
            }
            this.email = email;
            auth.save(this);
        }
        return Tasks.forResult(null);
    }

    /**
     * A password shorter than six characters fails here with a plain FirebaseAuthException, where
     * Firebase gives FirebaseAuthWeakPasswordException. No recent sign-in is asked for either.
     */
    public Task<Void> updatePassword(String password) {
        synchronized (auth) {
            Exception error = FirebaseAuth.checkPassword(password);
            if (error != null) {
                return Tasks.forException(error);
            }
            this.password = password;
            auth.save(this);
        }
        return Tasks.forResult(null);
    }

    String toJson() {
        try {
            return new JSONObject().put("uid", uid).put("provider", providerId).put("credential", credentialKey)
                    .put("email", email).put("password", password).put("displayName", displayName)
                    .put("photoUrl", photoUrl).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static FirebaseUser fromJson(FirebaseAuth auth, String text) {
        try {
            JSONObject json = new JSONObject(text);
            FirebaseUser user = new FirebaseUser(auth, json.getString("uid"), json.getString("provider"), opt(json, "credential"));
            user.email = opt(json, "email");
            user.password = opt(json, "password");
            user.displayName = opt(json, "displayName");
            user.photoUrl = opt(json, "photoUrl");
            return user;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String opt(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
