/*
 * Stands in for Firebase Realtime Database's DataSnapshot (com.google.firebase.database): what was
 * at a path when it was read.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A HashMap for a node, the value written for a leaf, null when there is nothing. */
    public Object getValue() {
        return value;
    }
}
