package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

/**
 * Records a like ("1") for the row's product and shows the same pair as like state 1: likeOne with
 * dislikeTwo.
 */
class LikeOneClickListener implements View.OnClickListener {
	
	final ManageSubscriptionAdapter adapter;
    final int position;
    final Button likeOne, likeTwo, dislikeOne, dislikeTwo;
    
    LikeOneClickListener(ManageSubscriptionAdapter adapter, int position, Button likeOne, Button likeTwo, Button dislikeOne, Button dislikeTwo) {
        this.adapter = adapter;
        this.position = position;
        this.likeOne = likeOne;
        this.likeTwo = likeTwo;
        this.dislikeOne = dislikeOne;
        this.dislikeTwo = dislikeTwo;
    }

	@Override
	public void onClick(View view) {
		// Overwrites any earlier choice stored under this product key.
		adapter.fragment.productLikes.put(adapter.items[position][0], "1");
		likeOne.setVisibility(View.VISIBLE);
		likeTwo.setVisibility(View.GONE);
		dislikeOne.setVisibility(View.GONE);
		dislikeTwo.setVisibility(View.VISIBLE);
	}
}
