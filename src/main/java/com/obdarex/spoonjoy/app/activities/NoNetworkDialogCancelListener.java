/*
 * Handles cancelling Home's no-network dialog: if a network is back, the map is recentred on the
 * current location; if not, Home is closed.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.DialogInterface;

import com.obdarex.spoonjoy.app.utils.NetworkUtils;

class NoNetworkDialogCancelListener implements DialogInterface.OnCancelListener {

    final Home home;

    NoNetworkDialogCancelListener(Home home) {
        this.home = home;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With a network, a camera update on currentLocation at zoom 16 goes to home.map. Without
        // one, Home is closed.
        if (NetworkUtils.isNetworkAvailable(home)) {
            dialog.dismiss();
            home.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(home.currentLocation, 16));
        } else {
            // When the dialog is cancelled while still offline, closing Home is the only outcome.
            dialog.dismiss();
            home.finish();
        }
    }
}
