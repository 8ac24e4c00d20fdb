/*
 * Checks Home's navigation drawer: the action-bar button opens it, every listed row starts its own
 * screen and closes the drawer, and "My Orders" without a network shows a dialog instead of
 * opening the orders screen. tapDrawerRow opens the drawer, waits for the row title to appear,
 * then clicks the first row containing it. The row loop relies on ROWS and SCREENS matching by
 * index.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.helpshift.SupportActivity;
import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's drawer: its button opens it, and each row opens its screen. */
@Config(shadows = ServerGeocoder.class)
public class DrawerTest extends AppTest {

    /**
     * Row titles, matched by index to the screens in SCREENS; both arrays must keep the same order
     * and length.
     */
    static final String[] ROWS = {"My Account", "My Orders", "Wallet", "Promotions", "Share and Earn", "Feedback", "Help and Chat"};
    static final Class<?>[] SCREENS = {MyAccount.class, Orders.class, Wallet.class, Promotion.class, SharePromoCode.class,
            Feedback.class, SupportActivity.class};

    /** Taps the action bar's drawer button, then the drawer row with this title. */
    static void tapDrawerRow(Home home, String title) {
        // The drawer button is in the action bar's custom view, not in the content layout.
        home.getActionBar().getCustomView().findViewById(R.id.btn_home_drawer).performClick();
        await(() -> texts(home).contains(title));
        // Clicks the first row whose text contains the title, so a title that appears inside an
        // earlier row's text would pick that row instead.
        shadowOf((ListView) home.findViewById(R.id.home_navigation_drawer_menu)).clickFirstItemContainingText(title);
    }

    @Test
    public void theDrawerButtonOpensTheDrawerWhoseRowsOpenTheirScreens() throws Exception {
        Home home = HomeMapTest.openHome(12.9346, 77.6112);
        home.getActionBar().getCustomView().findViewById(R.id.btn_home_drawer).performClick();
        // "Logout" must be listed too, but it is left out of the loop.
        await(() -> texts(home).containsAll(Arrays.asList(ROWS)) && texts(home).contains("Logout"));
        // Closes the drawer again, so each loop pass starts with it shut.
        home.onBackPressed();
        for (int i = 0; i < ROWS.length; i++) {
            tapDrawerRow(home, ROWS[i]);
            started(home, SCREENS[i]);
            // Opening a row's screen must also close the drawer.
            assertFalse(home.drawerLayout.isDrawerOpen(home.drawerRelativeMenu));
        }
    }

    @Test
    public void ordersWithNoNetworkShowsTheNoNetworkDialog() throws Exception {
        Home home = HomeMapTest.openHome(12.9346, 77.6112);
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // No active network information means the device is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapDrawerRow(home, "My Orders");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.open_settings).isShown());
        // Drains every started activity, and none of them may be the orders screen.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(Orders.class.getName(), next.getComponent().getClassName());
        }
    }
}
