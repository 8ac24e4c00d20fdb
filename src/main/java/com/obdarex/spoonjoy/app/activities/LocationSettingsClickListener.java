/*
 * Handles the dialog choice to turn on location: it records an "Action Location Pop-up" event with
 * location_manual false, closes the dialog and opens the system location settings. A JSON failure
 * only prints a stack trace, so the dialog still closes and the settings still open.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class LocationSettingsClickListener
        implements View.OnClickListener
{
    final Dialog dialog;
    final MainActivity activity;

    LocationSettingsClickListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }


    public void onClick(View v)
    {
        try {
            JSONObject properties = new JSONObject();
            properties.put("location_manual", false);
            this.activity.trackEvent("Action Location Pop-up", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.dialog.dismiss();
        Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.activity.startActivity(i);
    }
}
