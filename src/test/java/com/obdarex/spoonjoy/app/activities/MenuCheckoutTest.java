/*
 * Drives the on-demand menu through checkout and checks that it reaches the address step. When the
 * stored profile says the mobile number is unverified, a contact-verification screen comes first.
 * checkoutWithDalRice sets that flag on the UserDetailObject singleton, opens the menu through
 * BrowseMenuTest's helpers, adds the first listed item and taps checkout. assertAddressStep then
 * checks the intent that checkout started. The @Before reuses BrowseMenuTest's sign-in and
 * location setup, and PickDeliveryAddressTest calls both static helpers too.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going on from the menu with a cart: the address step, after verifying the mobile number if needed. */
public class MenuCheckoutTest extends AppTest {

    @Before
    public void signedInAtForumMall() {
        new BrowseMenuTest().signedInAtForumMall();
    }

    /** Opens the lunch menu, puts the first item in the cart and taps checkout. */
    static OnDemandOrdering checkoutWithDalRice(boolean verified) {
        // The flag is set before the menu opens, because whether checkout goes through
        // ContactVerification depends on it, as the test below shows.
        UserDetailObject.getInstance(RuntimeEnvironment.getApplication()).setMobileNoVerified(verified);
        OnDemandOrdering activity = BrowseMenuTest.menu(BrowseMenuTest.fromHome());
        ListView list = activity.findViewById(R.id.list_on_demand_menu);
        // Rows exist only once the menu's data has filled the list; calling getChildAt(0) earlier
        // would return null and the click would throw.
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.btn_add_to_cart).performClick();
        activity.findViewById(R.id.btn_checkout).performClick();
        // Idling the main looper runs the work the clicks posted, so the started activity is
        // recorded before a caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void assertAddressStep(Intent intent) {
        assertEquals(SelectAddress.class.getName(), intent.getComponent().getClassName());
        // The extra holds the menu object as JSON text, so a substring match shows that the lunch
        // menu was handed on.
        assertTrue(intent.getStringExtra("OnDemandObject").contains("\"display_name\":\"Lunch\""));
        assertTrue(intent.hasExtra("dayCount"));
    }

    @Test
    public void anUnverifiedNumberIsVerifiedFirstThenTheAddressStepOpens() {
        OnDemandOrdering activity = checkoutWithDalRice(false);
        ShadowActivity.IntentForResult verification = shadowOf(activity).getNextStartedActivityForResult();
        // A promotion screen can be started before verification, depending on which request
        // returned first, so every such entry is skipped.
        while (verification.intent.getComponent().getClassName().equals(PromoDisplayActivity.class.getName())) {
            // the menu's promotion, shown when its request came back first
            verification = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(ContactVerification.class.getName(), verification.intent.getComponent().getClassName());

        // Returning RESULT_OK for the verification request must carry checkout on to the address
        // step without another tap.
        shadowOf(activity).receiveResult(verification.intent, Activity.RESULT_OK, new Intent());
        assertAddressStep(started(activity, SelectAddress.class));

        // With the number now verified, a second checkout tap goes straight to the address step
        // and starts no verification.
        UserDetailObject.getInstance(activity).setMobileNoVerified(true);
        activity.findViewById(R.id.btn_checkout).performClick();
        assertAddressStep(started(activity, SelectAddress.class));
    }
}
