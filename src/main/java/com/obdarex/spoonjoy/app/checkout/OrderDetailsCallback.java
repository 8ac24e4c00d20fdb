/*
 * Applies the order-details reply to OrderDetailsFragment. On success it stores the order and
 * cancellation number, shares the order through SharedOrderData, and renders it. Otherwise it
 * shows an error message, passing the fragment along with it.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.OrderDetailsResponse;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderDetailsCallback implements Callback {
    final OrderDetailsFragment fragment;

    OrderDetailsCallback(OrderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object result, Response response) {
        handleOrderDetailsResponse((RetrofitResponse) result, response);
    }

    public void handleOrderDetailsResponse(RetrofitResponse<OrderDetailsResponse> retrofitResponse, Response response){

        // A body status of 1 means success; any other value takes the error branch even when HTTP
        // succeeded. The loading indicator is hidden in every branch.
        if (retrofitResponse.getStatus().intValue() == 1) {
            fragment.cancellationPhoneNumber = retrofitResponse.getData().getCancellationPhoneNumber();
            fragment.order = retrofitResponse.getData().getOrderDetails();
            // The order is stored on the fragment before showOrderDetails, so the cancel listener
            // and dialog read the same object that was cached under its id.
            fragment.sharedOrderData.updateOrderDetails(fragment.order.getOrderId(), fragment.order);
            fragment.showOrderDetails(fragment.order);
            fragment.loadingCallback.hideLoading();
        } else {
            fragment.loadingCallback.hideLoading();
            fragment.messageListener.showError("Couldn't load your Order Details", fragment);
        }

    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Network or conversion failures get both the in-fragment error and a short toast; the
        // fragment's perform() clears that error and reloads.
        fragment.loadingCallback.hideLoading();
        fragment.messageListener.showError("Couldn't load your Order Details", fragment);
        Toast.makeText(fragment.context, "Error Loading Details", Toast.LENGTH_SHORT).show();
    }
}
