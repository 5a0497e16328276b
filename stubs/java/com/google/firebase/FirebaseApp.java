/*
 * Stands in for Firebase's FirebaseApp (com.google.firebase), which Maven Central does not serve.
 * It holds the application context that the other Firebase stand-ins keep their data under, and
 * the app's options. Nothing creates it by itself: FirebaseApp.initializeApp(context) must run
 * first, from the Application's onCreate; every Firebase getInstance() asks for it.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    /**
     * Returns the default app. A call with another Application than the one the app was made
     * with (each Robolectric test makes its own) starts a new app, so no data carries over.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.applicationContext != application) {
            defaultApp = new FirebaseApp(application, FirebaseOptions.fromResource(application));
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
