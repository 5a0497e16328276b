/*
 * Stands in for Firebase Authentication's FirebaseAuth (com.google.firebase.auth), which Maven
 * Central does not serve. Accounts live on the device, in the SharedPreferences file
 * "firebase_auth" of the app: email accounts with their password, and Facebook or Twitter accounts
 * known by the token of their credential. The signed-in account is kept there too. Each call does
 * its work before it returns; its Task and the auth-state listeners are called on the main thread.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    static final String PROVIDER_PASSWORD = "password";
    private static final String KEY_CURRENT = "current_uid";
    private static final String KEY_USER = "user:";

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final SharedPreferences prefs;
    private final Map<String, FirebaseUser> users = new LinkedHashMap<String, FirebaseUser>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<AuthStateListener>();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        prefs = app.getApplicationContext().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_USER)) {
                FirebaseUser user = FirebaseUser.fromJson(this, (String) entry.getValue());
                users.put(user.getUid(), user);
            }
        }
        currentUser = users.get(prefs.getString(KEY_CURRENT, ""));
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** As in Firebase, a new listener is also called once with the present state. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        Exception error = checkEmail(email, null);
        if (error == null) {
            error = checkPassword(password);
        }
        if (error != null) {
            return Tasks.forException(error);
        }
        FirebaseUser user = new FirebaseUser(this, newUid(), PROVIDER_PASSWORD, null);
        user.email = email;
        user.password = password;
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("There is no user record corresponding to this identifier."));
        }
        if (user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthException("The password is invalid or the user does not have a password."));
        }
        return signIn(user);
    }

    /** A credential seen before signs its account in again; a new one makes an account. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        for (FirebaseUser user : users.values()) {
            if (credential.key.equals(user.credentialKey)) {
                return signIn(user);
            }
        }
        return signIn(new FirebaseUser(this, newUid(), credential.provider, credential.key));
    }

    public synchronized void signOut() {
        currentUser = null;
        prefs.edit().remove(KEY_CURRENT).apply();
        fireAuthStateChanged();
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        save(user);
        currentUser = user;
        prefs.edit().putString(KEY_CURRENT, user.getUid()).apply();
        fireAuthStateChanged();
        return Tasks.forResult(new AuthResult());
    }

    synchronized void save(FirebaseUser user) {
        users.put(user.getUid(), user);
        prefs.edit().putString(KEY_USER + user.getUid(), user.toJson()).apply();
    }

    /** Null when the address is well formed and no account but {@code owner} has it. */
    synchronized Exception checkEmail(String email, FirebaseUser owner) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return new FirebaseAuthException("The email address is badly formatted.");
        }
        FirebaseUser other = findByEmail(email);
        if (other != null && other != owner) {
            return new FirebaseAuthUserCollisionException("The email address is already in use by another account.");
        }
        return null;
    }

    static Exception checkPassword(String password) {
        if (password == null || password.length() < 6) {
            return new FirebaseAuthException("The given password is invalid. Password should be at least 6 characters");
        }
        return null;
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void fireAuthStateChanged() {
        for (AuthStateListener listener : listeners) {
            post(listener);
        }
    }

    private void post(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A listener removed before its turn is not called.
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
