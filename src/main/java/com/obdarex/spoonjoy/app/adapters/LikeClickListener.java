/*
 * Stores a like for one row's product in the fragment's productLikes map, keyed by column 0 of the
 * adapter's items at the row's position, and flips the row's buttons to the liked pair.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

/**
 * Does exactly what LikedClickListener does, so either like button leaves "1" stored and the row
 * showing likedButton and dislikeButton.
 */
class LikeClickListener implements View.OnClickListener
{
    /**
     * Kept to reach both the fragment's map and the items array when tapped.
     */
    final ManageSubscriptionAdapter adapter;
    final int position;
    final Button likedButton, likeButton, dislikedButton, dislikeButton;

    LikeClickListener(ManageSubscriptionAdapter adapter, int position, Button likedButton, Button likeButton, Button dislikedButton, Button dislikeButton)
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
        // Replaces a stored "0" or an earlier "1", so each product key holds only its latest
        // choice.
        adapter.fragment.productLikes.put(adapter.items[position][0], "1");
        likedButton.setVisibility(View.VISIBLE);
        likeButton.setVisibility(View.GONE);
        dislikedButton.setVisibility(View.GONE);
        dislikeButton.setVisibility(View.VISIBLE);
    }
}
