/*
 * On click, dismisses the dialog it was given and opens the system settings screen.
 * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the held Context is not an Activity.
 */
package com.obdarex.spoonjoy.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Context context;

    OpenSettingsClickListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent settings = new Intent(android.provider.Settings.ACTION_SETTINGS);
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settings);
    }
}
