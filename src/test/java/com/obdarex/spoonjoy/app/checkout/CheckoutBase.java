/*
 * Base for the checkout tests. Before each test StubServer's clock is set to 10:00 today and the
 * user signs in. checkout then stores the lunch menu through CalendarFetchTask and
 * OnDemandDataHelper, fills CartManager, and builds Checkout with the extras the app passes. The
 * fragment helpers read OrderSummaryFragment's fields directly and idle the main looper, so that
 * clicks and list changes are applied before any text is read. storeLunchMenu must run before
 * open, because open reads the stored calendar summary for dayCount.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.Checkout;
import com.obdarex.spoonjoy.app.api.CalendarCallback;
import com.obdarex.spoonjoy.app.api.CalendarFetchTask;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the checkout tests: the seeded server with its clock fixed at 10:00 today (both
 * lunch slots open), Asha signed in with an empty cart, and Checkout opened the way
 * SelectAddress.openCheckout opens it after AddressConflictCallback stored the menu at the address.
 */
abstract class CheckoutBase extends AppTest {

    /**
     * The on-demand object Checkout receives as JSON. Its id 1 matches the type fetched and
     * summarised below.
     */
    static final String LUNCH = "{\"id\":1,\"name\":\"lunch\",\"display_name\":\"Lunch\"}";
    static final String ASHA = "asha@mail.example";
    /**
     * Set per test to the day the server clock is fixed to.
     */
    static LocalDate today;

    @Before
    public void signedInAtTenInTheMorning() {
        today = LocalDate.now();
        StubServer.setNow(today.atTime(10, 0));
        signIn(ASHA, "asha123");
    }

    /** Stores the lunch menu at Asha's office (address 901), fills the cart and opens Checkout. */
    static Checkout checkout(String... calendarIds) {
        storeLunchMenu();
        return open(901, calendarIds);
    }

    /** The lunch menu at Asha's office (the CalendarFetchTask of SelectAddress), stored as AddressConflictCallback stores it. */
    static void storeLunchMenu() {
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array because the anonymous callback can only change the contents of an
        // effectively final variable.
        boolean[] stored = {false};
        new CalendarFetchTask(app, new CalendarCallback() {
            @Override
            public void onCalendars(JSONArray calendars) {
                try {
                    OnDemandDataHelper.storeCalendarProducts(app, calendars);
                } catch (Exception e) {
                    // Rethrown unchecked because onCalendars cannot declare the checked exception;
                    // stored then stays false.
                    throw new IllegalStateException(e);
                }
                stored[0] = true;
            }

            @Override
            public void onFailure() {
                fail("no menu");
            }
        }, 1, new LatLng(12.935, 77.615)).execute();
        await(() -> stored[0]);
    }

    /** Fills the cart and opens Checkout with the extras of SelectAddress.openCheckout. */
    static Checkout open(int addressId, String... calendarIds) {
        Context app = RuntimeEnvironment.getApplication();
        for (String id : calendarIds) {
            // Each appearance adds the product once, so a repeated id puts that product in the
            // cart again.
            CartManager.getInstance(app).addProduct(id);
        }
        Intent intent = new Intent(app, Checkout.class).putExtra("OnDemandObject", LUNCH)
                .putExtra("dayCount", OnDemandDataHelper.loadCalendarSummary(app, 1).dayCount).putExtra("addressId", addressId);
        return Robolectric.buildActivity(Checkout.class, intent).setup().get();
    }

    static OrderSummaryFragment summary(Checkout checkout) {
        return (OrderSummaryFragment) checkout.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the delivery slots, opens the panel and takes the slot it preselects (the second of two). */
    static void pickSlot(OrderSummaryFragment summary) {
        // slotLabels is set once the delivery slots have loaded; the panel cannot be used before
        // then.
        await(() -> summary.slotLabels != null);
        summary.selectDeliveryTimeView.performClick();
        summary.okButton.performClick();
        // Idling the main looper lets the work posted by the OK tap finish before the test reads
        // the summary.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown once the next frame is drawn (a changed list is laid out again). */
    static List<String> shown(Activity activity) {
        // 100 ms of main-looper time lets a changed list lay out its rows before the texts are
        // collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(activity);
    }

    /** The shown cart row of this product. */
    static View row(OrderSummaryFragment summary, String name) {
        ListView list = summary.itemList;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only rows currently laid out are searched; a product not among them gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.checkout_item_name);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
