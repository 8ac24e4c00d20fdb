/*
 * Forwards each finished edit of the amount field to the payment fragment; the before and
 * on-change hooks stay empty.
 */
package com.obdarex.spoonjoy.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Restyles the preset buttons after every change to the amount.
 */
class AmountTextWatcher implements TextWatcher {
    final InitializePaymentFragment fragment;

    AmountTextWatcher(InitializePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged also fires for text set in code, so setting an amount programmatically
        // restyles the buttons too.
        fragment.updateButtonStyles();
    }
}
