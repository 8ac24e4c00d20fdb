package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the subscription tests: Asha signed in (as LoginTask leaves her), the area step, taps. */
abstract class SubscriptionsBase extends AppTest {

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static final AreaObject FORUM = new AreaObject("pl-kor-forum", "Forum Mall, Koramangala",
            new LatLng(12.9346, 77.6112), AreaObject.AreaType.PREVIOUS);

    @Before
    public void signedIn() {
        StubServer.reset();
        signIn("asha@mail.example", "asha123");
        UserDetailObject.getInstance(ctx()).setSyncPendingFromServer(true);
        new DataSyncTask(ctx()).run();
    }

    /** The area step with a saved location: the area's products and the types it serves are stored. */
    static SubscriptionTypeSelect visitArea() {
        LastLocationPrefs.saveLastLocation(ctx(), FORUM);
        SubscriptionTypeSelect select = Robolectric.buildActivity(SubscriptionTypeSelect.class).setup().get();
        await(() -> count(SpoonJoyContentProvider.subscriptionTypeUri, null) == 2 && texts(select).contains("Daily Lunch"));
        return select;
    }

    /** Waits until the app's background syncs (its threads named "thread") have ended. */
    static void syncsDone() {
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "thread".equals(t.getName())));
    }

    static int count(Uri uri, String selection) {
        try (Cursor c = ctx().getContentResolver().query(uri, null, selection, null, null)) {
            return c.getCount();
        }
    }

    static String value(Uri uri, String column, String selection) {
        try (Cursor c = ctx().getContentResolver().query(uri, new String[]{column}, selection, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Taps the nearest clickable view holding the shown text. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + texts(activity), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        await(() -> true);
    }

    static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the next activity the given one starts, checks its class and opens it. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
