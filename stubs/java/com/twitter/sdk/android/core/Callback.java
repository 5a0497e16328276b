/*
 * Stands in for Twitter Kit's Callback (com.twitter.sdk.android.core): how a call to a sign-in
 * service ended.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
