/*
 * Stands in for Google Maps' OnMapReadyCallback (com.google.android.gms.maps), part of Play
 * services, which needs the Play services app and Google's servers.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
