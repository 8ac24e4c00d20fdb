package com.obdarex.spoonjoy.app.adapters;

import android.widget.TextView;

/**
 * View holder that caches the four text views of a checkout item row.
 */
class CheckoutItemHolder {
    TextView nameView;
    TextView priceView;
    TextView countView;
    TextView totalView;
}
