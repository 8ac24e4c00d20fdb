/*
 * Walks one cart through the order summary: the date header, each line's price and count, the item
 * count and the total, then plus and minus taps that change them. Plus is capped by the units the
 * server has left and reports the cap with a toast. Minus at one unit asks through an alert before
 * removing the line. Removing the last line replaces the list with the empty-cart view, which is
 * still there when Checkout is opened again.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.Checkout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order summary: the cart's lines and total, +/- within the units left, and the empty cart. */
public class OrderSummaryTest extends CheckoutBase {

    @Test
    public void linesAndTotalFollowPlusAndMinusUntilTheCartIsEmpty() {
        // two Dal Rice Bowls (Rs 90) and one Chicken Biryani (Rs 180, 2 left)
        Checkout checkout = checkout("501", "501", "503");
        OrderSummaryFragment summary = summary(checkout);
        List<String> shown = shown(checkout);
        // The header is the two-digit day with an ordinal suffix and the short month, for example
        // "Today, 03rd Mar" on the third of March.
        assertTrue(shown.get(0), shown.get(0).matches("Today, " + today.format(DateTimeFormatter.ofPattern("dd"))
                + "(st|nd|rd|th) " + today.format(DateTimeFormatter.ofPattern("MMM"))));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Dal Rice Bowl", "Rs. 90 x 2", " = Rs. 180",
                "Chicken Biryani", "Rs. 180 x 1", "3", "360")));

        row(summary, "Chicken Biryani").findViewById(R.id.checkout_item_plus).performClick();
        row(summary, "Chicken Biryani").findViewById(R.id.checkout_item_plus).performClick();
        // Biryani starts at 1 with 2 left, so the first plus reaches 2 and the second one is
        // refused.
        assertEquals("Limited stocks available.", ShadowToast.getTextOfLatestToast());
        row(summary, "Dal Rice Bowl").findViewById(R.id.checkout_item_minus).performClick();
        shown = shown(checkout);
        // After the taps: 90 x 1 + 180 x 2 = 450, and still 3 units in all.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Rs. 90 x 1", "Rs. 180 x 2", " = Rs. 360", "3", "450")));

        row(summary, "Dal Rice Bowl").findViewById(R.id.checkout_item_minus).performClick();
        AlertDialog remove = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to remove Dal Rice Bowl from the cart?", shadowOf(remove).getMessage().toString());
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal is checked only after the main looper has run the work posted by the
        // dialog's click.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(summary, "Dal Rice Bowl"));
        row(summary, "Chicken Biryani").findViewById(R.id.checkout_item_minus).performClick();
        row(summary, "Chicken Biryani").findViewById(R.id.checkout_item_minus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(checkout).toString(), checkout.findViewById(R.id.checkout_no_item).isShown());
        assertEquals(View.INVISIBLE, summary.itemList.getVisibility());
        // Back to the address list and the address tapped again: Checkout opens on the empty cart.
        assertTrue(open(901).findViewById(R.id.checkout_no_item).isShown());
    }
}
