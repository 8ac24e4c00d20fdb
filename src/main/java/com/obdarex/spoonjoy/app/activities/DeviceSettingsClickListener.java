/*
 * Handles a click in a dialog owned by MainActivity: it closes the dialog first, then opens the
 * system settings screen in a new task through the activity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class DeviceSettingsClickListener
        implements View.OnClickListener
{
    final MainActivity activity;
    final Dialog dialog;

    DeviceSettingsClickListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        this.dialog.dismiss();
        Intent i = new Intent("android.settings.SETTINGS");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(i);
    }
}
