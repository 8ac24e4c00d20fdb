package com.obdarex.spoonjoy.app.checkout;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.spoonjoy.app.utils.CartHelper;

/**
 * A new selection and a cleared one both go through onSlotChanged, which writes the cart and
 * refreshes the fragment.
 */
class TimeSlotSelectionListener implements AdapterView.OnItemSelectedListener {
    final CheckoutSubscriptionFragment fragment;

    TimeSlotSelectionListener(CheckoutSubscriptionFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        onSlotChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        onSlotChanged();
    }

    void onSlotChanged() {
        String time = null;
        // The placeholder entry and a cleared selection map to a null time.
        if (fragment.timeSpinner.getSelectedItem() != null && !fragment.timeSpinner.getSelectedItem().toString()
                .equals("Select Time")) {
            time = fragment.timeSpinner.getSelectedItem().toString();
        }
        // The slot's index in the type's time slots; the placeholder (null) gives -1.
        fragment.cart = CartHelper.updateCartTime(fragment.getActivity(), fragment.subscriptionType.getTimeSlot().indexOf(time));
        fragment.refreshCart();
    }
}
