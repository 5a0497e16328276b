/*
 * Stands in for Google Maps' Marker (com.google.android.gms.maps.model), part of Play services,
 * which needs the Play services app and Google's servers. A marker is made by GoogleMap.addMarker
 * from a copy of its options; a change to it is reported to the map that holds it, which redraws.
 * Equality is identity, as markers serve as map keys.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final Runnable onChange;
    private final List<Marker> holder;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private boolean visible = true;
    private Object tag;

    /** Made by the map: onChange is run after each change to the marker; holder is the map's list of markers. */
    public Marker(MarkerOptions options, Runnable onChange, List<Marker> holder) {
        this.onChange = onChange;
        this.holder = holder;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public void remove() {
        holder.remove(this);
        onChange.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
