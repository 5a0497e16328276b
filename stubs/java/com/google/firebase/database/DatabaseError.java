/*
 * Stands in for Firebase Realtime Database's DatabaseError (com.google.firebase.database), the
 * argument of ValueEventListener.onCancelled, which the in-memory stand-in never calls.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
