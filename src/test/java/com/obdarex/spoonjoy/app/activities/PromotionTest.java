/*
 * Tests the referral-code screen against the server. open builds Promotion; apply types a code,
 * taps apply and waits until either the input is enabled again or an alert dialog exists, the two
 * ways a request can end. The tests cover an accepted code that credits the wallet, checked on the
 * server's balance. They also cover refused and empty codes shown as field errors with the balance
 * unchanged, and a request failing while signed out.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.obdarex.spoonjoy.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer → Promotion: a referral code posted to validate-referral-code, accepted or refused. */
public class PromotionTest extends AccountBase {

    private static Promotion open() {
        return Robolectric.buildActivity(Promotion.class, new Intent(RuntimeEnvironment.getApplication(), Promotion.class)).setup().get();
    }

    /** Types the code, taps apply and waits for the answer (the form is enabled again, or a dialog shows). */
    private static EditText apply(Promotion promotion, String code) {
        EditText input = promotion.findViewById(R.id.promo_code_input);
        input.setText(code);
        promotion.findViewById(R.id.apply_button).performClick();
        // The input is expected to be disabled while the request runs, so enabled again or a
        // dialog both mean that the answer has come.
        await(() -> input.isEnabled() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return input;
    }

    @Test
    public void anAcceptedCodeIsConfirmedAndCreditsTheWallet() {
        signInSynced(ASHA, "asha123");
        Promotion promotion = open();
        apply(promotion, "RAVI50");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rs 50 has been added to your wallet", shadowOf(dialog).getMessage().toString());
        assertEquals("Promo Code Accepted", shadowOf(dialog).getTitle().toString());
        // The starting balance of 500 plus the 50 credited gives 550 on the server.
        assertEquals(550, StubServer.balanceOf(ASHA));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button closes the promotion screen.
        await(promotion::isFinishing);
    }

    @Test
    public void aRefusedOrEmptyCodeShowsTheServersMessageOnTheField() {
        signInSynced(ASHA, "asha123");
        Promotion promotion = open();
        // All three codes go through the same field, and each error replaces the one before it.
        assertEquals("You cannot use your own code", apply(promotion, "ASHA50").getError().toString());
        assertEquals("This code is not valid", apply(promotion, "NOSUCH").getError().toString());
        assertEquals("Please enter a code", apply(promotion, "").getError().toString());
        // The balance is still 500, so no refused code credited anything.
        assertEquals(500, StubServer.balanceOf(ASHA));
    }

    @Test
    public void aFailedRequestLeavesTheFormOpenForAnotherTry() {
        Promotion promotion = open(); // signed out: the request gets no answer
        apply(promotion, "RAVI50");
        assertEquals("There seems to be a Problem. Try some other Time", ShadowToast.getTextOfLatestToast());
        // After a failure the apply button is enabled again, so the user can retry without leaving
        // the screen.
        assertTrue(promotion.findViewById(R.id.apply_button).isEnabled());
    }
}
