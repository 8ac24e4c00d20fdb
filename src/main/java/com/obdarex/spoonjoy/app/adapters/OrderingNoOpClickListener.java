/*
 * Click listener whose onClick does nothing; the adapter reference it keeps is never read.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;

class OrderingNoOpClickListener implements View.OnClickListener
{
    final OnDemandOrderingAdapter adapter;

    OrderingNoOpClickListener(final OnDemandOrderingAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
    }
}
