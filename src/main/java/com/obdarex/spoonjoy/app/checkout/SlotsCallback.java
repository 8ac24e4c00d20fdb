/*
 * Receives the delivery time slots for the OrderSummaryFragment. It stores them and builds the
 * parallel slotIds and slotLabels arrays in list order, then reveals the time picker controls. An
 * empty slot list shows a closed-for-today error state, and a failed request shows a generic error
 * state.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.objects.CheckoutSlotsResponse;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.Slot;

import java.util.Iterator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SlotsCallback implements Callback {
        final OrderSummaryFragment checkout;

        SlotsCallback(OrderSummaryFragment checkout) {
            this.checkout = checkout;
        }

        @Override
       public void success(Object result, Response response) {
            this.handleSlotsResponse((RetrofitResponse) result, response);
        }

        public void handleSlotsResponse(RetrofitResponse<CheckoutSlotsResponse> slotsResponse, Response response) {
            // A detached fragment (null activity) ignores the response entirely. A status other
            // than 1 on an attached fragment only shows a toast.
            if (slotsResponse.getStatus().intValue() == 1 && this.checkout.getActivity() != null) {
                this.checkout.deliverySlots = slotsResponse.getData().getSlots();
                if (this.checkout.deliverySlots.size() > 0) {
                    int index = 0;
                    // Both arrays are sized to the list and filled in step. For example, three
                    // slots give slotIds[0..2] and slotLabels[0..2], so picker index i points to
                    // the same slot in both arrays and in deliverySlots.
                    this.checkout.slotIds = new Integer[this.checkout.deliverySlots.size()];
                    this.checkout.slotLabels = new String[this.checkout.deliverySlots.size()];
                    Iterator<Slot> iterator = this.checkout.deliverySlots.iterator();

                    while (iterator.hasNext()) {
                        Slot slot = iterator.next();
                        this.checkout.slotIds[index] = slot.getId();
                        this.checkout.slotLabels[index] = slot.getDisplayName();
                        ++index;
                    }

                    // INVISIBLE keeps the loader's layout space while the label layout and the
                    // delivery-time view appear and become usable.
                    this.checkout.timeSlotLoader.setVisibility(View.INVISIBLE);
                    this.checkout.selectTimeLabelLayout.setVisibility(View.VISIBLE);
                    this.checkout.selectDeliveryTimeView.setEnabled(true);
                } else {
                   this.checkout.showErrorState("Today\'s Orders are Closed.");
                }
            } else if (this.checkout.getActivity() != null) {
                Toast.makeText(this.checkout.getActivity(), "No Timeslots Response ", Toast.LENGTH_LONG).show();
            }

        }

        @Override
       public void failure(RetrofitError error) {
            // Does not check getActivity, unlike the success path, and calls showErrorState
            // whether or not the fragment is attached.
            this.checkout.showErrorState("Some Error Occurred .Please Try again Later");
        }
    }
