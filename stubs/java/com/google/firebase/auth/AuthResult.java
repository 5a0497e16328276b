/*
 * Stands in for Firebase Authentication's AuthResult (com.google.firebase.auth), the result of a
 * sign-in Task. The code reads nothing from it; the signed-in user is FirebaseAuth's current user.
 */
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
