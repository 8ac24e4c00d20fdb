/*
 * Makes the phone field focusable in touch mode on any touch, undoing the prefill lock, and
 * returns false so the touch is still handled normally.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.MotionEvent;
import android.view.View;

class ContactEditTouchListener implements View.OnTouchListener {
    final ContactNumberEntryFragment fragment;

    ContactEditTouchListener(ContactNumberEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.phoneEditText.setFocusableInTouchMode(true);
        return false;
    }
}
