/*
 * Stands in for Firebase Authentication's FirebaseAuthException (com.google.firebase.auth): why the
 * FirebaseAuth stand-in refused a call (no such account, wrong password, bad email or password).
 */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
