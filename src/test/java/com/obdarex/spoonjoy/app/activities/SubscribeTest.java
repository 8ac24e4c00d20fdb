/*
 * Runs the subscription flow screen by screen over the signed-in session from SubscriptionsBase.
 * SubscriptionTypeSelect lists the types for a saved or picked area. SubscriptionOrdering keeps
 * the chosen products in a row of the content provider. CheckoutSubscription checks the item
 * count, time slot and address, and OrderSuccessSubscription links on to Home or Wallet. Each
 * screen is built from the intent the previous one started, so the asserts on those intents also
 * check what is handed forward. The ordering and checkout tests call visitArea first because they
 * read the types and products it stores.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the subscription types, the products of an area, choosing products, subscription checkout. */
public class SubscribeTest extends SubscriptionsBase {

    @Test
    public void theTypesShowFromTheExtraAndFromANotificationAndATypeOpensItsProducts() {
        // With an area already saved the screen asks for none. Its title is that area's name
        // upper-cased with two leading spaces.
        LastLocationPrefs.saveLastLocation(ctx(), FORUM);
        // Two types; the second has id 2, and tapping its row must hand that id on to
        // SubscriptionOrdering.
        ArrayList<SubscriptionTypeObject> types = new ArrayList<>(Arrays.asList(
                new SubscriptionTypeObject(1, "daily-lunch", "Daily Lunch", "A lunch every working day",
                        new ArrayList<>(Arrays.asList("12:30 PM - 01:30 PM")), "http://media.foodapp.example/img/sub_lunch.png", 2, 1),
                new SubscriptionTypeObject(2, "fruit-morning", "Morning Fruit", "A fruit bowl every morning",
                        new ArrayList<>(Arrays.asList("07:00 AM - 08:00 AM")), "http://media.foodapp.example/img/sub_fruit.png", 1, 2)));
        Intent extra = new Intent(ctx(), SubscriptionTypeSelect.class).putParcelableArrayListExtra("subscriptions", types);
        Intent notification = new Intent(ctx(), SubscriptionTypeSelect.class).putExtra("fromNotification", true);
        // The same checks run for both ways in: types passed in the intent, and types the screen
        // loads itself when opened from a notification.
        for (Intent intent : new Intent[]{extra, notification}) {
            SubscriptionTypeSelect select = Robolectric.buildActivity(SubscriptionTypeSelect.class, intent).setup().get();
            await(() -> texts(select).containsAll(Arrays.asList("Daily Lunch", "Morning Fruit")));
            assertEquals("  FORUM MALL, KORAMANGALA", select.getTitle().toString());
            tap(select, "Morning Fruit");
            Intent next = shadowOf(select).getNextStartedActivity();
            assertEquals(SubscriptionOrdering.class.getName(), next.getComponent().getClassName());
            assertEquals(2, ((SubscriptionTypeObject) next.getParcelableExtra("selectedSubscription")).getId());
        }
    }

    @Test
    public void withNoSavedAreaTheUserPicksOneAndAnUnservedAreaOffersToChangeIt() {
        SubscriptionTypeSelect select = Robolectric.buildActivity(SubscriptionTypeSelect.class).setup().get();
        // An area the server does not serve must bring up the Service Unavailable dialog. Its
        // positive button starts the area search again, which the second pick below answers.
        pick(select, new AreaObject("pl-whitefield", "Whitefield, Bangalore", new LatLng(12.9698, 77.75), AreaObject.AreaType.PREVIOUS));
        await(() -> "Service Unavailable".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Change Area", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pick(select, FORUM);
        await(() -> texts(select).containsAll(Arrays.asList("Daily Lunch", "Morning Fruit")));
        assertEquals("  FORUM MALL, KORAMANGALA", select.getTitle().toString());
        // Picking a served area stores its subscription products, six rows in all, and product 104
        // among them.
        assertEquals(6, count(SpoonJoyContentProvider.productSubscriptionUri, null));
        assertEquals("Veg Thali", value(SpoonJoyContentProvider.productUri, "name", "id=104"));
    }

    /** Answers the LocationSearch the screen opened (request 101) with a picked area. */
    private static void pick(SubscriptionTypeSelect select, AreaObject area) {
        // The search may be queued after a delay, so the test waits for it first. peek leaves the
        // request in place for the get below.
        await(() -> shadowOf(select).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(LocationSearch.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(101, asked.requestCode);
        // The chosen area goes back under the result extra, as a successful result for request
        // 101.
        shadowOf(select).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("result", area));
    }

    @Test
    public void selectingAndUnselectingProductsFromANotificationKeepsTheCartAndTheCheckoutBarCount() throws Exception {
        visitArea();
        // From a notification the screen gets only the subscription id as a string, and must find
        // type 1 among the types visitArea stored.
        Intent notification = new Intent(ctx(), SubscriptionOrdering.class).putExtra("fromNotification", true).putExtra("subscriptionId", "1");
        SubscriptionOrdering ordering = Robolectric.buildActivity(SubscriptionOrdering.class, notification).setup().get();
        ListView list = ordering.findViewById(android.R.id.list);
        assertTrue(texts(ordering).containsAll(Arrays.asList("DAILY LUNCH", "Dal Rice Bowl", "Paneer Wrap", "Veg Thali", "Egg Curry Meal")));
        // The checkout bar stays hidden while nothing is chosen.
        assertFalse(ordering.findViewById(R.id.subscription_ordering_checkout_holder).isShown());
        // Liking rows 0, 1 and 2 and then disliking row 1 takes the count 1, 2, 3 and back to 2.
        // The bar shows that as 2 and Added 2 items, and the kept products are those of rows 0 and
        // 2.
        for (int row : new int[]{0, 1, 2}) {
            list.getChildAt(row).findViewById(R.id.subscription_ordering_item_like).performClick();
        }
        list.getChildAt(1).findViewById(R.id.subscription_ordering_item_dislike).performClick();

        assertTrue(texts(ordering).containsAll(Arrays.asList("2", "Added 2 items")));
        // The selection is kept as a JSON array in a row of the base table; its first entry names
        // type 1 and lists the chosen product ids.
        JSONArray stored = new JSONArray(value(SpoonJoyContentProvider.spoonJoyBaseUri, "value", "id=21"));
        assertEquals("1", stored.getJSONObject(0).getString("id"));
        // join and replace turn the id array into plain strings whether the ids were stored as
        // numbers or strings. The order is not fixed, so size plus containsAll is used.
        List<String> chosen = Arrays.asList(stored.getJSONObject(0).getJSONArray("product_subscription").join(",").replace("\"", "").split(","));
        assertTrue(chosen.toString(), chosen.size() == 2 && chosen.containsAll(Arrays.asList("701", "703")));

        ordering.findViewById(R.id.subscription_ordering_checkout_holder).performClick();
        Intent next = shadowOf(ordering).getNextStartedActivity();
        assertEquals(CheckoutSubscription.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((SubscriptionTypeObject) next.getParcelableExtra("selectedSubscription")).getId());
    }

    /**
     * Opens the ordering screen for type 1 the usual way, with the stored type passed as the
     * selectedSubscription parcelable.
     */
    private static SubscriptionOrdering ordering() {
        Intent intent = new Intent(ctx(), SubscriptionOrdering.class)
                .putExtra("selectedSubscription", SubscriptionSync.getSubscriptionType(ctx(), "1"));
        return Robolectric.buildActivity(SubscriptionOrdering.class, intent).setup().get();
    }

    /** Chooses the rows' products on the ordering screen and opens the checkout from its bar. */
    private static CheckoutSubscription checkout(int... rows) {
        SubscriptionOrdering ordering = ordering();
        ListView list = ordering.findViewById(android.R.id.list);
        for (int row : rows) {
            list.getChildAt(row).findViewById(R.id.subscription_ordering_item_like).performClick();
        }
        ordering.findViewById(R.id.subscription_ordering_checkout_holder).performClick();
        // The checkout is built from the intent the ordering screen started, and shown waits until
        // its order button exists.
        return shown(Robolectric.buildActivity(CheckoutSubscription.class, nextStarted(ordering, CheckoutSubscription.class)).setup().get());
    }

    /** The checkout once it shows (it first fetches the user's addresses when none is stored). */
    private static CheckoutSubscription shown(CheckoutSubscription checkout) {
        await(() -> checkout.findViewById(R.id.checkout_place_order) != null);
        return checkout;
    }

    @Test
    public void subscribingWithATimeSlotPlacesTheSubscriptionAndShowsTheSuccessScreen() {
        visitArea();
        // Rows 0 and 2 are type 1's first and third products, so the checkout lists two items.
        CheckoutSubscription checkout = checkout(0, 2);
        assertTrue(texts(checkout).toString(), texts(checkout).containsAll(Arrays.asList("Daily Lunch", "You have chosen 2 items", "Dal Rice Bowl", "Veg Thali")));
        // A first tap with no slot chosen must be refused with a toast, after which the button is
        // enabled again.
        checkout.findViewById(R.id.checkout_place_order).performClick();
        await(() -> checkout.findViewById(R.id.checkout_place_order).isEnabled());
        assertEquals("Please choose a delivery time", ShadowToast.getTextOfLatestToast());
        Spinner slots = checkout.findViewById(R.id.checkout_item_time);
        // Index 2 is the slot the success text and the stored subscription are then checked
        // against, 01:30 PM - 02:30 PM.
        slots.setSelection(2);
        await(() -> true);
        checkout.findViewById(R.id.checkout_place_order).performClick();

        OrderSuccessSubscription success = Robolectric.buildActivity(OrderSuccessSubscription.class,
                nextStarted(checkout, OrderSuccessSubscription.class)).setup().get();
        List<String> shown = texts(success);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Daily Lunch", "You have selected 2 items.", "Rs. 500")));
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.contains("between 01:30 PM - 02:30 PM.")));
        // Exactly one stored subscription must have status 1 and the chosen slot.
        await(() -> count(SpoonJoyContentProvider.userSubscriptionUri, "status=1 and delivery_time='01:30 PM - 02:30 PM'") == 1);

        success.findViewById(R.id.btn_success_close).performClick();
        assertEquals(Home.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        success.findViewById(R.id.btn_success_wallet).performClick();
        Intent wallet = shadowOf(success).getNextStartedActivity();
        assertEquals(Wallet.class.getName(), wallet.getComponent().getClassName());
        // The Wallet intent carries from_success set to true, marking that it was opened from the
        // success screen.
        assertTrue(wallet.getBooleanExtra("from_success", false));
    }

    @Test
    public void aCheckoutWithNoProductOrTooFewIsRefused() {
        visitArea();
        SubscriptionOrdering ordering = ordering();
        ListView list = ordering.findViewById(android.R.id.list);
        // Liking and then disliking the same row brings the count back to zero, so the bar hides
        // again.
        list.getChildAt(0).findViewById(R.id.subscription_ordering_item_like).performClick();
        list.getChildAt(0).findViewById(R.id.subscription_ordering_item_dislike).performClick();
        assertFalse(ordering.findViewById(R.id.subscription_ordering_checkout_holder).isShown());
        // A checkout opened with no chosen products must show the no-item text and no order
        // button.
        CheckoutSubscription empty = shown(Robolectric.buildActivity(CheckoutSubscription.class, new Intent(ctx(), CheckoutSubscription.class)
                .putExtra("selectedSubscription", SubscriptionSync.getSubscriptionType(ctx(), "1"))).setup().get());
        assertTrue(empty.findViewById(R.id.checkout_no_item_text).isShown());
        assertFalse(empty.findViewById(R.id.checkout_place_order).isShown());

        // Row 3 alone gives one product, under the minimum of two. The order is refused and no
        // activity is started.
        CheckoutSubscription one = checkout(3);
        one.findViewById(R.id.checkout_place_order).performClick();
        await(() -> "Please choose at least 2 items".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void aUserWithNoAddressIsToldToAddOne() throws Exception {
        visitArea();
        // Both of the user's addresses are deleted on the server first, so the checkout fetches
        // none.
        for (String id : new String[]{"901", "902"}) {
            http("https://www.api.example/mobile/delete-address", "token=" + UserDetailObject.getInstance(ctx()).getToken() + "&address_id=" + id);
        }
        CheckoutSubscription checkout = checkout(0, 2);
        checkout.findViewById(R.id.checkout_place_order).performClick();
        // With no address the order is refused at once with a toast, and the button stays enabled
        // for a retry.
        assertEquals("Please add a delivery address to subscribe", ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.findViewById(R.id.checkout_place_order).isEnabled());
    }
}
