package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

class ToggleLayoutClickListener implements View.OnClickListener {
    final OrderDetailsFragment owner;
    final LinearLayout progressLayout;
    final LinearLayout contentLayout;
    final Dialog dialog;

    ToggleLayoutClickListener(OrderDetailsFragment f, LinearLayout p, LinearLayout c, Dialog d) {
        owner = f;
        progressLayout = p;
        contentLayout = c;
        dialog = d;
    }

    /**
     * Hides the dialog's progress layout and shows its content layout, then passes the dialog to
     * cancelOrder2.
     */
    @Override
    public void onClick(View v) {
        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        owner.cancelOrder2(dialog);
    }
}
