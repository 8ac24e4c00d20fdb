/*
 * Hides the soft keyboard of the feedback fragment's activity when the view it is attached to, the
 * feedback screen's root, is tapped.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

import com.obdarex.spoonjoy.app.utils.AppUtils;

class HideKeyboardClickListener implements View.OnClickListener {
    final EmptyOrdersFragment fragment;

    HideKeyboardClickListener(EmptyOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(fragment.getActivity());
    }
}
