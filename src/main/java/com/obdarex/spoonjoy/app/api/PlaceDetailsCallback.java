/*
 * Receives a place's coordinates, or a failure when they cannot be fetched.
 */
package com.obdarex.spoonjoy.app.api;

import com.google.android.gms.maps.model.LatLng;

public interface PlaceDetailsCallback {

    public void onLocation(LatLng location);

    public void onFailure();
}
