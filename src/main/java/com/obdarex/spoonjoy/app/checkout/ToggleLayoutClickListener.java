/*
 * Keeps the cancellation dialog and its two layouts, so that a tap can switch the dialog to its
 * progress view and start cancelOrder on the owning fragment with that same dialog.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

class ToggleLayoutClickListener implements View.OnClickListener {
    final OrderDetailsFragment owner;
    final LinearLayout contentLayout;
    final LinearLayout progressLayout;
    final Dialog dialog;

    ToggleLayoutClickListener(OrderDetailsFragment owner, LinearLayout contentLayout, LinearLayout progressLayout, Dialog dialog) {
        this.owner = owner;
        this.contentLayout = contentLayout;
        this.progressLayout = progressLayout;
        this.dialog = dialog;
    }

    /**
     * Hides the dialog's content layout and shows its progress layout, then passes the dialog to
     * cancelOrder.
     */
    @Override
    public void onClick(View v) {
        contentLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        owner.cancelOrder(dialog);
    }
}
