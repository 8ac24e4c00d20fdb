/*
 * Confirms the time slot chosen in the picker. It stores the index, label and Slot on the
 * OrderSummaryFragment, swaps the picker for the chosen-time view, updates the checkout button
 * with the slot id and enables placing the order. It then logs the choice and slides in a panel
 * showing the place-order, delivery-time and cart-total views. slotNames, slotIds and
 * deliverySlots must share one index order, as SlotsCallback builds them.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;

import com.obdarex.spoonjoy.app.activities.Checkout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class TimeSlotClickListener implements View.OnClickListener {
        final OrderSummaryFragment checkout;
        final String[] slotNames;
        final Integer[] slotIds;

        TimeSlotClickListener(OrderSummaryFragment checkout, String[] slotNames, Integer[] slotIds) {
            this.checkout = checkout;
            this.slotNames = slotNames;
            this.slotIds = slotIds;
        }

        @Override
       public void onClick(View view) {
            this.checkout.selectedSlotPosition = this.checkout.selectedIndex;
            // selectedIndex must lie within the arrays, or the lookup throws
            // ArrayIndexOutOfBoundsException. It is used unchanged for the names, the ids and the
            // slot list.
            this.checkout.selectedSlotLabel = this.slotNames[this.checkout.selectedIndex];
            this.checkout.showDeliveryTimeView.setVisibility(View.VISIBLE);
            this.checkout.deliveryTimeLayout.setVisibility(View.GONE);
            this.checkout.updateCheckoutButton(this.slotIds[this.checkout.selectedIndex].intValue());

            this.checkout.selectedSlot = this.checkout.deliverySlots.get(this.checkout.selectedIndex);
            this.checkout.timeSlotText.setText(this.checkout.selectedSlot.getDisplayName());
            this.checkout.placeOrderButton.setEnabled(true);

            // The logged position is 1-based, so index 0 is recorded as 1. The activity is cast to
            // Checkout, so this listener works only under that activity.
            try {
                ((Checkout) this.checkout.getActivity()).trackEvent("Action Select Time Slot", (new JSONObject()).put("position", this.checkout.selectedIndex + 1).put("time_slot_display_name", this.checkout.selectedSlot.getDisplayName()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The ids of the three views are collected and passed to setVisibleViews before the
            // panel slides in.
            ArrayList<Integer> views = new ArrayList<>();
            views.add(Integer.valueOf(this.checkout.placeOrderLayout.getId()));
            views.add(Integer.valueOf(this.checkout.showDeliveryTimeView.getId()));
            views.add(Integer.valueOf(this.checkout.cartTotalLayout.getId()));
            this.checkout.setVisibleViews(views);
            this.checkout.slideInPanel();
        }
    }
