package com.obdarex.spoonjoy.app.checkout;

import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.OrderDetailsResponse;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OrderDetailsCallback implements Callback {
    final OrderDetailsFragment fragment;

    OrderDetailsCallback(OrderDetailsFragment rfragment) {
        fragment = rfragment;
    }

    @Override
    public void success(Object o, Response response) {
        handleOrderDetailsResponse((RetrofitResponse) o, response);
    }

    public void handleOrderDetailsResponse(RetrofitResponse<OrderDetailsResponse> response, Response retrofitResponse){

        if (response.getStatus().intValue() == 1) {
            fragment.cancellationPhoneNumber = response.getData().getCancellationPhoneNumber();
            fragment.order = response.getData().getOrderDetails();
            fragment.sharedOrderData.updateOrderDetails(fragment.order.getOrderId(), fragment.order);
            fragment.showOrderDetails(fragment.order);
            fragment.messageListener.hideLoading();
        } else {
            fragment.messageListener.hideLoading();
            fragment.loadingCallback.showError("Couldn't load your Order Details", fragment);
        }

    }

    @Override
    public void failure(RetrofitError retrofitError) {
        fragment.messageListener.hideLoading();
        fragment.loadingCallback.showError("Couldn't load your Order Details", fragment);
        Toast.makeText(fragment.context, "Error Loading Details", Toast.LENGTH_SHORT).show();
    }
}
