/*
 * Handles the submit tap on the empty-orders feedback form, choosing between sending feedback and
 * simply leaving.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final EmptyOrdersFragment fragment;
    final EditText commentInput;
    final RatingBar ratingBar;

    FeedbackSubmitClickListener(EmptyOrdersFragment fragment, EditText commentInput, RatingBar ratingBar) {
        this.fragment = fragment;
        this.commentInput = commentInput;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            Dialogs.createNoNetworkDialog(fragment.getActivity()).show();
        } else {
            // With no rating change and no comment text there is nothing to send, so the screen
            // closes instead. Example: rating untouched and comment "ok" sends "ok" with the bar's
            // current rating.
            if (!fragment.ratingChanged && commentInput.getText().length() <= 0) {
                fragment.getActivity().onBackPressed();
            } else {
                // The float rating is truncated to int, so 3.5 is sent as 3; the flag is reset so
                // a later send needs a new rating change or comment text.
                fragment.submitFeedback(commentInput.getText().toString(), (int) ratingBar.getRating());
                fragment.ratingChanged = false;
            }
        }
    }

}
