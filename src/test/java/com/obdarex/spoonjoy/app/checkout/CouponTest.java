/*
 * Tests the coupon dialog of Checkout against StubServer's promo codes. submit types a code, taps
 * Apply and waits until a new dialog appears or the entry dialog shows its error area. It returns
 * whichever dialog is latest, so a refused code gives back the entry dialog itself. Totals are
 * read from OrderSummaryFragment's fields and from the shown texts.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.Checkout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Promo codes at checkout: a discount, a cashback, removing a code, and a code the server refuses. */
public class CouponTest extends CheckoutBase {

    /** Types the code into the coupon dialog, taps Apply and answers the dialog that follows it. */
    static Dialog submit(Dialog entry, String code) {
        ((EditText) entry.findViewById(R.id.coupon_text)).setText(code);
        entry.findViewById(R.id.apply_coupon_button).performClick();
        // Either outcome ends the wait: a new dialog means the code was accepted, and the error
        // layout means it was refused in place.
        await(() -> ShadowDialog.getLatestDialog() != entry || entry.findViewById(R.id.error_msg_layout).isShown());
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aDiscountLowersTheTotalACashbackIsShownBesideItAndACodeCanBeRemoved() {
        // two Dal Rice Bowls (Rs 90) and a Paneer Wrap (Rs 120)
        Checkout checkout = checkout("501", "501", "502");
        // The cart is 2 × 90 + 120 = 300, and the flat 50 off leaves 250 payable.
        OrderSummaryFragment summary = summary(checkout);
        checkout.findViewById(R.id.apply_discount).performClick();
        Dialog applied = submit(ShadowDialog.getLatestDialog(), "FLAT50");
        assertEquals(Arrays.asList("Flat Rs 50 off", "Rs.300", "Discount (FLAT50)", "- Rs.50", "Rs.250"), Arrays.asList(
                text(applied, R.id.coupon_title), text(applied, R.id.original_amount), text(applied, R.id.coupon_amount_label),
                text(applied, R.id.coupon_amount), text(applied, R.id.payable_amount)));
        applied.findViewById(R.id.discount_applied_ok_button).performClick();
        List<String> shown = shown(checkout);
        // Rs.300 stays on screen as the cost before the discount, beside the payable 250.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Coupon  Applied", "Rs.300", "250")));

        // one more wrap: the code is checked again on Rs 420
        row(summary, "Paneer Wrap").findViewById(R.id.checkout_item_plus).performClick();
        // 300 + 120 = 420, and the rechecked code still takes 50, giving 370.
        await(() -> summary.cartTotalAmount.getText().toString().equals("370"));
        assertEquals("Rs.420", summary.costBeforeDiscount.getText().toString());

        checkout.findViewById(R.id.apply_discount).performClick();
        // Removing the code restores the full 420 at once and hides the cost before the discount.
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_coupon).performClick();
        assertEquals("420", summary.cartTotalAmount.getText().toString());
        assertFalse(summary.costBeforeDiscount.isShown());
        // A cashback leaves the total at 420 and is shown beside it: 20% of 420 = 84.
        applied = submit(ShadowDialog.getLatestDialog(), "CASH20");
        applied.findViewById(R.id.discount_applied_ok_button).performClick();
        shown = shown(checkout);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("420", "Rs.84  Cashback")));
    }

    @Test
    public void aRefusedCodeShowsTheServersMessageAndLeavesTheTotal() {
        Checkout checkout = checkout("501", "502");
        checkout.findViewById(R.id.apply_discount).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        // A refused code leaves the entry dialog as the latest, so submit returns that same
        // dialog.
        assertEquals(entry, submit(entry, "OLD25"));
        assertEquals("This promo code expired on 31 Jan 2020", text(entry, R.id.error_text));
        entry.findViewById(R.id.apply_coupon_cancel).performClick();
        assertFalse(entry.isShowing());
        // The refused code leaves the total at 90 + 120 = 210, with no coupon marked as applied.
        assertEquals("210", summary(checkout).cartTotalAmount.getText().toString());
        assertFalse(summary(checkout).couponApplied);
    }

    @Test
    public void aFailedRequestLeavesTheDialogOpenToEditOrCancel() {
        checkout("501", "502").findViewById(R.id.apply_discount).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        // Only the next validate-promo-code request fails, so the tap below takes the error path.
        StubServer.failNext("validate-promo-code");
        ((EditText) entry.findViewById(R.id.coupon_text)).setText("FLAT50");
        entry.findViewById(R.id.apply_coupon_button).performClick();
        await(() -> "Sorry there seems to be some error. Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress is hidden and the field and cancel button are enabled
        // again, so the user can edit the code or leave.
        assertFalse(entry.findViewById(R.id.apply_coupon_progress).isShown());
        assertTrue(entry.findViewById(R.id.apply_coupon_cancel).isEnabled() && entry.findViewById(R.id.coupon_text).isEnabled());
    }
}
