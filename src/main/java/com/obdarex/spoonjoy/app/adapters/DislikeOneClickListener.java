package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

/**
 * Records a dislike ("0") for the row's product and shows the same pair as like state 0: likeTwo
 * with dislikeOne.
 */
class DislikeOneClickListener implements View.OnClickListener
{
    final ManageSubscriptionAdapter adapter;
    final int position;
    final Button likeOne, likeTwo, dislikeOne, dislikeTwo;

    DislikeOneClickListener(ManageSubscriptionAdapter adapter, int position, Button likeOne, Button likeTwo, Button dislikeOne, Button dislikeTwo)
    {
        this.adapter = adapter;
        this.position = position;
        this.likeOne = likeOne;
        this.likeTwo = likeTwo;
        this.dislikeOne = dislikeOne;
        this.dislikeTwo = dislikeTwo;
    }

    @Override
    public void onClick(View view)
    {
        // Replaces any earlier like stored under this product key.
        adapter.fragment.productLikes.put(adapter.items[position][0], "0");
        likeOne.setVisibility(View.GONE);
        likeTwo.setVisibility(View.VISIBLE);
        dislikeOne.setVisibility(View.VISIBLE);
        dislikeTwo.setVisibility(View.GONE);
    }
}
