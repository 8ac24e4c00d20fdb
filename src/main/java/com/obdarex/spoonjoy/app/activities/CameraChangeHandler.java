/*
 * Reacts to each map camera move by taking the camera target as Home's user and current location
 * and showing the center marker. Depending on Home's menuHidden, listHidden, areaChanged and
 * animating flags, it then starts an address lookup and an offerings fetch for that point, and may
 * also open the on-demand menu; exceptions are silently dropped.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeHandler implements GoogleMap.OnCameraChangeListener {

    final Home home;

    CameraChangeHandler(Home home) {
        this.home = home;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        home.userLocation = home.map.getCameraPosition().target;
        home.currentLocation = home.userLocation;
        home.locationMarker.setVisibility(View.VISIBLE);
        try {
            // The first move with the menu shown hides the no-menu view and sets menuHidden, so
            // later moves go to the next branches.
            if (!home.menuHidden) {
                home.initialized = false;
                home.noMenuAvailable.setVisibility(View.INVISIBLE);
                home.menuHidden = true;
                new AreaGeocodeTask(home, home.userLocation.latitude,
                        home.userLocation.longitude).execute();
                home.fetchOfferings(home.userLocation.latitude,
                        home.userLocation.longitude);
            } else if (!home.listHidden && !home.areaChanged) {
                new AreaGeocodeTask(home, home.userLocation.latitude,
                        home.userLocation.longitude).execute();
                home.fetchOfferings(home.userLocation.latitude,
                        home.userLocation.longitude);
                home.showOnDemandMenu();
                home.listHidden = true;
                home.fetchMenuLoading.setVisibility(View.VISIBLE);
            } else if (!home.animating) {
                new AreaGeocodeTask(home, home.userLocation.latitude,
                        home.userLocation.longitude).execute();
                home.fetchOfferings(home.userLocation.latitude,
                        home.userLocation.longitude);
            }
        } catch (Exception e) {
        }
    }
}
