/*
 * Stands in for Firebase Authentication's FacebookAuthProvider (com.google.firebase.auth): makes a
 * credential from a Facebook access token.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
