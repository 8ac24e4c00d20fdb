/*
 * Keeps a row's like choice in the fragment's productLikes, keyed by the first column of the
 * adapter's items at the row's position, and leaves exactly two of the row's four buttons showing.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

/**
 * Has the same effect as DislikedClickListener. Whichever dislike button is tapped, "0" is
 * stored and the row ends with likeButton and dislikedButton visible.
 */
class DislikeClickListener implements View.OnClickListener
{
    final ManageSubscriptionAdapter adapter;
    /**
     * Fixed when the listener is made, so a row bound to another position needs a new listener, or
     * the tap would store under the old product's key.
     */
    final int position;
    final Button likedButton, likeButton, dislikedButton, dislikeButton;

    DislikeClickListener(ManageSubscriptionAdapter adapter, int position, Button likedButton, Button likeButton, Button dislikedButton, Button dislikeButton)
    {
        this.adapter = adapter;
        this.position = position;
        this.likedButton = likedButton;
        this.likeButton = likeButton;
        this.dislikedButton = dislikedButton;
        this.dislikeButton = dislikeButton;
    }

    @Override
    public void onClick(View view) {
        // put replaces whatever "1" or "0" the key held, so the map keeps one choice per product.
        adapter.fragment.productLikes.put(adapter.items[position][0], "0");
        likedButton.setVisibility(View.GONE);
        likeButton.setVisibility(View.VISIBLE);
        dislikedButton.setVisibility(View.VISIBLE);
        dislikeButton.setVisibility(View.GONE);
    }
}
