/*
 * Stands in for Google Play services' Task (com.google.android.gms.tasks), the result of a call
 * that finishes later. The stand-ins that hand one out (Firebase here) have done their work by the
 * time they return it, so a Task here is always complete: it holds the result or the exception.
 * Listeners are called on the main thread, posted to its looper, as Play services calls them.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    protected Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(null, listener);
    }

    /** The listener is dropped if the activity is destroyed before it is called. */
    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        post(activity, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            post(null, new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            post(null, new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }

    private static void post(final Activity activity, final Runnable call) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) {
                    call.run();
                }
            }
        });
    }
}
