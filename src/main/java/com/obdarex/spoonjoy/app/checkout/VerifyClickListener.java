/*
 * Forwards a verify button click to ContactVerificationFragment.verifyCode, which checks the
 * network and submits the code.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {
    final ContactVerificationFragment fragment;

    VerifyClickListener(ContactVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.verifyCode();
    }
}
