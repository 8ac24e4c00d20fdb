/*
 * Handles the select button of a subscription product row. It logs a tracking event with the
 * product's name and id, asks the fragment to refresh preferences as subscribed, records the
 * product subscription id in the adapter's shared set, and swaps the buttons to show the selected
 * state.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeClickListener implements View.OnClickListener {
    final SubscriptionProductAdapter adapter;
    final int position;
    final Button selectedButton;
    final Button selectButton;

    SubscribeClickListener(SubscriptionProductAdapter adapter, int position, Button selectedButton, Button selectButton) {
        this.adapter = adapter;
        this.position = position;
        this.selectedButton = selectedButton;
        this.selectButton = selectButton;
    }

    @Override
    public void onClick(View v) {
        // track event
        try {
            JSONObject selectItemJson = new JSONObject().put("product_name", adapter.getItem(position).getName())
                    .put("product_id", adapter.getItem(position).getId());
            // A JSON failure only prints its stack trace and does not stop the subscription step
            // below.
            adapter.fragment.trackEvent("Action Subscription Select Item", selectItemJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            adapter.fragment.refreshPreferences(true, adapter.getItem(position).getSubscriptionId(),
                    adapter.getItem(position).getProductSubscriptionId());
            // Adding the id to subscribedIds makes later getView calls show this row as selected.
            // If refreshPreferences throws, the set and buttons stay unchanged and the exception
            // goes to Crashlytics.
            adapter.subscribedIds.add(adapter.getItem(position).getProductSubscriptionId());
            // update the buttons
            selectedButton.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.GONE);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
