/*
 * Checks the delivery-slot step of checkout against the server stub. The first test opens the slot
 * picker, confirms with OK, and expects three things: the second slot on screen, the cart's time
 * set to 2, and the place-order button enabled. The second test moves the stub's clock to 23:00
 * and expects the closed-orders error in place of the picker.
 */
package com.obdarex.spoonjoy.app.checkout;

import com.obdarex.spoonjoy.app.activities.Checkout;
import com.obdarex.spoonjoy.app.utils.CartManager;

import org.junit.Test;


import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The delivery slot: the day's open slots in the picker, the chosen one kept as the cart's time. */
public class DeliverySlotTest extends CheckoutBase {

    @Test
    public void theChosenSlotIsShownAndBecomesTheCartsTime() {
        OrderSummaryFragment summary = summary(checkout("501", "502"));
        await(() -> summary.slotLabels != null);
        summary.selectDeliveryTimeView.performClick();
        assertTrue(summary.deliveryTimeLayout.isShown());
        assertArrayEquals(new String[]{"12:30 PM - 01:30 PM", "01:30 PM - 02:30 PM"}, summary.deliveryTimePicker.getDisplayedValues());
        // Placing the order stays disabled while no slot has been confirmed.
        assertFalse(summary.placeOrderButton.isEnabled());

        summary.okButton.performClick();
        assertTrue(shown(summary.getActivity()).contains("01:30 PM - 02:30 PM"));
        assertEquals(2, CartManager.getInstance(summary.getActivity()).getTime());
        assertTrue(summary.placeOrderButton.isEnabled());
    }

    @Test
    public void whenTheDaysSlotsHaveClosedOrdersAreClosed() {
        storeLunchMenu();
        // At 23:00 both lunch slots (the latest ends at 02:30 PM) are over.
        StubServer.setNow(today.atTime(23, 0));
        Checkout checkout = open(901, "501", "502");
        await(() -> summary(checkout).errorLayout.isShown());
        assertEquals("Today's Orders are Closed.", summary(checkout).errorText.getText().toString());
    }
}
