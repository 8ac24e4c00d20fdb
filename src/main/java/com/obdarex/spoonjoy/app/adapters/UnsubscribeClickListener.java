/*
 * Handles the selected button of a subscription product row, reversing SubscribeClickListener. It
 * asks the fragment to refresh preferences as unsubscribed, removes the product subscription id
 * from the adapter's shared set, and swaps the buttons back to select. Unlike subscribing, it logs
 * no tracking event. If refreshPreferences throws, the set and buttons stay as they were and the
 * exception goes to Crashlytics.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;

class UnsubscribeClickListener implements View.OnClickListener {
    final SubscriptionProductAdapter adapter;
    final int position;
    final Button selectedButton;
    final Button selectButton;

    UnsubscribeClickListener(SubscriptionProductAdapter adapter, int position, Button selectedButton, Button selectButton) {
        this.adapter = adapter;
        this.position = position;
        this.selectedButton = selectedButton;
        this.selectButton = selectButton;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.fragment.refreshPreferences(false, adapter.getItem(position).getSubscriptionId(),
                    adapter.getItem(position).getProductSubscriptionId());
            adapter.subscribedIds.remove(adapter.getItem(position).getProductSubscriptionId());
            // update the buttons
            selectedButton.setVisibility(View.GONE);
            selectButton.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
