/*
 * Checks stock just before an order is placed. After the calendar store call returns, it reloads
 * the saved summary for the current order type and makes its products the fragment's cart items.
 * Then it either shows a sold-out screen, resets the place-order button when no summary exists, or
 * locks the item list, discount and delivery-time controls and submits the order. A failed store
 * call submits the order without these checks.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.activities.Checkout;
import com.obdarex.spoonjoy.app.api.CalendarStoreCallback;
import com.obdarex.spoonjoy.app.utils.OnDemandCalendarSummary;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;

import java.util.ArrayList;

import org.json.JSONObject;

class CheckoutStockCallback implements CalendarStoreCallback {
    final OrderSummaryFragment owner;

    CheckoutStockCallback(OrderSummaryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean isFailure, JSONObject data) {
        // A detached fragment (null activity) has nothing left to show or submit.
        if (owner.getActivity() == null) {
            return;
        }
        // The summary is read back from local data for the current order type's id, not from the
        // data argument.
        OnDemandCalendarSummary calendarSummary = OnDemandDataHelper.loadCalendarSummary(owner.getActivity(), owner.onDemandType.getId().intValue());
        if (calendarSummary == null) {
            Toast.makeText(owner.getActivity(), "Some error occurred! Please check your internet connection or try again later.", Toast.LENGTH_LONG).show();
            // Restores the button, re-enables the delivery-time view and clears the activity's
            // placing flag, so the user can try again.
            owner.placeOrderButton.setText("PLACE ORDER");
            owner.placeOrderButton.setEnabled(true);
            owner.showDeliveryTimeView.setEnabled(true);
            ((Checkout) owner.getActivity()).setPlacingOrder(false);
            return;
        }
        owner.cartItems = calendarSummary.productsByCalendarId;
        if (owner.cartManager.hasSoldOutItems(owner.cartItems)) {
            owner.errorLayout.setVisibility(View.VISIBLE);
            owner.errorLayout.setAlpha(0.96f);
            owner.errorText.setText("Sorry some products\n have been soldout");
            // The go-back button reaches the activity through this callback's owner and finishes
            // it.
            owner.errorGoBackButton.setOnClickListener(new FinishActivityClickListener(this));
            ((Checkout) owner.getActivity()).setPlacingOrder(false);
            owner.setVisibleViews(new ArrayList());
            return;
        }
        // Controls are locked before submitting, so the cart and slot can't change while the
        // request runs. PlaceOrderCallback makes the discount and delivery-time controls clickable
        // again if the order fails.
        OrderSummaryFragment.setChildrenEnabled(owner.itemListScroll, false);
        owner.applyDiscountView.setClickable(false);
        owner.showDeliveryTimeView.setClickable(false);
        owner.submitOrder();
    }

    @Override
    public void onFailure() {
        owner.submitOrder();
    }
}
