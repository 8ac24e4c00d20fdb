package com.obdarex.spoonjoy.app.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Makes the positive and negative buttons equal width once the alert is shown.
 */
final class ButtonWeightListener implements DialogInterface.OnShowListener {

    final AlertDialog dialog;

    ButtonWeightListener(AlertDialog adialog) {
        dialog = adialog;
    }

    /**
     * Both buttons' params are cast to LinearLayout params, so the button bar must be a
     * LinearLayout.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button b1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button b2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) b1.getLayoutParams();
        params1.weight = 1.0f;
        params1.width = LinearLayout.LayoutParams.MATCH_PARENT;

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) b2.getLayoutParams();
        params2.weight = 1.0f;
        params2.width = LinearLayout.LayoutParams.MATCH_PARENT;

        b1.setLayoutParams(params1);
        b2.setLayoutParams(params2);
    }
}
