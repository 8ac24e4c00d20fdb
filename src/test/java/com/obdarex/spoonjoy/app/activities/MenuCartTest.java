/*
 * Reuses BrowseMenuTest's signed-in Forum Mall setup and opens OnDemandOrdering as Home does, with
 * the stub server leaving 2 units of calendar id 503. On the third row it adds units until the
 * stock toast shows and removes one, then adds row 0. It then reaches the same limit from the
 * product details fragment and checks the list row follows. Finally it destroys the activity,
 * reads the cart JSON in the CartManager preferences and checks a new instance shows the same
 * quantities.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.utils.CartManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding to and removing from the cart on the menu and the product details, within the stock. */
@Config(qualifiers = "h1600dp")
public class MenuCartTest extends AppTest {

    @Before
    public void signedInAtForumMall() {
        // The setup lives in another test class, so it is called on a new instance of that class
        // instead of being inherited.
        new BrowseMenuTest().signedInAtForumMall();
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Idling lets the posted UI updates land before the count text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String count(View root) {
        return ((TextView) root.findViewById(R.id.on_demand_ordering_item_count)).getText().toString();
    }

    @Test
    public void unitsGoInAndOutFromTheListAndTheDetailsNeverAboveTheUnitsLeftAndTheCartIsKept() {
        StubServer.setUnitsLeft(503, 2);
        ActivityController<OnDemandOrdering> controller = Robolectric.buildActivity(OnDemandOrdering.class, BrowseMenuTest.fromHome()).setup();
        OnDemandOrdering activity = controller.get();
        ListView list = activity.findViewById(R.id.list_on_demand_menu);
        await(() -> list.getChildCount() == 3);

        // Add to cart puts in one unit and plus raises it to 2, the full stock.
        tap(list.getChildAt(2), R.id.btn_add_to_cart);
        tap(list.getChildAt(2), R.id.on_demand_ordering_item_plus);
        assertEquals("2", count(list.getChildAt(2)));
        tap(list.getChildAt(2), R.id.on_demand_ordering_item_plus);
        // A third unit would exceed the 2 left, so the toast shows and the count stays at 2.
        assertEquals("Limited stocks available.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count(list.getChildAt(2)));
        tap(list.getChildAt(2), R.id.on_demand_ordering_item_minus);
        assertEquals("1", count(list.getChildAt(2)));
        tap(list.getChildAt(0), R.id.btn_add_to_cart);
        // One unit of each row costs Rs. 270. The later Rs. 450 after a second unit of row 2 means
        // row 2 costs Rs. 180 and row 0 Rs. 90.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(java.util.Arrays.asList("2 items", "Rs. 270")));

        // The row opens the product details, whose + keeps to the same stock.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View details = activity.getFragmentManager().findFragmentByTag("ProductDetailsFragment").getView();
        assertTrue(texts(activity).contains("Dum biryani with raita"));
        // The details start from the cart's 1 unit, so one plus reaches the limit of 2.
        tap(details, R.id.on_demand_ordering_item_plus);
        // Resetting drops the earlier list toast, so the check below can only see a toast from the
        // details.
        ShadowToast.reset();
        tap(details, R.id.on_demand_ordering_item_plus);
        assertEquals("Limited stocks available.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count(details));
        // Back pops the details, and the list row must show the 2 units set there.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2", count(list.getChildAt(2)));
        assertTrue(texts(activity).toString(), texts(activity).containsAll(java.util.Arrays.asList("3 items", "Rs. 450")));

        // Leaving the screen keeps the cart where the app stores it.
        controller.pause().stop().destroy();
        String saved = activity.getSharedPreferences("CartManager", 0).getString("cartobjects", "");
        // Either key order of the JSON object is accepted.
        assertTrue(saved, saved.contains("\"calendarId\":\"503\",\"quantity\":2") || saved.contains("\"quantity\":2,\"calendarId\":\"503\""));
        OnDemandOrdering again = Robolectric.buildActivity(OnDemandOrdering.class, BrowseMenuTest.fromHome()).setup().get();
        ListView list2 = again.findViewById(R.id.list_on_demand_menu);
        await(() -> list2.getChildCount() == 3);
        assertEquals("2", count(list2.getChildAt(2)));
        // 2 units of row 2 plus 1 of row 0 give the total of 3 restored into the new instance.
        assertEquals(3, CartManager.getInstance(again).getTotalQuantity());
    }
}
