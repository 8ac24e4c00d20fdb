/*
 * Watches the phone field. The first change tracks one attempt event, and reaching exactly 10
 * characters hides the keyboard and reports the number. Any other length disables Next.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdarex.spoonjoy.app.activities.ContactVerification;
import com.obdarex.spoonjoy.app.utils.AppUtils;

class ContactNumberTextWatcher implements TextWatcher {
    final ContactNumberEntryFragment fragment;

    ContactNumberTextWatcher(ContactNumberEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag lives on the fragment and is reset per view, so only one event is sent per
        // view. The cast requires the host to be a ContactVerification.
        if(!fragment.hasTrackedAttempt) {
            ((ContactVerification)fragment.getActivity()).trackEvent("Action Enter Number Attempt", null);
            fragment.hasTrackedAttempt = true;
        }
        // For example, typing the tenth character reports the number at once with no Next tap, and
        // deleting back to 9 disables Next.
        if(s.length() == 10){
            AppUtils.hideKeyboard(fragment.getActivity(), fragment.phoneEditText);
            fragment.callback.onNumberEntered(s.toString());
        }else{
            fragment.nextButton.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
