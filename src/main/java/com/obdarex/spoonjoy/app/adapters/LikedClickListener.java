/*
 * Writes "1" for the row's product into the fragment's productLikes map and sets all four like
 * buttons at once, so the row always ends in the same state whatever it showed before.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

/**
 * Records a like ("1") for the row's product and shows the same pair as like state 1: likedButton
 * with dislikeButton.
 */
class LikedClickListener implements View.OnClickListener {
	
	final ManageSubscriptionAdapter adapter;
    /**
     * Index into adapter.items captured at construction; the key is read from that row when
     * tapped, not when bound.
     */
    final int position;
    final Button likedButton, likeButton, dislikedButton, dislikeButton;
    
    LikedClickListener(ManageSubscriptionAdapter adapter, int position, Button likedButton, Button likeButton, Button dislikedButton, Button dislikeButton) {
        this.adapter = adapter;
        this.position = position;
        this.likedButton = likedButton;
        this.likeButton = likeButton;
        this.dislikedButton = dislikedButton;
        this.dislikeButton = dislikeButton;
    }

	@Override
	public void onClick(View view) {
		// Overwrites any earlier choice stored under this product key.
		adapter.fragment.productLikes.put(adapter.items[position][0], "1");
		// likeButton and dislikedButton end hidden, leaving one like and one dislike button
		// visible.
		likedButton.setVisibility(View.VISIBLE);
		likeButton.setVisibility(View.GONE);
		dislikedButton.setVisibility(View.GONE);
		dislikeButton.setVisibility(View.VISIBLE);
	}
}
