/*
 * Dismisses its dialog, then opens the system settings screen in a new task from Home.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class OpenSettingsListener implements View.OnClickListener {

    final Home home;
    final Dialog dialog;

    OpenSettingsListener(Home home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.startActivity(intent);
    }
}
