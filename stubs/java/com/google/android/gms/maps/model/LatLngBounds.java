/*
 * Stands in for Google Maps' LatLngBounds (com.google.android.gms.maps.model), part of Play
 * services, which needs the Play services app and Google's servers: a box given by two corners.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
