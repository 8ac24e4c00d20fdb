/*
 * Handles the submit tap on the meal-feedback screen: with a network it sends the ratings, and
 * without one it shows the no-network dialog and sends nothing.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

class FeedbackSubmitButtonListener implements View.OnClickListener {
    final MealFeedbackFragment fragment;

    FeedbackSubmitButtonListener(MealFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // Clearing the flag first makes FeedbackSubmitCallback show the thank-you toast and
            // stops submitPendingFeedback from sending again.
            fragment.feedbackPending = false;
            fragment.submitFeedback();
        } else {
            Dialogs.createNoNetworkDialog(fragment.getActivity()).show();
        }
    }
}
