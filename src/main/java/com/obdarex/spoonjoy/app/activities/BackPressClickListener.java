/*
 * Click listener that sends any click on its view to the given OnDemandOrdering's onBackPressed,
 * so the view acts like the Back key.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final OnDemandOrdering ordering;

    BackPressClickListener(OnDemandOrdering ordering) {
        this.ordering = ordering;
    }

    @Override
    public void onClick(View v) {
        ordering.onBackPressed();

    }
}
