package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

class OrderingRemoveClickListener implements View.OnClickListener
{
    final OnDemandOrderingAdapter adapter;
    final int position;
    final TextView overlay;

    OrderingRemoveClickListener(final OnDemandOrderingAdapter adapter, int position, TextView overlay)
    {
        this.adapter = adapter;
        this.position = position;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v)
    {
        String calendarId = adapter.items.get(position).getCalendarId();
        // Read before updateCart, so this is the count before removal. A count of 1 means this tap
        // empties the item, so the overlay fades out.
        int itemCount = adapter.cartManager.getQuantity(calendarId);

        adapter.fragment.updateCart(false,  adapter.items.get(position).getCalendarId());


        if(itemCount == 1) {
            overlay.startAnimation(AnimationUtils.loadAnimation(adapter.fragment.getActivity(), R.anim.fade_out));
        }
    }
}
