/*
 * Stands in for Google Maps' CameraPosition (com.google.android.gms.maps.model), part of Play
 * services, which needs the Play services app and Google's servers: the point the camera looks at
 * and its zoom level.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
