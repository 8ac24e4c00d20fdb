/*
 * Stores an area found by an AreaCallback lookup on Home as myCurrentArea; when no area is found,
 * the previous value is kept.
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.api.AreaCallback;
import com.obdarex.spoonjoy.app.objects.AreaObject;

class HomeAreaListener implements AreaCallback {

    final Home home;

    HomeAreaListener(Home home) {
        this.home = home;
    }

    @Override
    public void onNoArea() {
    }

    @Override
    public void onAreaFound(AreaObject area) {
        home.myCurrentArea = area;

    }
}
