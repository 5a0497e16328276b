/*
 * Stands in for the Parse SDK's Twitter (com.parse.twitter): the Twitter token and secret of the
 * Parse user's Twitter link.
 */
package com.parse.twitter;

public class Twitter {
    private final String authToken;
    private final String authTokenSecret;

    public Twitter(String authToken, String authTokenSecret) {
        this.authToken = authToken;
        this.authTokenSecret = authTokenSecret;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAuthTokenSecret() {
        return authTokenSecret;
    }
}
