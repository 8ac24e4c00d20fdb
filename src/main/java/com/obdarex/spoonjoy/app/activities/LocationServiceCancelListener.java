/*
 * Handles cancelling the location dialog: with a network connection the dialog closes and
 * MainActivity's login layout is shown in place of the progress holder; without one the dialog
 * closes and the activity finishes.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.obdarex.spoonjoy.app.utils.NetworkUtils;

class LocationServiceCancelListener
        implements DialogInterface.OnCancelListener
{

    final Dialog dialog;
    final MainActivity activity;

    LocationServiceCancelListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onCancel(DialogInterface dialog)
    {
        if (NetworkUtils.isNetworkAvailable(this.activity))
        {
            this.dialog.dismiss();

            activity.loginLayout.setVisibility(View.VISIBLE);
            activity.progressBarHolder.setVisibility(View.GONE);
        }
        else
        {
            this.dialog.dismiss();
            this.activity.finish();
        }
    }
}
