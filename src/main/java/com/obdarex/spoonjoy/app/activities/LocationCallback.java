/*
 * Finishes a location sync for SubscriptionTypeSelect. On success it records the area's location
 * as last synced, dismisses the progress dialog and shows the subscription list for that area. On
 * failure it dismisses the dialog, shows an error toast and finishes the activity, so the user
 * leaves the screen instead of seeing a stale list.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.api.UserSyncCallback;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;

class LocationCallback implements UserSyncCallback {
    final SubscriptionTypeSelect activity;
    final AreaObject area;
    final ProgressDialog progressDialog;

    LocationCallback(SubscriptionTypeSelect activity, AreaObject area, ProgressDialog progressDialog) {
        this.activity = activity;
        this.area = area;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        SubscriptionSync.saveLastSyncedLocation(this.activity, this.area.location);
        this.progressDialog.dismiss();
        this.activity.showSubscriptionList(this.area);
    }

    @Override
    public void onFailure() {
        this.progressDialog.dismiss();
        Toast.makeText(this.activity, "Some error occurred! Please try again later!", Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
