/*
 * Checks the Feedback screen, which shows either a per-meal rating list for delivered orders or a
 * general form when nothing is left to rate, and what the stub server receives from it. open
 * builds the activity and waits until the expected fragment is added under its class's simple
 * name. feedbackOf parses what the stub server recorded for an account, and each test compares
 * that against its input. Signing in through signInSynced and placing orders with placeOrder come
 * from AccountBase and decide which fragment appears.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.EmptyOrdersFragment;
import com.obdarex.spoonjoy.app.checkout.MealFeedbackFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drawer → Feedback: rating the last meals, or the general feedback form when none is left to rate. */
public class FeedbackTest extends AccountBase {

    /**
     * Returns the controller rather than the activity, so tests can pause, stop or destroy it.
     */
    private static ActivityController<Feedback> open(String tag) {
        ActivityController<Feedback> controller = Robolectric.buildActivity(Feedback.class,
                new Intent(RuntimeEnvironment.getApplication(), Feedback.class)).setup();
        // The fragment is added asynchronously, and its tag is its class's simple name.
        await(() -> controller.get().getFragmentManager().findFragmentByTag(tag) != null);
        return controller;
    }

    private static JsonArray feedbackOf(String email) {
        // The stub server's record is a JSON array with one object per feedback sent.
        return JsonParser.parseString(StubServer.feedbackOf(email)).getAsJsonArray();
    }

    /** Both meals of one order are rated (the adapter keys feedback by product, one key throughout). */
    @Test
    public void eachRatedMealOfTheLastOrderIsSent() {
        signInSynced(ASHA, "asha123");
        ActivityController<Feedback> controller = open(MealFeedbackFragment.class.getSimpleName());
        Feedback feedback = controller.get();
        ListView list = feedback.findViewById(R.id.list_feedback_items);
        View dal = rowOf(list, 1);
        View wrap = rowOf(list, 2);
        assertTrue(texts(feedback).containsAll(Arrays.asList("Dal Rice Bowl", "Paneer Wrap")));
        ((RatingBar) dal.findViewById(R.id.rb_order_feedback_rating)).setRating(4);
        wrap.findViewById(R.id.tvComment).performClick();
        ((EditText) wrap.findViewById(R.id.edtComment)).setText("Too salty");
        ((RatingBar) wrap.findViewById(R.id.rb_order_feedback_rating)).setRating(2);

        feedback.findViewById(R.id.btn_submit).performClick();
        await(feedback::isFinishing);
        assertEquals("Thanks for your feedback.", ShadowToast.getTextOfLatestToast());
        // Slots results by product id minus 101, so product 101 goes to index 0 and product 102 to
        // index 1, whatever order the server recorded them in.
        JsonObject[] byProduct = new JsonObject[2];
        for (JsonElement e : feedbackOf(ASHA)) {
            byProduct[e.getAsJsonObject().get("product_id").getAsInt() - 101] = e.getAsJsonObject();
        }
        assertEquals(4, byProduct[0].get("rating").getAsInt());
        // The rated meal must be sent as not skipped.
        assertFalse(byProduct[0].get("skipped").getAsBoolean());
        assertEquals(2, byProduct[1].get("rating").getAsInt());
        assertEquals("Too salty", byProduct[1].get("comment").getAsString());
        // Both meals belong to order 1001.
        assertEquals(1001, byProduct[1].get("order_id").getAsInt());
        // The first screen is fully destroyed before opening a new one, so the next open starts
        // fresh.
        controller.pause().stop().destroy();

        // Rated, the order leaves last-orders: the general form follows.
        open(EmptyOrdersFragment.class.getSimpleName());
    }

    /** Opened again while the first stays stopped behind it, Feedback gets a form of its own. */
    @Test
    public void feedbackOpenedOverAStoppedOneShowsItsOwnForm() {
        signInSynced(ASHA, "asha123");
        // The first screen is left stopped with its state saved, as happens when another activity
        // opens over it.
        open(MealFeedbackFragment.class.getSimpleName()).pause().saveInstanceState(new Bundle()).stop();
        assertTrue(texts(open(MealFeedbackFragment.class.getSimpleName()).get()).contains("Paneer Wrap"));
    }

    @Test
    public void withNothingToRateTheGeneralFeedbackIsSent() {
        signInSynced(RAVI, "ravi123");
        Feedback feedback = open(EmptyOrdersFragment.class.getSimpleName()).get();
        ((RatingBar) feedback.findViewById(R.id.rb_order_feedback_rating)).setRating(5);
        ((EditText) feedback.findViewById(R.id.edtComment)).setText("Quick delivery");
        feedback.findViewById(R.id.btn_submit).performClick();
        await(feedback::isFinishing);
        assertEquals("Thanks for your feedback.", ShadowToast.getTextOfLatestToast());
        JsonObject sent = feedbackOf(RAVI).get(0).getAsJsonObject();
        assertEquals("submit-feedback-generic", sent.get("kind").getAsString());
        assertEquals("5", sent.get("rating").getAsString());
        assertEquals("Quick delivery", sent.get("comment").getAsString());
    }

    @Test
    public void theGeneralFormWithNeitherRatingNorCommentSendsNothing() {
        signInSynced(RAVI, "ravi123");
        Feedback feedback = open(EmptyOrdersFragment.class.getSimpleName()).get();
        feedback.findViewById(R.id.btn_submit).performClick();
        // With neither a rating nor a comment, the screen finishes at once, with no await needed,
        // and the stub records nothing.
        assertTrue(feedback.isFinishing());
        assertEquals(0, feedbackOf(RAVI).size());
    }

    /** The newer of two orders to rate is another Paneer Wrap. On a short screen the first row, scrolled out, comes back for the last meal: what is typed there is that meal's alone. */
    @Test
    @Config(qualifiers = "h240dp")
    public void aCommentInARecycledRowIsOnlyItsOwnMeals() {
        // Places a second order and marks it delivered, so both orders have meals to rate.
        StubServer.setOrderStatus(placeOrder(signInSynced(ASHA, "asha123"), ASHA, "901"), "delivered");
        Feedback feedback = open(MealFeedbackFragment.class.getSimpleName()).get();
        ListView list = feedback.findViewById(R.id.list_feedback_items);
        View row = rowOf(list, 1);
        // Scrolls 50 pixels at a time on the short screen until position 3 is laid out; the row
        // view taken for position 1 is reused for it.
        while (list.getLastVisiblePosition() < 3) {
            list.scrollListBy(50);
        }
        // Confirms the same view now shows position 3 before the comment is typed into it.
        assertEquals(3, list.getPositionForView(row));
        row.findViewById(R.id.tvComment).performClick();
        ((EditText) row.findViewById(R.id.edtComment)).setText("Too salty");
        feedback.findViewById(R.id.btn_submit).performClick();
        await(feedback::isFinishing);
        JsonArray sent = feedbackOf(ASHA);
        // Three meals across the two orders are sent.
        assertEquals(3, sent.size());
        for (JsonElement e : sent) {
            JsonObject f = e.getAsJsonObject();
            // A comment may appear only for product 102 of order 1001, the meal the reused row
            // shows; every other entry must have an empty comment.
            assertEquals(f.toString(), f.get("order_id").getAsInt() == 1001 && f.get("product_id").getAsInt() == 102, !f.get("comment").getAsString().isEmpty());
        }
    }
}
