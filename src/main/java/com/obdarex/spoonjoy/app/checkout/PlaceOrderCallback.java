/*
 * Handles the server's answer to placing an order. On status 1 it clears the cart, finishes
 * checkout, opens the success screen with the delivery date, time, amount and payment mode from
 * the response, and logs an event. Otherwise it shows the error and restores the place-order
 * button, the discount and delivery-time controls and the activity's placing flag, so the user can
 * retry. A network failure does the same restore, with the error's message in a toast.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.activities.Checkout;
import com.obdarex.spoonjoy.app.activities.OrderSuccess;
import com.obdarex.spoonjoy.app.objects.PlaceOrder;
import com.obdarex.spoonjoy.app.objects.PlaceOrderDetails;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PlaceOrderCallback implements Callback {
    final OrderSummaryFragment owner;

    PlaceOrderCallback(OrderSummaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object result, Response response) {
        handleOrderResponse((RetrofitResponse) result, response);
    }

    public void handleOrderResponse(RetrofitResponse<PlaceOrder<PlaceOrderDetails>> retrofitResponse, Response response) {
        if (retrofitResponse.getStatus().intValue() == 1) {
            owner.cartManager.clear();
            // finish() only schedules the activity's end, so getActivity() still returns it for
            // building and starting the success intent below.
            owner.getActivity().finish();
            PlaceOrderDetails placeOrderResponse = retrofitResponse.getData().getOrderDetails();
            Intent intent = new Intent(owner.getActivity(), OrderSuccess.class);
            Bundle bundle = new Bundle();
            String dateString = placeOrderResponse.getDeliveryDate();
            String timeString = placeOrderResponse.getDeliveryTime();
            String amount = String.valueOf(placeOrderResponse.getOrderAmount());
            String paymentModeText = placeOrderResponse.getPaymentModeText();
            Integer paymentMode = placeOrderResponse.getPaymentMode();
            bundle.putString("dateString", dateString);
            bundle.putString("timeString", timeString);
            bundle.putString("amount", amount);
            bundle.putString("paymentModeText", paymentModeText);
            bundle.putInt("paymentMode", paymentMode);
            intent.putExtras(bundle);
            owner.getActivity().startActivity(intent);
            Log.d(OrderSummaryFragment.TAG, "Started new activity");
            try {
                ((BaseActivity) owner.getActivity()).trackEvent("Action OnDemand Order Placed", new JSONObject()
                        .put("quantity", owner.cartManager.getTotalQuantity())
                        .put("time_slot", owner.selectedSlot.getDisplayName())
                        .put("on_demand_type_name", owner.onDemandType.getDisplayName())
                        .put("payment_mode", paymentMode.intValue() == 1 ? "wallet" : "COD"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return;
        }
        owner.showErrorState(retrofitResponse.getErrorMsg());
        // Makes the place-order button and the discount and delivery-time controls usable again,
        // undoing the locks set before submitting, so another attempt is possible.
        owner.placeOrderButton.setText("PLACE ORDER");
        owner.placeOrderButton.setEnabled(true);
        owner.applyDiscountView.setClickable(true);
        owner.showDeliveryTimeView.setClickable(true);
        ((Checkout) owner.getActivity()).setPlacingOrder(false);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Toast.makeText(owner.getActivity(), retrofitError.getMessage(), Toast.LENGTH_LONG).show();
        owner.placeOrderButton.setText("PLACE ORDER");
        owner.placeOrderButton.setEnabled(true);
        owner.applyDiscountView.setClickable(true);
        owner.showDeliveryTimeView.setClickable(true);
        ((Checkout) owner.getActivity()).setPlacingOrder(false);
    }
}
