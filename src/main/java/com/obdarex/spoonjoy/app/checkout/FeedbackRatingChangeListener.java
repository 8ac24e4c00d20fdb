package com.obdarex.spoonjoy.app.checkout;

import android.widget.RatingBar;

/**
 * Marks on the fragment that the rating bar moved, so FeedbackSubmitClickListener sends feedback
 * even when the comment is empty.
 */
class FeedbackRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final EmptyOrdersFragment fragment;

    FeedbackRatingChangeListener(EmptyOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        fragment.ratingChanged = true;
    }
}
