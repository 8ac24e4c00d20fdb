package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

/**
 * Does exactly what LikeOneClickListener does, so either like button leaves "1" stored and the row
 * showing likeOne and dislikeTwo.
 */
class LikeTwoClickListener implements View.OnClickListener
{
    final ManageSubscriptionAdapter adapter;
    final int position;
    final Button likeOne, likeTwo, dislikeOne, dislikeTwo;

    LikeTwoClickListener(ManageSubscriptionAdapter adapter, int position, Button likeOne, Button likeTwo, Button dislikeOne, Button dislikeTwo)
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
        adapter.fragment.productLikes.put(adapter.items[position][0], "1");
        likeOne.setVisibility(View.VISIBLE);
        likeTwo.setVisibility(View.GONE);
        dislikeOne.setVisibility(View.GONE);
        dislikeTwo.setVisibility(View.VISIBLE);
    }
}
