/*
 * Runs the retry action kept in LoadingDisplayFragment's static retryCallback when ErrorFragment's
 * retry button is clicked. That field is set by ErrorFragment.newInstance.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ErrorFragment fragment;

    RetryClickListener(ErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoadingDisplayFragment.retryCallback.perform();
    }
}
