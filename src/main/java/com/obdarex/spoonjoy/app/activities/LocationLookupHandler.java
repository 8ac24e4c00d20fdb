/*
 * Completes a place lookup for LocationSearch: on success it stores the coordinates on the chosen
 * area and finishes the search with it; on failure it shows a short error toast. The progress
 * dialog is dismissed in both cases.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.api.PlaceDetailsCallback;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.google.android.gms.maps.model.LatLng;

class LocationLookupHandler implements PlaceDetailsCallback {

    final LocationSearch search;
    final AreaObject area;
    final ProgressDialog progressDialog;

    LocationLookupHandler(LocationSearch search, AreaObject area, ProgressDialog progressDialog) {
        this.search = search;
        this.area = area;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure() {
        Toast.makeText(
                search,
                "Some Error Occurred, Please try again.",
                Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }

    @Override
    public void onLocation(LatLng location) {
        // The coordinates pass through float, keeping about seven significant digits: for example,
        // 12.9715987 is stored as roughly 12.971599.
        float lat = (float) location.latitude;
        float lng = (float) location.longitude;
        area.location = new LatLng(lat, lng);

        search.finishWithArea(area);
        progressDialog.dismiss();
    }
}
