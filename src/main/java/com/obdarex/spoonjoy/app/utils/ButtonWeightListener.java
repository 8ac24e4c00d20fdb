/*
 * Makes an AlertDialog's positive and negative buttons share the button row equally, which only
 * works once the dialog is showing and its buttons are laid out.
 */
package com.obdarex.spoonjoy.app.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

final class ButtonWeightListener implements DialogInterface.OnShowListener {

    final AlertDialog dialog;

    ButtonWeightListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        // The casts need both buttons to sit in a LinearLayout. With weight 1 and MATCH_PARENT
        // width on each, the two buttons split the row evenly.
        LinearLayout.LayoutParams positiveParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        positiveParams.weight = 1.0f;
        positiveParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

        LinearLayout.LayoutParams negativeParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        negativeParams.weight = 1.0f;
        negativeParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

        positiveButton.setLayoutParams(positiveParams);
        negativeButton.setLayoutParams(negativeParams);
    }
}
