/*
 * Stands in for Google Play services' Tasks (com.google.android.gms.tasks): makes a finished Task
 * from a result or from an exception. Used by the Firebase stand-ins.
 */
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<TResult>(null, e);
    }
}
