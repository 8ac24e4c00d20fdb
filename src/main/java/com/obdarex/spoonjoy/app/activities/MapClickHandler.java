/*
 * Handles a map tap while the list is shown: it opens the on-demand menu and marks the list
 * hidden; taps with the list already hidden do nothing.
 */
package com.obdarex.spoonjoy.app.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickHandler implements GoogleMap.OnMapClickListener {

    final Home home;

    MapClickHandler(Home home) {
        this.home = home;
    }

    @Override
    public void onMapClick(LatLng point) {
        if (!home.listHidden) {
            if (home.resumeNeeded && (home.userLocation != null)) {
                // resumeNeeded is cleared before the lookup starts, so its tracking event is
                // reported as manual-map or auto-detect, not manual-search.
                home.resumeNeeded = false;
                new AreaGeocodeTask(home, home.userLocation.latitude,
                        home.userLocation.longitude).execute();
                home.fetchOfferings(home.userLocation.latitude,
                        home.userLocation.longitude);
            }
            home.showOnDemandMenu();
            home.listHidden = true;
        }
    }
}
