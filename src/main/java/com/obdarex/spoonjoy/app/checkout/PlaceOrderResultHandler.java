/*
 * Handles the order response on the UI thread after PlaceOrderTask posts it. A status of "1"
 * counts as success: the order is tracked with its item count and time slot, a toast is shown, a
 * DataSyncTask starts on a new thread, and OrderSuccessSubscription opens with the details as
 * extras. Any other status shows the server's message if one is present. On every path the order
 * button is reset at the end.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.activities.OrderSuccessSubscription;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceOrderResultHandler implements Runnable {
    final PlaceOrderTask task;
    final JSONObject response;

    PlaceOrderResultHandler(PlaceOrderTask task, JSONObject response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Status is compared as a string. A missing status throws and jumps to the catch, and
            // the button is still reset after it.
            if (response.getString("status").equals("1")) {
                try {
                    ((BaseActivity)task.fragment.getActivity()).trackEvent("Action Subscription Order Placed",
                            new JSONObject().put("quantity", task.fragment.cart.getProductSubscriptionPreferences().size())
                                    .put("time_slot", task.fragment.cart.getTimeSlotId()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                task.fragment.updatePlaceOrderVisibility();
                Toast.makeText(task.fragment.getActivity(), "Placed Order Successfully!", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(task.fragment.getActivity(), OrderSuccessSubscription.class);
                Bundle extras = new Bundle();
                // A missing message becomes an empty string instead of aborting the success path.
                String msg = "";
                try {
                    msg = response.getString("message");
                } catch (JSONException e) {
                }
                extras.putString("message", msg);
                // Only "1" reaches this line, so the status extra is always 1.
                int status = Integer.parseInt(response.getString("status"));
                extras.putInt("status", status);
                extras.putInt("count",task.fragment.cart.getProductSubscriptionPreferences().size());
                // The time extra holds the spinner's selected text.
                extras.putString("time", task.fragment.timeSpinner.getSelectedItem().toString());
                extras.putParcelable("subscription_type", task.fragment.subscriptionType);
                extras.putString("primaryMessage", "You have been successfully subscribed \nWe will deliver one of the items from your preference list on a daily basis");
                intent.putExtras(extras);
                DataSyncTask syncTask = new DataSyncTask(task.fragment.getActivity(), 2);
                Thread syncThread = new Thread(syncTask, "thread");
                syncThread.start();
                task.fragment.getActivity().startActivity(intent);
            } else if (response.has("message")) {
                Toast.makeText(task.fragment.getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("info", e.toString());
        }
        // Runs on every path, so the button is usable again after success, failure or an
        // exception.
        task.fragment.placeOrderButton.setText("Place Order");
        task.fragment.placeOrderButton.setEnabled(true);
    }
}
