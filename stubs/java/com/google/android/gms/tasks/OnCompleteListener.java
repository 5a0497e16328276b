/*
 * Stands in for Google Play services' OnCompleteListener (com.google.android.gms.tasks): called
 * with the Task once it has finished, successfully or not.
 */
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
