package com.obdarex.spoonjoy.app.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Treats every marker the same, since the marker argument is never inspected.
 */
class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final Home home;

    MarkerClickListener(Home home) {
        this.home = home;
    }

    // Consumes marker clicks so the map's default handling is skipped.
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }
}
