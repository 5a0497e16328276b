/*
 * Receives the result of a permission request as a single boolean.
 */
package com.evnolin.uscgameday.util;

public interface PermissionResultCallback {
    void permissionGranted(boolean isGranted);
}
