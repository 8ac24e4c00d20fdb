/*
 * Keeps the Verify button in step with whether the code field holds anything; only onTextChanged
 * does work, and the other two callbacks are left empty.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables Verify while the code field holds text, and disables it when the field is empty.
 */
class CodeTextWatcher implements TextWatcher {
    final ContactVerificationFragment fragment;
    final Button verifyButton;

    CodeTextWatcher(ContactVerificationFragment fragment, Button verifyButton) {
        this.fragment = fragment;
        this.verifyButton = verifyButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the full new text, not the change count, so deleting the last character gives
        // length 0 and disables the button even though count is 0.
        verifyButton.setEnabled(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
