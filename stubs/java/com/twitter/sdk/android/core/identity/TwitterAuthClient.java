/*
 * Stands in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity). Twitter
 * gives an account's email only when its owner allows it; the stand-in has no account behind the
 * session, so the request fails, on the main thread.
 */
package com.twitter.sdk.android.core.identity;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public void requestEmail(TwitterSession session, final Callback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException("No email address is shared for this account"));
            }
        });
    }
}
