/*
 * Drives ManageSubscriptions and UpcomingOrders against the stub server and the app's content
 * provider. count and value read provider rows back to confirm what a sync brought from the
 * server. The usual flow is to open the list and wait for its own sync, then click a row button
 * and wait for the form's button to appear. After submitting, the test waits for the form to close
 * and for the provider to hold the server's new state. It then finishes syncs and reopens the list
 * to check the rows. Failure tests make StubServer fail one named request, and tests that move the
 * default time zone have it restored afterwards.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 9: listing, editing, halting, discontinuing and resuming subscriptions; today's deliveries. */
public class ManageSubscriptionsTest extends SubscriptionsBase {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** ManageSubscriptions as opened, once it lists what its own sync fetched. */
    private static ManageSubscriptions manage() {
        // Daily Lunch serves as the marker that the list has loaded. syncsDone runs first so the
        // rows come from the sync this activity started.
        ManageSubscriptions manage = Robolectric.buildActivity(ManageSubscriptions.class).setup().get();
        syncsDone();
        await(() -> find(manage.getWindow().getDecorView(), "Daily Lunch") != null);
        return manage;
    }

    /** The shown row whose first text view holds the text (type name or item name). */
    private static View row(Activity activity, String name) {
        // Searches only laid-out children of the list, and fails with every shown text so a
        // missing row is easy to diagnose.
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + texts(activity));
    }

    private static String status(Activity activity, String type) {
        // Reads the status view of the row found by its type name, such as Active or a hold text.
        return ((TextView) row(activity, type).findViewById(R.id.manage_subscription_item_status)).getText().toString();
    }

    @Test
    public void theSubscriptionsAreListedByDeliveryHourWithTheirDaysTimesAndStatus() {
        List<String> shown = new ArrayList<>(texts(manage()));
        // Drops empty and one-character texts so each row's four texts sit next to each other. The
        // expected row reads name, days joined by three spaces, hour window, then status.
        shown.removeIf(text -> text.length() < 2);
        List<String> fruit = Arrays.asList("Morning Fruit", "Mon   Tue   Wed   Thu   Fri   Sat   Sun", "07:00 AM - 08:00 AM", "Active");
        List<String> lunch = Arrays.asList("Daily Lunch", "Mon   Tue   Wed   Thu   Fri", "12:30 PM - 01:30 PM", "Active");
        int first = shown.indexOf("Morning Fruit");
        int second = shown.indexOf("Daily Lunch");
        // Morning Fruit at 07:00 AM must come before Daily Lunch at 12:30 PM.
        assertTrue(shown.toString(), first >= 0 && second > first);
        assertEquals(fruit, shown.subList(first, first + 4));
        assertEquals(lunch, shown.subList(second, second + 4));
    }

    @Test
    public void editingDaysTimeAndLikesUpdatesTheRowAndTheServer() {
        visitArea();
        ManageSubscriptions manage = manage();
        row(manage, "Daily Lunch").findViewById(R.id.manage_subscription_item_edit_order).performClick();
        await(() -> manage.findViewById(R.id.manage_subscription_edit_save) != null);
        // The edit form lists the items that can be liked, all four of which must be shown.
        assertTrue(texts(manage).toString(), texts(manage).containsAll(Arrays.asList("Dal Rice Bowl", "Paneer Wrap", "Veg Thali", "Egg Curry Meal")));
        // Tapping Wednesday takes it out of Mon-Fri, leaving Mon Tue Thu Fri. Time choice 1 is
        // then expected to be the 01:30 PM - 02:30 PM window checked at the end.
        manage.findViewById(R.id.manage_subscription_edit_wednesday).performClick();
        ((Spinner) manage.findViewById(R.id.manage_subscription_edit_time_choice)).setSelection(1);
        // This like is what the wait below expects to find stored as like_level 1 for product 102
        // on subscription 801.
        row(manage, "Paneer Wrap").findViewById(R.id.manage_subscription_edit_preference_like2).performClick();
        manage.findViewById(R.id.manage_subscription_edit_save).performClick();

        // The form's save button disappearing is the sign that the save finished and the list is
        // back.
        await(() -> manage.findViewById(R.id.manage_subscription_edit_save) == null);
        // The likes the server now holds come back with the sync the save starts; the list is then reopened.
        await(() -> count(SpoonJoyContentProvider.SUBSCRIPTION_LIKES_URI, "user_subscription=801 and product=102 and like_level=1") == 1);
        syncsDone();
        List<String> shown = texts(manage());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Mon   Tue   Thu   Fri", "01:30 PM - 02:30 PM")));
    }

    @Test
    public void haltingShowsTheHoldAndResumingMakesItActiveAgain() {
        ManageSubscriptions manage = manage();
        row(manage, "Morning Fruit").findViewById(R.id.manage_subscription_item_halt_order).performClick();
        await(() -> manage.findViewById(R.id.manage_subscription_halt_submit) != null);
        ((EditText) manage.findViewById(R.id.manage_subscription_halt_feedback)).setText("Away this week");
        manage.findViewById(R.id.manage_subscription_halt_submit).performClick();

        await(() -> manage.findViewById(R.id.manage_subscription_halt_submit) == null);
        // The hold the server made comes back with the sync the halt starts; the list is then reopened.
        await(() -> count(SpoonJoyContentProvider.cancelOrderUri, "user_subscription=802 and status=1 and resumed_at=''") == 1);
        syncsDone();
        ManageSubscriptions reopened = manage();
        // The hold is shown as On hold till with a dd-Mmm-yyyy date, so the regex checks the shape
        // and not a particular day.
        assertTrue(status(reopened, "Morning Fruit"), status(reopened, "Morning Fruit").matches("On hold till \\d\\d-\\w{3}-\\d{4}"));

        row(reopened, "Morning Fruit").findViewById(R.id.manage_subscription_item_resume_order).performClick();
        await(() -> "Active".equals(status(reopened, "Morning Fruit")));
        // Resuming is expected to update the same hold row, setting status 0 and filling in
        // resumed_at.
        await(() -> count(SpoonJoyContentProvider.cancelOrderUri, "user_subscription=802 and status=0 and resumed_at<>''") == 1);
    }

    @Test
    public void discontinuingNeedsFeedbackAndADiscontinuedOneCanBeResumed() {
        ManageSubscriptions manage = manage();
        row(manage, "Daily Lunch").findViewById(R.id.manage_subscription_item_discontinue).performClick();
        await(() -> manage.findViewById(R.id.manage_subscription_discontinue_submit) != null);
        ((EditText) manage.findViewById(R.id.manage_subscription_discontinue_feedback)).setText("   ");
        // The feedback is only spaces, so it counts as empty and the submit must be refused with
        // this toast.
        manage.findViewById(R.id.manage_subscription_discontinue_submit).performClick();
        assertEquals("Enter some feedback", ShadowToast.getTextOfLatestToast());
        ((EditText) manage.findViewById(R.id.manage_subscription_discontinue_feedback)).setText("Too much food");
        manage.findViewById(R.id.manage_subscription_discontinue_submit).performClick();
        // The new status reaches the provider only through a sync, so the wait polls the provider
        // row.
        await(() -> count(SpoonJoyContentProvider.userSubscriptionUri, "id=801 and status=8") == 1);
        syncsDone();

        ManageSubscriptions reopened = manage();
        assertEquals("Discontinued", status(reopened, "Daily Lunch"));
        row(reopened, "Daily Lunch").findViewById(R.id.manage_subscription_item_resume_discontinued_order).performClick();
        // Resuming a discontinued subscription leads to Under review, not straight to Active.
        await(() -> "Under review".equals(status(reopened, "Daily Lunch")));
    }

    @Test
    public void todaysDeliveryCanBeCancelledAndResumed() {
        // The phone's zone puts it at 2 a.m., so the 7 a.m. fruit delivery is 3 whole hours away or more (until 4 a.m.) at any real hour.
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // Picks the offset that makes local time 2 a.m. For example, at 10 UTC the offset is
        // (2-10+36)%24-12 = -8, giving 02:00, and at 15 UTC it is 23-12 = +11, giving 26:00, which
        // is 02:00. The +36 keeps the operand positive, and the results stay within -12 to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((2 - utcHour + 36) % 24 - 12)));
        // Clearing the memory cache makes the later key check see only images this screen loads.
        ImageLoader.getInstance().clearMemoryCache();
        UpcomingOrders upcoming = Robolectric.buildActivity(UpcomingOrders.class).setup().get();
        await(() -> find(upcoming.getWindow().getDecorView(), "Fruit Bowl") != null);
        View fruit = row(upcoming, "Fruit Bowl");
        assertTrue(texts(upcoming).containsAll(Arrays.asList("Seasonal cut fruit", "Rs. 70", "ORDER WILL BE DELIVERED BETWEEN\n07:00 AM - 08:00 AM")));
        assertTrue(fruit.findViewById(R.id.upcoming_order_item_cancel).isShown());
        // The image loader's memory keys are the URL followed by a size suffix, so a prefix match
        // shows the row's image was loaded.
        await(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(key -> key.startsWith("http://media.foodapp.example/img/500/500_fruit_bowl.jpg_")));
        // Left open until 5 a.m. by the server's clock, the cancel comes too late.
        StubServer.setNow(LocalDate.now().atTime(5, 0));
        fruit.findViewById(R.id.upcoming_order_item_cancel).performClick();
        await(() -> "You can cancel up to 3 hours before delivery.".equals(ShadowToast.getTextOfLatestToast()));
        // A null selection counts every row, so no hold of any kind may have been created.
        assertEquals(0, count(SpoonJoyContentProvider.cancelOrderUri, null));
        // 3:59 is 3 hours and 1 minute before the 7:00 delivery, just inside the cancel window.
        StubServer.setNow(LocalDate.now().atTime(3, 59));
        fruit.findViewById(R.id.upcoming_order_item_cancel).performClick();

        // A successful cancel swaps the row's cancel button for a resume button.
        await(() -> row(upcoming, "Fruit Bowl").findViewById(R.id.upcoming_order_item_resume).isShown());
        await(() -> count(SpoonJoyContentProvider.cancelOrderUri, "user_subscription=802 and status=1") == 1);
        // Syncs finish before resuming so the hold the cancel made is known locally.
        syncsDone();
        row(upcoming, "Fruit Bowl").findViewById(R.id.upcoming_order_item_resume).performClick();
        await(() -> row(upcoming, "Fruit Bowl").findViewById(R.id.upcoming_order_item_cancel).isShown());
        await(() -> count(SpoonJoyContentProvider.cancelOrderUri, "user_subscription=802 and status=0 and resumed_at<>''") == 1);
    }

    /** Opens the row's form (its button's id) and waits for the form's button. */
    private static ManageSubscriptions form(String type, int rowButton, int formButton) {
        ManageSubscriptions manage = manage();
        row(manage, type).findViewById(rowButton).performClick();
        await(() -> manage.findViewById(formButton) != null);
        return manage;
    }

    /** Sends the form while the server fails the request: the button is usable again and an error shows. */
    private static void failedOnce(ManageSubscriptions manage, String request, int button) {
        // Only the next request with this name fails, so a second submit reaches the server
        // normally.
        StubServer.failNext(request);
        manage.findViewById(button).performClick();
        await(() -> "Some error occurred! Please try again later!".equals(ShadowToast.getTextOfLatestToast()));
        // The button must be usable again once the failure is handled, so the user can resend.
        assertTrue(manage.findViewById(button).isEnabled());
    }

    @Test
    public void theHaltDatesArePickedOnTheCalendarsAndAFailedHaltCanBeSentAgain() {
        ManageSubscriptions manage = form("Morning Fruit", R.id.manage_subscription_item_halt_order, R.id.manage_subscription_halt_submit);
        // The hold starts two days ahead and ends three days after it starts.
        LocalDate from = LocalDate.now().plusDays(2);
        for (int button : new int[]{R.id.manage_subscription_halt_from_button, R.id.manage_subscription_halt_to_button}) {
            assertTrue(manage.findViewById(button).isShown());
            manage.findViewById(button).performClick();
            LocalDate day = button == R.id.manage_subscription_halt_from_button ? from : from.plusDays(3);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months start at 0, hence the -1 from LocalDate's 1-based month.
            picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            // The positive button confirms the date to the form, as a user's OK would.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        failedOnce(manage, "halt-subscription-by-id", R.id.manage_subscription_halt_submit);
        // The one failure is used up, so this resend succeeds.
        manage.findViewById(R.id.manage_subscription_halt_submit).performClick();
        // LocalDate.toString gives yyyy-MM-dd, the form the dates are matched in.
        await(() -> count(SpoonJoyContentProvider.cancelOrderUri, "user_subscription=802 and from_date='" + from + "' and to_date='" + from.plusDays(3) + "'") == 1);
    }

    @Test
    public void aFailedDiscontinueGivesTheButtonBackWithAnError() {
        ManageSubscriptions manage = form("Daily Lunch", R.id.manage_subscription_item_discontinue, R.id.manage_subscription_discontinue_submit);
        ((EditText) manage.findViewById(R.id.manage_subscription_discontinue_feedback)).setText("Too much food");
        failedOnce(manage, "discontinue-subscription-by-id", R.id.manage_subscription_discontinue_submit);
    }

    @Test
    public void aFailedSaveGivesTheButtonBackWithAnError() {
        ManageSubscriptions manage = form("Daily Lunch", R.id.manage_subscription_item_edit_order, R.id.manage_subscription_edit_save);
        failedOnce(manage, "edit-subscription-by-id", R.id.manage_subscription_edit_save);
    }

    @Test
    public void savingAnEverydaySubscriptionKeepsItsWeekend() {
        ManageSubscriptions manage = form("Morning Fruit", R.id.manage_subscription_item_edit_order, R.id.manage_subscription_edit_save);
        // Morning Fruit runs Monday to Sunday, and it is saved without any change.
        manage.findViewById(R.id.manage_subscription_edit_save).performClick();
        await(() -> manage.findViewById(R.id.manage_subscription_edit_save) == null);
        syncsDone();
        // One flag per weekday; all seven must still be set after the save, Saturday and Sunday
        // included.
        assertEquals("1111111", value(SpoonJoyContentProvider.userSubscriptionUri, "subscribed_days", "id=802"));
    }

    /** Cancelling or resuming today's delivery, or resuming the hold it makes, when the server fails gives the buttons back. */
    @Test
    public void aFailedCancelOrResumeGivesTheButtonsBack() {
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // Same shift to 2 a.m. local time as in the delivery cancel test, so the 7 a.m. delivery
        // stays cancellable.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((2 - utcHour + 36) % 24 - 12)));
        UpcomingOrders upcoming = Robolectric.buildActivity(UpcomingOrders.class).setup().get();
        await(() -> find(upcoming.getWindow().getDecorView(), "Fruit Bowl") != null);
        // At 3:59 the cancel is inside the window, so the only thing making it fail is the
        // injected server error.
        StubServer.setNow(LocalDate.now().atTime(3, 59));
        StubServer.failNext("halt-subscription-by-id");
        Button cancel = row(upcoming, "Fruit Bowl").findViewById(R.id.upcoming_order_item_cancel);
        cancel.performClick();
        // The label reverts and the button is enabled again, showing the failed cancel was rolled
        // back.
        await(() -> cancel.isEnabled() && "Cancel Order".contentEquals(cancel.getText()));
        // The failure was used up, so this second cancel succeeds.
        cancel.performClick();
        await(() -> row(upcoming, "Fruit Bowl").findViewById(R.id.upcoming_order_item_resume).isShown());
        // Syncs finish before the resume attempt so the hold is known locally.
        syncsDone();
        StubServer.failNext("resume-subscription-by-id");
        Button resume = row(upcoming, "Fruit Bowl").findViewById(R.id.upcoming_order_item_resume);
        resume.performClick();
        await(() -> resume.isEnabled() && "Resume Order".contentEquals(resume.getText()));

        ManageSubscriptions manage = manage();
        StubServer.failNext("resume-subscription-by-id");
        // The hold that today's cancel created also appears on Morning Fruit in the list, with its
        // own resume button.
        Button resumeHold = row(manage, "Morning Fruit").findViewById(R.id.manage_subscription_item_resume_order);
        resumeHold.performClick();
        await(() -> resumeHold.isEnabled() && "Resume Order".contentEquals(resumeHold.getText()));
    }

    @Test
    public void aFailedResumeOfADiscontinuedSubscriptionGivesTheButtonsBack() {
        ManageSubscriptions manage = form("Daily Lunch", R.id.manage_subscription_item_discontinue, R.id.manage_subscription_discontinue_submit);
        ((EditText) manage.findViewById(R.id.manage_subscription_discontinue_feedback)).setText("Too much food");
        manage.findViewById(R.id.manage_subscription_discontinue_submit).performClick();
        await(() -> count(SpoonJoyContentProvider.userSubscriptionUri, "id=801 and status=8") == 1);
        syncsDone();
        ManageSubscriptions reopened = manage();
        StubServer.failNext("resume-discontinued-subscription-by-id");
        Button resume = row(reopened, "Daily Lunch").findViewById(R.id.manage_subscription_item_resume_discontinued_order);
        resume.performClick();
        // A failed resume of a discontinued subscription must leave the button enabled again.
        await(resume::isEnabled);
    }
}
