/*
 * Marks a row's product disliked in the fragment's productLikes map, whose key is
 * items[position][0] of the adapter, and sets the four buttons' visibility to match.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

/**
 * Records a dislike ("0") for the row's product and shows the same pair as like state 0: likeButton
 * with dislikedButton.
 */
class DislikedClickListener implements View.OnClickListener
{
    final ManageSubscriptionAdapter adapter;
    /**
     * Row index read into adapter.items on every tap, so it must still match the row the buttons
     * belong to.
     */
    final int position;
    final Button likedButton, likeButton, dislikedButton, dislikeButton;

    DislikedClickListener(ManageSubscriptionAdapter adapter, int position, Button likedButton, Button likeButton, Button dislikedButton, Button dislikeButton)
    {
        this.adapter = adapter;
        this.position = position;
        this.likedButton = likedButton;
        this.likeButton = likeButton;
        this.dislikedButton = dislikedButton;
        this.dislikeButton = dislikeButton;
    }

    @Override
    public void onClick(View view)
    {
        // Replaces any earlier like stored under this product key.
        adapter.fragment.productLikes.put(adapter.items[position][0], "0");
        // Each call sets all four buttons, so the outcome does not depend on which were visible
        // before; likedButton and dislikeButton end hidden.
        likedButton.setVisibility(View.GONE);
        likeButton.setVisibility(View.VISIBLE);
        dislikedButton.setVisibility(View.VISIBLE);
        dislikeButton.setVisibility(View.GONE);
    }
}
