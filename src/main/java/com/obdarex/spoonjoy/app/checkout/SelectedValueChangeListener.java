/*
 * Copies the NumberPicker's new value into the fragment's selectedIndex. TimeSlotClickListener
 * later uses that value as an index into the slot arrays and into deliverySlots.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.widget.NumberPicker;

class SelectedValueChangeListener implements NumberPicker.OnValueChangeListener {

        final OrderSummaryFragment checkout;

        SelectedValueChangeListener(OrderSummaryFragment checkout) {
            this.checkout = checkout;
        }

        @Override
       public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            this.checkout.selectedIndex = newVal;
        }
    }
