package com.obdarex.spoonjoy.app.checkout;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdarex.spoonjoy.app.activities.ContactVerification;

import org.json.JSONException;
import org.json.JSONObject;

class ResendCodeClickListener implements View.OnClickListener {
    final ContactVerificationFragment fragment;
    final RelativeLayout inputLayout;
    final RelativeLayout resendLayout;
    final CountDownTimer timer;

    ResendCodeClickListener(ContactVerificationFragment fragment, RelativeLayout inputLayout, RelativeLayout resendLayout, CountDownTimer timer) {
        this.fragment = fragment;
        this.inputLayout = inputLayout;
        this.resendLayout = resendLayout;
        this.timer = timer;
    }

    @Override
    public void onClick(View v) {
        // A JSON error while building the tracking event is only printed, and the resend still
        // goes ahead.
        try {
            ((ContactVerification) fragment.getActivity()).trackEvent("Action Resend Verification Code", new JSONObject().put("phone", fragment.contactNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Input and call-us layouts are disabled before the code is fetched again and the
        // countdown restarts.
        fragment.setResendEnabled(inputLayout, false);
        fragment.setCallUsEnabled(resendLayout, false);
        fragment.fetchContactNumber(true);
        timer.start();
    }
}
