/*
 * Handles a Google sign-in error on MainActivity: a Play services availability problem shows the
 * library's error dialog, and a user-recoverable auth error starts the recovery screen. Both use
 * request code 1002, so the outcome returns through MainActivity's activity result; any other
 * exception type is ignored.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

class AuthErrorRunnable implements Runnable {
    final MainActivity activity;
    final Exception error;

    AuthErrorRunnable(MainActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        if (error instanceof GooglePlayServicesAvailabilityException) {
            int statusCode = ((GooglePlayServicesAvailabilityException) error).getConnectionStatusCode();
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(statusCode,
                    activity,
                    1002);
            errorDialog.show();

        } else if (error instanceof UserRecoverableAuthException) {
            // The user has to resolve the problem through the UI started by this intent.
            Intent recover = ((UserRecoverableAuthException) error).getIntent();
            activity.startActivityForResult(recover, 1002);
        }
    }
}
