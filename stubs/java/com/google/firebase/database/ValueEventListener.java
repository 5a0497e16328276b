/*
 * Stands in for Firebase Realtime Database's ValueEventListener (com.google.firebase.database).
 * The in-memory stand-in has no access rules and no network, so it never cancels a read.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
