/*
 * Stands in for Twitter Kit's TwitterAuthToken (com.twitter.sdk.android.core): a sign-in service's
 * OAuth token and secret.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
