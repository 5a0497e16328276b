/*
 * Stands in for Firebase Authentication's TwitterAuthProvider (com.google.firebase.auth): makes a
 * credential from a Twitter token and secret.
 */
package com.google.firebase.auth;

public class TwitterAuthProvider {
    private TwitterAuthProvider() {
    }

    public static AuthCredential getCredential(String token, String secret) {
        return new AuthCredential("twitter.com", token + ":" + secret);
    }
}
