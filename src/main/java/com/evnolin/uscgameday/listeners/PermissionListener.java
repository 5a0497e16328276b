/*
 * Callback reporting whether a permission was granted, tagged with an int caller code.
 */
package com.evnolin.uscgameday.listeners;

public interface PermissionListener {

    void permissionGranted(boolean isTrue, int caller);

}
