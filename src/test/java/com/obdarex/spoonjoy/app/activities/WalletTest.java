/*
 * Drives Wallet after a synced sign-in. openWallet waits until the balance is shown. The tests
 * then choose or type a recharge amount, move on to the payment view and tap pay against
 * PaymentGateway. The balance is read both from the screen and from StubServer, which shows that
 * an unpaid payment changes neither.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.payment.PaymentGateway;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drawer → Wallet: the balance, a recharge amount → PaymentFragment → the payment gateway. */
public class WalletTest extends AccountBase {

    private static Wallet openWallet(Context context) {
        Wallet wallet = Robolectric.buildActivity(Wallet.class, new Intent(context, Wallet.class)).setup().get();
        await(() -> ((TextView) wallet.findViewById(R.id.txt_available_balance_balance)).isShown());
        return wallet;
    }

    private static String text(Wallet wallet, int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    @Test
    public void aRechargeChangesTheBalanceOnlyOncePaid() {
        Wallet wallet = openWallet(signInSynced(ASHA, "asha123"));
        // The synced balance starts at Rs.500, and the second recharge button picks 800, so the
        // payment view asks for Rs.800.
        assertEquals("Rs.500", text(wallet, R.id.txt_available_balance_balance));
        wallet.findViewById(R.id.btn_recharge_2).performClick();
        wallet.findViewById(R.id.btn_proceed_to_pay).performClick();
        await(() -> wallet.findViewById(R.id.btn_pay) != null);
        assertEquals("Rs.800", text(wallet, R.id.txt_payment_amount));

        wallet.findViewById(R.id.btn_pay).performClick();
        assertEquals("Payment not completed. Your wallet was not recharged.", text(wallet, R.id.txt_payment_status));
        // The unpaid attempt must leave the server balance at 500.
        assertEquals(500, StubServer.balanceOf(ASHA));

        // setPaid is reset in finally so that a failing step cannot leave paid payments switched
        // on for later tests.
        try {
            PaymentGateway.setPaid(true);
            // The server is credited by hand with the same 800, so after payment the screen reads
            // 500 + 800 = 1300.
            StubServer.credit(ASHA, 800);
            wallet.findViewById(R.id.btn_pay).performClick();
        } finally {
            PaymentGateway.setPaid(false);
        }
        assertEquals("Payment of Rs.800 received.", text(wallet, R.id.txt_payment_status));
        await(() -> text(wallet, R.id.txt_payment_balance).equals("Wallet Balance  Rs.1300"));
    }

    @Test
    public void anEmptyOrZeroAmountGoesNoFurther() {
        Wallet wallet = openWallet(signInSynced(ASHA, "asha123"));
        EditText amount = wallet.findViewById(R.id.edt_add_amount);
        amount.setText("");
        assertFalse(wallet.findViewById(R.id.btn_proceed_to_pay).isEnabled());
        // An empty amount keeps the button disabled, while 0 enables it. 0 is refused only on the
        // tap, with a toast and no payment view built.
        amount.setText("0");
        assertTrue(wallet.findViewById(R.id.btn_proceed_to_pay).isEnabled());
        wallet.findViewById(R.id.btn_proceed_to_pay).performClick();
        assertEquals("Invalid Recharge Amount", ShadowToast.getTextOfLatestToast());
        assertEquals(null, wallet.findViewById(R.id.btn_pay));
    }
}
