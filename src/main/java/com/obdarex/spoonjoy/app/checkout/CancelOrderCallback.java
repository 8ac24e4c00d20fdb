/*
 * Receives the result of an order cancellation request for OrderDetailsFragment and dismisses the
 * progress dialog in every outcome. On a confirmed cancellation it stores the returned delivery
 * status on the fragment's order and redraws the details. It also clears the shared ordered-items
 * list and updates the shared copy of the order. A refusal or a transport failure only shows a
 * toast.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.CancelOrderResponse;
import com.obdarex.spoonjoy.app.objects.DeliveryStatus;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CancelOrderCallback implements Callback {
    final OrderDetailsFragment owner;
    final Dialog dialog;

    CancelOrderCallback(OrderDetailsFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void success(Object responseObject, Response response) {
        // The unchecked cast assumes the request delivers a RetrofitResponse<CancelOrderResponse>.
        // Any other object fails here with a ClassCastException.
        handleCancelResponse((RetrofitResponse<CancelOrderResponse>) responseObject, response);
    }

    public void handleCancelResponse(final RetrofitResponse<CancelOrderResponse> retrofitResponse, final Response response) {
        DeliveryStatus deliveryStatus = retrofitResponse.getData().getDeliveryStatus();
        boolean orderCancelled = retrofitResponse.getData().getOrderCancelled();
        if (orderCancelled) {

            dialog.dismiss();
            // The status is set before showOrderDetails, so the redrawn screen and the shared copy
            // stored below both carry the new status.
            owner.order.setDeliveryStatus(deliveryStatus);
            owner.showOrderDetails(owner.order);
            owner.sharedOrderData.updateItemsInfo(new ArrayList<>()); // Reset ordered items
            owner.sharedOrderData.updateOrderDetails(owner.order.getOrderId(), owner.order);
            Toast.makeText(owner.context, "Order cancelled successfully", Toast.LENGTH_SHORT).show();

        } else {
            dialog.dismiss();
            String failureReason = retrofitResponse.getData().getReason();
            Toast.makeText(owner.context, "Failed : " + failureReason, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        dialog.dismiss();
        Toast.makeText(owner.context, "API CALL FAILED", Toast.LENGTH_SHORT).show();
    }
}
