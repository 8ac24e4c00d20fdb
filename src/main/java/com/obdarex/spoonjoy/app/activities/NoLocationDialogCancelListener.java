/*
 * Decides what cancelling the no-location dialog does for MainActivity. If the network location
 * provider has been turned on, the activity retries. Otherwise it closes.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.content.DialogInterface;

class NoLocationDialogCancelListener
        implements DialogInterface.OnCancelListener
{
    /**
     * Both branches dismiss this stored dialog, not the interface passed to onCancel.
     */
    final Dialog dialog;
    final MainActivity activity;

    NoLocationDialogCancelListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * With the network provider on, the dialog closes and the activity's start logic runs again to
     * retry. Otherwise the activity closes.
     */
    public void onCancel(DialogInterface dialog)
    {
        if (this.activity.isNetworkProviderEnabled())
        {
            this.dialog.dismiss();
            this.activity.onStart();
        }
        else
        {
            this.dialog.dismiss();
            this.activity.finish();
        }
    }
}
