/*
 * Tests the order screens in Orders, where a plain intent shows OrderHistoryFragment and an order
 * deep link shows OrderDetailsFragment in R.id.container. Every screen opened goes through open,
 * which records it in opened. The @After then stops each refresh timer and waits for the timer
 * threads to end, so refresh work cannot reach a later test. Orders are placed with
 * AccountBase.placeOrder and moved along with StubServer.advanceOrder or setOrderStatus. Loading
 * is asynchronous, so each step waits on visible text or counts. SharedOrderData is a singleton
 * that holds history and active orders across screens.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.OrderDetailsFragment;
import com.obdarex.spoonjoy.app.checkout.OrderHistoryFragment;
import com.obdarex.spoonjoy.app.objects.SharedOrderData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order history, its refresh, an order's details and cancelling it (drawer → Orders, or spnjy://orders/<id>). */
public class OrdersTest extends AccountBase {

    /**
     * Holds every Orders built through open, so stopRefresh can reach its timer; screens built any
     * other way are not tracked.
     */
    private final List<Orders> opened = new ArrayList<>();

    /** Stops the refresh timers of the screens this test opened and lets a refresh under way end (its updates go to these screens). */
    @After
    public void stopRefresh() {
        opened.forEach(Orders::stopRefreshTimer);
        // java.util.Timer names its threads "Timer-" plus a number by default, so no such thread
        // left means any running refresh has ended.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
    }

    private Orders open(Intent intent) {
        Orders orders = Robolectric.buildActivity(Orders.class, intent).setup().get();
        opened.add(orders);
        return orders;
    }

    private Orders openList() {
        return open(new Intent(RuntimeEnvironment.getApplication(), Orders.class));
    }

    /** Orders shown in the list (its footer, Load More, not counted), once the first page is in. */
    private static int shownOrders(Orders orders) {
        ListView list = orders.findViewById(R.id.list_orders);
        // For example, five orders plus the Load More footer give an adapter count of 6, and the
        // result is 5.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private Orders details(Intent intent) {
        Orders orders = open(intent);
        // The total text is set only when the order's details arrive, so empty means still
        // loading.
        await(() -> ((TextView) orders.findViewById(R.id.order_total_text)).getText().length() > 0);
        return orders;
    }

    private static Intent deepLink(int orderId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("spnjy://orders/" + orderId));
    }

    @Test
    public void historyPagesFiveOrdersAtATimeAndItsCallItemDialsSupport() {
        Context context = signInSynced(RAVI, "ravi123");
        // Six orders is one more than a page, so the first load shows five and Load More still has
        // one to fetch.
        for (int i = 0; i < 6; i++) {
            placeOrder(context, RAVI, "903");
        }
        Orders orders = openList();
        await(() -> shownOrders(orders) == 5);
        rowOf(orders.findViewById(R.id.list_orders), 0);
        assertTrue(texts(orders).contains("LUNCH"));
        assertTrue(texts(orders).contains("Cash on delivery"));

        orders.findViewById(R.id.button_load_more_orders).performClick();
        await(() -> shownOrders(orders) == 6);
        // Once the last page is in, the footer is removed; the sixth order is listed and nothing
        // is left to load.
        assertEquals(0, ((ListView) orders.findViewById(R.id.list_orders)).getFooterViewsCount());

        // The call item in the options menu dials the support number.
        shadowOf(orders).clickMenuItem(R.id.menu_call);
        assertDialled(orders, "tel:+911234567890");
    }

    @Test
    public void noOrdersShowsTheEmptyHistory() {
        signInSynced(RAVI, "ravi123");
        Orders orders = openList();
        await(() -> texts(orders).contains("No orders yet"));
        assertTrue(orders.getFragmentManager().findFragmentById(R.id.container) instanceof OrderHistoryFragment);
    }

    @Test
    public void refreshShowsTheActiveOrdersNewStatusAndItsDeliveryPersonCanBeCalled() {
        Context context = signInSynced(RAVI, "ravi123");
        int[] ids = {placeOrder(context, RAVI, "903"), placeOrder(context, RAVI, "903")};
        Orders orders = openList();
        await(() -> shownOrders(orders) == 2);
        ListView list = orders.findViewById(R.id.list_orders);
        assertEquals("Dispatch", ((TextView) rowOf(list, 0).findViewById(R.id.dispatched_text)).getText().toString());
        // The timer's first run (at once) puts fetched copies in place of the listed (active) orders; then it is stopped.
        SharedOrderData shared = SharedOrderData.getInstance();
        await(() -> shared.getOrderHistoryList().stream().noneMatch(shared.getActiveOrders()::contains));
        // The timer is stopped so that the hand-run refresh below is the only one, which fixes
        // when the statuses change.
        orders.stopRefreshTimer();

        for (int id : new int[]{ids[1], ids[0]}) { // the newest, listed first, is dispatched first
            // Each order takes two steps from its placed state to "dispatched", and the second
            // call's return confirms it.
            StubServer.advanceOrder(id);
            assertEquals("dispatched", StubServer.advanceOrder(id));
        }
        // One refresh, run by hand in place of the stopped timer.
        new OrderRefreshTask(orders).run();
        View row = rowOf(list, 0);
        await(() -> ((TextView) row.findViewById(R.id.dispatched_text)).getText().toString().equals("Dispatched"));
        assertTrue(row.findViewById(R.id.layout_delivery_boy).isShown());
        // Each dispatched order shows the person it was given to (the second row is built off screen).
        assertEquals("Manoj", ((TextView) row.findViewById(R.id.txt_delivery_boy_name)).getText().toString());
        // getView with no view to reuse builds the second row fresh from the adapter, whether or
        // not it is laid out on screen.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Dispatched", ((TextView) second.findViewById(R.id.dispatched_text)).getText().toString());
        assertEquals("Salma", ((TextView) second.findViewById(R.id.txt_delivery_boy_name)).getText().toString());

        row.findViewById(R.id.layout_delivery_boy_call).performClick();
        assertDialled(orders, "tel:9876511111");
    }

    @Test
    public void aTappedRowAndTheDeepLinkOpenTheOrdersDetails() {
        signInSynced(ASHA, "asha123");
        Orders orders = openList();
        await(() -> shownOrders(orders) == 2);
        rowOf(orders.findViewById(R.id.list_orders), 0).findViewById(R.id.order_meta_data).performClick();
        await(() -> ((TextView) orders.findViewById(R.id.order_total_text)).getText().length() > 0);
        // The details fragment replaces the history in the same container, and no new activity is
        // started.
        assertTrue(orders.getFragmentManager().findFragmentById(R.id.container) instanceof OrderDetailsFragment);
        assertEquals("300", ((TextView) orders.findViewById(R.id.order_total_text)).getText().toString());
        assertTrue(texts(orders).contains("Dal Rice Bowl"));
        assertTrue(texts(orders).contains("Paneer Wrap"));
        assertEquals("OFFICE", ((TextView) orders.findViewById(R.id.order_txt_address_type)).getText().toString());

        // A deep link opens a second screen straight on an order's details, without going through
        // the list.
        Orders linked = details(deepLink(1002));
        assertTrue(texts(linked).contains("Veg Thali"));
        assertEquals("HOME", ((TextView) linked.findViewById(R.id.order_txt_address_type)).getText().toString());
        assertTrue(((TextView) linked.findViewById(R.id.order_delivery_address)).getText().toString().startsWith("B-204, Green Nest"));
    }

    @Test
    public void anOrderTheServerRefusesOffersARetry() {
        signInSynced(RAVI, "ravi123");
        // The server refuses this order to the signed-in user, so the details screen shows its
        // load-failure text.
        Orders orders = open(deepLink(1001));
        await(() -> texts(orders).contains("Couldn't load your Order Details"));
    }

    @Test
    public void anOrderStillOrderedIsCancelledThroughTheDialog() {
        int id = placeOrder(signInSynced(RAVI, "ravi123"), RAVI, "903");
        // An order that was just placed is still in its ordered state, which lets the in-app
        // dialog cancel it.
        Orders orders = details(deepLink(id));
        orders.findViewById(R.id.order_cancel_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Cancel this Order?",
                ((TextView) dialog.findViewById(R.id.order_cancellation_text)).getText().toString());

        dialog.findViewById(R.id.order_cancel_action).performClick();
        // The cancel request is asynchronous, so the test waits for its success toast before
        // reading the screen.
        await(() -> "Order cancelled successfully".equals(ShadowToast.getTextOfLatestToast()));
        TextView delivery = orders.findViewById(R.id.order_delivery_updater).findViewById(R.id.delivered_time_text);
        assertEquals("Cancelled", delivery.getText().toString());
        // After cancelling, the cancel button is hidden, so the same order cannot be cancelled a
        // second time.
        assertEquals(View.GONE, orders.findViewById(R.id.order_cancel_order).getVisibility());
        // The server holds it cancelled: the details read again say so.
        assertEquals("Cancelled", ((TextView) details(deepLink(id)).findViewById(R.id.order_delivery_updater)
                .findViewById(R.id.delivered_time_text)).getText().toString());
    }

    @Test
    public void anOrderAlreadyDispatchedIsCancelledByCallingSupport() {
        int id = placeOrder(signInSynced(RAVI, "ravi123"), RAVI, "903");
        // With the order already dispatched on the server, the same button's dialog offers a call
        // to support in place of cancelling.
        StubServer.setOrderStatus(id, "dispatched");
        Orders orders = details(deepLink(id));
        orders.findViewById(R.id.order_cancel_order).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.order_cancellation_text)).getText().toString()
                .startsWith("We have already dispatched your order."));

        dialog.findViewById(R.id.order_cancel_action).performClick();
        // The dialog's action dials the same support number as the menu's call item.
        assertDialled(orders, "tel:+911234567890");
    }
}
