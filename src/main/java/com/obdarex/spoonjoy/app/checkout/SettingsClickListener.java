/*
 * Click handler for a dialog button: dismisses the dialog, then opens the system settings screen
 * through the fragment.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final OrderSummaryFragment fragment;
    final Dialog dialog;

    SettingsClickListener(OrderSummaryFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View newView) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Starts settings as a new task instead of inside the app's current task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
