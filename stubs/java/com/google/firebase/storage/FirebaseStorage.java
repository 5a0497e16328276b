/*
 * Stands in for Cloud Storage for Firebase's FirebaseStorage (com.google.firebase.storage), which
 * Maven Central does not serve. A file gs://<bucket>/<path> is kept in the app's files dir, under
 * firebase_storage/<bucket>/<path>.
 */
package com.google.firebase.storage;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseStorage(app);
        }
        return instance;
    }

    /** Takes a gs://<bucket>/<path> URL. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if (!"gs".equals(uri.getScheme()) || TextUtils.isEmpty(uri.getAuthority())) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + fullUrl);
        }
        File bucket = new File(new File(app.getApplicationContext().getFilesDir(), "firebase_storage"), uri.getAuthority());
        return new StorageReference(new File(bucket, uri.getPath()));
    }
}
