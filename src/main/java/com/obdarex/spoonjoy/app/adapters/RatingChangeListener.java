/*
 * Records a star rating for one ordered product in the adapter's feedbackByItem map, keyed by its
 * LastOrderItem. An existing entry gets the new rating and is marked as not skipped. Otherwise a
 * new FeedbackItem is built from the order and product ids, the current comment text and the
 * rating.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.widget.EditText;
import android.widget.RatingBar;

import com.obdarex.spoonjoy.app.objects.FeedbackItem;
import com.obdarex.spoonjoy.app.objects.LastOrderItem;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final FeedbackAdapter adapter;
    final LastOrderItem orderItem;
    final EditText commentInput;

    RatingChangeListener(FeedbackAdapter adapter, LastOrderItem orderItem, EditText commentInput){

        this.adapter = adapter;
        this.orderItem = orderItem;
        this.commentInput = commentInput;
    }
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        FeedbackItem item = adapter.feedbackByItem.get(orderItem);
        if(item!=null){
            // The cast drops any fraction, so 3.5 stars is stored as 3.
            item.setRating((int)ratingBar.getRating());
            item.setSkipped(false);
        }
        else{
            item = new FeedbackItem();
            // Only a new entry copies the comment box text; an existing entry keeps whatever
            // comment it already holds.
            item.setComment(commentInput.getText().toString());
            item.setOrderId(orderItem.getOrderId());
            item.setProductId(orderItem.getProductId());
            item.setRating((int)ratingBar.getRating());
            item.setSkipped(false);
        }
        adapter.feedbackByItem.put(orderItem, item);
    }
}
