/*
 * Opens on-demand ordering when an option in Home's list is tapped. It builds a current-location
 * area from the shown address and Home's user location, tracks the choice and saves that area as
 * the last location. Unless the type is marked coming soon, it then starts OnDemandOrdering with
 * the type serialized to JSON.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

class OnDemandOptionClickListener implements AdapterView.OnItemClickListener {

    final Home home;

    OnDemandOptionClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        // Position 0 is ignored; only later positions map to types through the adapter.
        if (index > 0) {

            // The area is built with a null first argument and takes its name from whatever text
            // the address view shows at tap time.
            AreaObject currentMyLocation = new AreaObject(null, home.addressText.getText().toString(), home.userLocation, AreaObject.AreaType.CURRENT);
            //Fetching the data from array
            OnDemandType onDemandType = home.onDemandAdapter.getType(index);

            /*Tracking OnDemand option click event*/
            try {
                JSONObject eventAttributes = new JSONObject()
                        .put("on_demand_type_name", onDemandType.getDisplayName());

                home.trackEvent("Action Select OnDemand Option", eventAttributes);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            /*End Tracking OnDemand option click event*/

            LastLocationPrefs.saveLastLocation(home, currentMyLocation);
            // Home's current location becomes a new LatLng with the area's coordinates, so it
            // matches the saved area.
            home.currentLocation = new LatLng(
                    currentMyLocation.location.latitude,
                    currentMyLocation.location.longitude);

            // Coming-soon types stop here, after the event is tracked and the location saved.
            if (!onDemandType.isComingSoon()) {

                // Type id 2 goes through commitLastLocation; every other id is saved again with
                // saveLastLocation.
                if (onDemandType.getId() == 2) {
                    LastLocationPrefs.commitLastLocation(home, currentMyLocation);
                } else {
                    LastLocationPrefs.saveLastLocation(home, currentMyLocation);
                }

                AppUtils.setShowOrdersClosed(home.getApplicationContext(), true);
                Intent orderingIntent = new Intent(home,
                        OnDemandOrdering.class);
                // The type is passed as a Gson JSON string under OnDemandObject, for the ordering
                // screen to read back.
                orderingIntent.putExtra("OnDemandObject", new com.google.gson.Gson().toJson(onDemandType));
                home.startActivity(orderingIntent);
            }
        }
    }
}
