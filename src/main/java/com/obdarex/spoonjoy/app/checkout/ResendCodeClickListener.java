/*
 * Handles the resend code button. It records an event with fragment.contactNumber, disables both
 * the resend and call-us layouts, asks the fragment to fetch again with true as its argument, and
 * restarts the countdown timer it was given.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdarex.spoonjoy.app.activities.ContactVerification;

import org.json.JSONException;
import org.json.JSONObject;

class ResendCodeClickListener implements View.OnClickListener {
    final ContactVerificationFragment fragment;
    final RelativeLayout resendButton;
    final RelativeLayout callUsButton;
    final CountDownTimer timer;

    ResendCodeClickListener(ContactVerificationFragment fragment, RelativeLayout resendButton, RelativeLayout callUsButton, CountDownTimer timer) {
        this.fragment = fragment;
        this.resendButton = resendButton;
        this.callUsButton = callUsButton;
        this.timer = timer;
    }

    @Override
    public void onClick(View v) {
        // The host must be a ContactVerification activity. A JSONException skips only the event,
        // and the resend still proceeds.
        try {
            ((ContactVerification) fragment.getActivity()).trackEvent("Action Resend Verification Code", new JSONObject().put("phone", fragment.contactNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resend and call-us layouts are disabled before the code is fetched again and the
        // countdown restarts.
        fragment.setResendEnabled(resendButton, false);
        fragment.setCallUsEnabled(callUsButton, false);
        fragment.fetchContactNumber(true);
        timer.start();
    }
}
