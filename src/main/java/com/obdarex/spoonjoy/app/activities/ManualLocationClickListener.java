/*
 * Handles the dialog choice to enter a location by hand: it records the location pop-up event with
 * location_manual true, closes the dialog and calls MainActivity's openLocationSearch with 105.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ManualLocationClickListener
        implements View.OnClickListener
{
    final MainActivity activity;
    final Dialog dialog;

    ManualLocationClickListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        try {
            JSONObject properties = new JSONObject();
            properties.put("location_manual", true);
            this.activity.trackEvent("Action Location Pop-up", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.dialog.dismiss();
        this.activity.openLocationSearch(105);
    }
}
