package com.google.android.gms.maps.model;

/**
 * Stand-in for Play services maps' BitmapDescriptor: the image of a marker, as a drawable id.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
