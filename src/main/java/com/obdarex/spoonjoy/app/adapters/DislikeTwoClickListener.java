package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

/**
 * Has the same effect as DislikeOneClickListener. Whichever dislike button is tapped, "0" is
 * stored and the row ends with likeTwo and dislikeOne visible.
 */
class DislikeTwoClickListener implements View.OnClickListener
{
    final ManageSubscriptionAdapter adapter;
    final int position;
    final Button likeOne, likeTwo, dislikeOne, dislikeTwo;

    DislikeTwoClickListener(ManageSubscriptionAdapter adapter, int position, Button likeOne, Button likeTwo, Button dislikeOne, Button dislikeTwo)
    {
        this.adapter = adapter;
        this.position = position;
        this.likeOne = likeOne;
        this.likeTwo = likeTwo;
        this.dislikeOne = dislikeOne;
        this.dislikeTwo = dislikeTwo;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.productLikes.put(adapter.items[position][0], "0");
        likeOne.setVisibility(View.GONE);
        likeTwo.setVisibility(View.VISIBLE);
        dislikeOne.setVisibility(View.VISIBLE);
        dislikeTwo.setVisibility(View.GONE);
    }
}
