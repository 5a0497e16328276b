/*
 * Stands in for Firebase's FirebaseOptions (com.google.firebase). Like Firebase, it takes the
 * storage bucket from the app's string resource "google_storage_bucket" (null when there is none).
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseOptions {
    private final String storageBucket;

    private FirebaseOptions(String storageBucket) {
        this.storageBucket = storageBucket;
    }

    static FirebaseOptions fromResource(Context context) {
        int id = context.getResources().getIdentifier("google_storage_bucket", "string", context.getPackageName());
        return new FirebaseOptions(id == 0 ? null : context.getString(id));
    }

    public String getStorageBucket() {
        return storageBucket;
    }
}
