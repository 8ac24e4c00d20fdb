/*
 * Carries no behavior: its fourteen fields start null and are filled by whatever code inflates the
 * order row. They are package-private, so only code in the adapters package can read them.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Cached views for one order history row, stored as the row's tag.
 */
class OrderViewHolder {
    TextView typeText;
    TextView dateText;
    TextView timeSlotText;
    TextView itemsCountText;
    TextView totalPriceText;
    RelativeLayout metaDataLayout;
    LinearLayout totalLayout;
    LinearLayout minusLayout;
    LinearLayout prepaidLayout;
    LinearLayout equalLayout;
    LinearLayout dueLayout;
    LinearLayout detailsLayout;
    LinearLayout deliveryBoyLayout;
    LinearLayout deliveryUpdateLayout;
}
