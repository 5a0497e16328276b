/*
 * Stands in for the Parse SDK's ParseFile (com.parse): a file's bytes, handed to the callback on
 * the main thread.
 */
package com.parse;

import android.os.Handler;
import android.os.Looper;

public class ParseFile {
    private final byte[] data;

    public ParseFile(byte[] data) {
        this.data = data;
    }

    public void getDataInBackground(final GetDataCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(data, null);
            }
        });
    }
}
