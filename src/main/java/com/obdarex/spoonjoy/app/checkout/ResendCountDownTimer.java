/*
 * Counts down the wait before Resend and Call us become usable, then enables both through the
 * fragment.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.os.CountDownTimer;
import android.widget.RelativeLayout;

class ResendCountDownTimer extends CountDownTimer {
    final ContactVerificationFragment fragment;

    final RelativeLayout resendButton;
    final RelativeLayout callUsButton;

    ResendCountDownTimer(ContactVerificationFragment fragment, long time, long interval, RelativeLayout resendButton, RelativeLayout callUsButton) {
        super(time, interval);
        this.fragment = fragment;
        this.resendButton = resendButton;
        this.callUsButton = callUsButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The fragment may already be detached when the timer ends. The styling needs its
        // resources, so it is skipped in that case.
        if (fragment.getActivity() != null) {
            fragment.setResendEnabled(resendButton, true);
            fragment.setCallUsEnabled(callUsButton, true);
        }
    }
}
