/*
 * Switches the login screen between busy and idle: true disables the Facebook, Google and native
 * login buttons and shows the login progress bar, while false enables them and hides it. It
 * changes views, so it must run on the main thread, and a null flag throws at unboxing.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

class SetControlsEnabledRunnable
        implements Runnable
{
    final Boolean showProgress;
    final MainActivity activity;

    SetControlsEnabledRunnable(MainActivity activity, Boolean showProgress)
    {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    public void run()
    {
        if (this.showProgress.booleanValue())
        {
            this.activity.facebookLoginButton.setEnabled(false);
            this.activity.googleLoginButton.setEnabled(false);
            this.activity.nativeLoginButton.setEnabled(false);
            this.activity.loginProgressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            this.activity.facebookLoginButton.setEnabled(true);
            this.activity.googleLoginButton.setEnabled(true);
            this.activity.nativeLoginButton.setEnabled(true);
            this.activity.loginProgressBar.setVisibility(View.GONE);
        }
    }
}
