/*
 * Lets a user on the contact verification screen ask for a call instead of a code. It shares the
 * resend layout and a countdown timer handed over by the fragment that built it. An analytics
 * event carrying fragment.contactNumber is sent before the dial intent.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdarex.spoonjoy.app.activities.ContactVerification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the dialer, then disables the resend layout and starts the countdown.
 */
class CallUsClickListener implements View.OnClickListener {
    final ContactVerificationFragment fragment;
    final RelativeLayout resendButton;
    final CountDownTimer timer;

    CallUsClickListener(ContactVerificationFragment fragment, RelativeLayout resendButton, CountDownTimer timer) {
        this.fragment = fragment;
        this.resendButton = resendButton;
        this.timer = timer;
    }

    @Override
    public void onClick(View v) {
        // The host must be a ContactVerification activity. A JSONException here skips only the
        // event, and the dial still happens.
        try {
            ((ContactVerification) fragment.getActivity()).trackEvent("Action Phone Verification Call Us", new JSONObject().put("phone", fragment.contactNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ACTION_DIAL opens the dialer with the number filled in, but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+911234567890"));
        fragment.startActivity(intent);
        fragment.setResendEnabled(resendButton, false);
        timer.start();
    }
}
