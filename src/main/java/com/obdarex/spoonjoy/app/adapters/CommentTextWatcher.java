/*
 * Records a comment for one order item after every edit. Each change builds a fresh FeedbackItem
 * from the current text and rating bar, then replaces that item's entry in the adapter's
 * feedbackByItem map.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RatingBar;

import com.obdarex.spoonjoy.app.objects.FeedbackItem;
import com.obdarex.spoonjoy.app.objects.LastOrderItem;

class CommentTextWatcher implements TextWatcher {

    final FeedbackAdapter adapter;
    final LastOrderItem item;
    final RatingBar ratingBar;

    CommentTextWatcher(FeedbackAdapter adapter, LastOrderItem item, RatingBar ratingBar) {
        this.adapter = adapter;
        this.item = item;
        this.ratingBar = ratingBar;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        FeedbackItem feedbackItem = new FeedbackItem();
        feedbackItem.setComment(editable.toString());
        feedbackItem.setOrderId(item.getOrderId());
        feedbackItem.setProductId(item.getProductId());
        // The float rating is truncated, so 3.5 stars is stored as 3.
        feedbackItem.setRating((int) ratingBar.getRating());
        // Any edit marks the item as not skipped, even one that clears the text to an empty
        // comment.
        feedbackItem.setSkipped(false);
        adapter.feedbackByItem.put(item, feedbackItem);
    }
}
