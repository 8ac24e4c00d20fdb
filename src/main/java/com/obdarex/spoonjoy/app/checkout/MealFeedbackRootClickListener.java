/*
 * Hides the soft keyboard when the user taps the meal-feedback root view rather than a control
 * that consumes the tap.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

import com.obdarex.spoonjoy.app.utils.AppUtils;

class MealFeedbackRootClickListener implements View.OnClickListener {
    final MealFeedbackFragment fragment;

    MealFeedbackRootClickListener(MealFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(fragment.getActivity());
    }
}
