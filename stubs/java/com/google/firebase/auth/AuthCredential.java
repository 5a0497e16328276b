/*
 * Stands in for Firebase Authentication's AuthCredential (com.google.firebase.auth): a provider and
 * the token it gave, which the FirebaseAuth stand-in knows its account by.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String key;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.key = provider + ":" + token;
    }
}
