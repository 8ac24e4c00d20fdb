/*
 * Tests the address step that the menu's checkout opens. addressStep calls
 * MenuCheckoutTest.checkoutWithDalRice with a verified number, so checkout goes straight to
 * SelectAddress. It builds that screen from the recorded intent and waits until both addresses are
 * listed; pick taps a row by its position. One test picks an address where the cart is served and
 * checks the Checkout intent. The other makes the item unavailable on the server and follows the
 * dialog's offer to browse at that address.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking the delivery address of an on-demand cart. */
public class PickDeliveryAddressTest extends AppTest {

    @Before
    public void signedInAtForumMall() {
        new BrowseMenuTest().signedInAtForumMall();
    }

    /** The address step as the menu's checkout opens it, with its list of addresses loaded. */
    static SelectAddress addressStep() {
        Intent intent = started(MenuCheckoutTest.checkoutWithDalRice(true), SelectAddress.class);
        SelectAddress activity = Robolectric.buildActivity(SelectAddress.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_multiple_address);
        // The list is filled after a server request, so two children means the addresses have
        // arrived and been laid out.
        await(() -> list.getChildCount() == 2);
        return activity;
    }

    static void pick(SelectAddress activity, int position) {
        ListView list = activity.findViewById(R.id.list_multiple_address);
        // performItemClick calls the list's item listener as a real tap would, with the row view
        // at that position.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void anAddressWhereEveryItemIsServedOpensCheckout() {
        SelectAddress activity = addressStep();
        // The first argument prints every text on screen when the assertion fails.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(Arrays.asList("Default Delivery Addresses", "Other addresses",
                "B-204, Green Nest, 27th Main, HSR Layout Sector 1, HSR Layout, Bangalore, Opposite park")));
        pick(activity, 1);
        Intent checkout = started(activity, Checkout.class);
        // The address chosen at position 1 reaches Checkout as its id; -1 would mean the extra was
        // missing.
        assertEquals(902, checkout.getIntExtra("addressId", -1));
        assertTrue(checkout.getStringExtra("OnDemandObject").contains("Lunch"));
        // The cart still holds the one unit of item 501 added at the menu.
        assertEquals(1, CartManager.getInstance(activity).getQuantity("501"));
    }

    @Test
    public void whenTheCartIsNotServedThereViewAvailableProductsMovesTheBrowsingToTheAddress() {
        SelectAddress activity = addressStep();
        // With no units left of item 501, the one in the cart, the availability check for the
        // picked address fails.
        StubServer.setUnitsLeft(501, 0);
        pick(activity, 1);
        // past the "Checking availability" progress dialog
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("not available at your address"));
        // The positive button moves browsing to the picked address in place of checking out.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before its results are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The saved last location now holds the picked address, so the menu reopens there, and the
        // address screen closes.
        assertEquals("27th Main, HSR Layout Sector 1", LastLocationPrefs.loadLastLocation(activity).address);
        assertTrue(activity.isFinishing());
    }
}
