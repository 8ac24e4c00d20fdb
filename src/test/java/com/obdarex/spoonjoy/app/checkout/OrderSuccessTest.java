/*
 * Drives the OrderSuccess screen directly with a hand-built intent rather than through checkout.
 * The shared helper starts it with date, time, amount and payment-mode extras, and waits until the
 * confirmation view shows those values. Tapping that view then does one of two things: it shows
 * the meal-feedback fragment listing earlier meals, or, for a user with no meal to rate, it starts
 * Home and finishes the activity.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.content.Intent;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.Home;
import com.obdarex.spoonjoy.app.activities.OrderSuccess;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the order: its confirmation, then the earlier meals to rate, or Home when there are none. */
public class OrderSuccessTest extends CheckoutBase {

    /** OrderSuccess with the extras PlaceOrderCallback puts, once its confirmation is shown. */
    static OrderSuccess orderSuccess() {
        // paymentMode is an int extra while the other four are strings, and the helper's assert
        // checks only the strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSuccess.class).putExtra("dateString", "15 Dec 2026")
                .putExtra("timeString", "01:30 PM - 02:30 PM").putExtra("amount", "300")
                .putExtra("paymentModeText", "Cash on delivery").putExtra("paymentMode", 2);
        OrderSuccess success = Robolectric.buildActivity(OrderSuccess.class, intent).setup().get();
        await(() -> success.findViewById(R.id.order_placed) != null && success.findViewById(R.id.order_placed).isShown());
        List<String> shown = shown(success);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("15 Dec 2026", "01:30 PM - 02:30 PM", "300", "Cash on delivery")));
        return success;
    }

    @Test
    public void theOrderIsConfirmedThenTheLastDeliveredMealsAreOfferedForRating() {
        OrderSuccess success = orderSuccess();
        success.findViewById(R.id.order_placed).performClick();
        List<String> shown = shown(success);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Dal Rice Bowl", "Paneer Wrap")));
        assertTrue(success.getFragmentManager().findFragmentByTag(MealFeedbackFragment.class.getSimpleName()).isVisible());
    }

    @Test
    public void withNoMealToRateContinueGoesHome() {
        // Signing in as this other user before the screen starts is what leaves no meal to rate.
        signIn("ravi@mail.example", "ravi123");
        OrderSuccess success = orderSuccess();
        success.findViewById(R.id.order_placed).performClick();
        assertEquals(Home.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertTrue(success.isFinishing());
    }
}
