package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services maps' Marker: a marker on the map, made by GoogleMap.addMarker.
 */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    @Override
    public String toString() {
        return "Marker " + title + " at " + position;
    }
}
