/*
 * Places orders through the checkout screen against the server stub and checks each outcome. A
 * successful order passes date, slot, amount and payment mode to OrderSuccess, finishes checkout,
 * empties the cart and debits the wallet. A unit sold after the slot was picked shows the sold-out
 * overlay, and no new order appears. With no address the order is refused with a toast, and the
 * button keeps its label.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.content.Intent;

import com.obdarex.spoonjoy.app.activities.Checkout;
import com.obdarex.spoonjoy.app.activities.OrderSuccess;
import com.obdarex.spoonjoy.app.utils.CartManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing the order: the stock check, the order itself, and what stops it. */
public class PlaceOrderTest extends CheckoutBase {

    @Test
    public void theOrderIsPaidFromTheWalletTheCartClearedAndOrderSuccessOpened() {
        // two Dal Rice Bowls (Rs 90) and a Paneer Wrap (Rs 120); Asha's wallet holds Rs 500
        Checkout checkout = checkout("501", "501", "502");
        OrderSummaryFragment summary = summary(checkout);
        pickSlot(summary);
        summary.placeOrderButton.performClick();
        await(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent success = shadowOf(checkout).getNextStartedActivity();
        assertEquals(OrderSuccess.class.getName(), success.getComponent().getClassName());
        // The amount 300 is 2 x 90 + 120. The date is formatted with Locale.US so the month name
        // is English on any machine.
        assertEquals(Arrays.asList(today.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)), "01:30 PM - 02:30 PM", "300",
                "Paid from wallet"), Arrays.asList(success.getStringExtra("dateString"), success.getStringExtra("timeString"),
                success.getStringExtra("amount"), success.getStringExtra("paymentModeText")));
        // Mode 1 goes with "Paid from wallet", while OrderSuccessTest passes 2 with cash on
        // delivery.
        assertEquals(1, success.getIntExtra("paymentMode", 0));
        assertTrue(checkout.isFinishing());
        assertEquals(0, CartManager.getInstance(checkout).getProductCount());
        // 500 - 300 leaves 200 in the wallet.
        assertEquals(200, StubServer.balanceOf(ASHA));
        assertTrue(StubServer.lastOrderId(ASHA) >= 5000);
    }

    @Test
    public void anItemSoldOutMeanwhileShowsTheOverlayInsteadOfAnOrder() {
        // two Chicken Biryanis (2 left) and a Dal Rice Bowl; one biryani then goes to someone else
        Checkout checkout = checkout("503", "503", "501");
        OrderSummaryFragment summary = summary(checkout);
        pickSlot(summary);
        // Stock drops only after the slot is picked, so the shortage shows up at the place-order
        // step rather than earlier.
        StubServer.setUnitsLeft(503, 1);
        summary.placeOrderButton.performClick();
        await(() -> summary.errorLayout.isShown());
        assertEquals("Sorry some products\n have been soldout", summary.errorText.getText().toString());
        // The last order id is unchanged, so the refused attempt created no order.
        assertEquals(1002, StubServer.lastOrderId(ASHA));
        summary.errorGoBackButton.performClick();
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void withoutAnAddressTheOrderIsNotStarted() {
        storeLunchMenu();
        Checkout checkout = open(-1, "501");
        OrderSummaryFragment summary = summary(checkout);
        pickSlot(summary);
        summary.placeOrderButton.performClick();
        assertEquals("Please select an address", ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.isFinishing());
        assertEquals("PLACE ORDER", summary.placeOrderButton.getText().toString());
    }
}
