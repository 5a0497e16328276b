/*
 * Stands in for Firebase Authentication's FirebaseAuthUserCollisionException
 * (com.google.firebase.auth): the email address already belongs to another account.
 */
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
