/*
 * Base for the subscription tests. Before each test a user is signed in with synced data. The
 * helpers give the application context, a fixed served area, the area step, and direct reads of
 * the app's content provider. The tests use count and value to check what the screens stored, not
 * only what they show.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the subscription tests: Asha signed in (as LoginTask leaves her), the area step, stored rows. */
abstract class SubscriptionsBase extends AppTest {

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A served area saved as a previous one; its name shows upper-cased in
     * SubscriptionTypeSelect's title.
     */
    static final AreaObject FORUM = new AreaObject("pl-kor-forum", "Forum Mall, Koramangala",
            new LatLng(12.9346, 77.6112), AreaObject.AreaType.PREVIOUS);

    @Before
    public void signedIn() {
        // Runs before every test in the subclasses, so each starts signed in with synced data.
        signInSynced("asha@mail.example", "asha123");
    }

    /** The area step with a saved location: the area's products and the types it serves are stored. */
    static SubscriptionTypeSelect visitArea() {
        LastLocationPrefs.saveLastLocation(ctx(), FORUM);
        SubscriptionTypeSelect select = Robolectric.buildActivity(SubscriptionTypeSelect.class).setup().get();
        // The step counts as done only when both types are stored and the first is on screen.
        await(() -> count(SpoonJoyContentProvider.subscriptionTypeUri, null) == 2 && texts(select).contains("Daily Lunch"));
        return select;
    }

    static int count(Uri uri, String selection) {
        // try-with-resources closes the cursor even when getCount or the caller's assertion
        // throws.
        try (Cursor c = ctx().getContentResolver().query(uri, null, selection, null, null)) {
            return c.getCount();
        }
    }

    static String value(Uri uri, String column, String selection) {
        try (Cursor c = ctx().getContentResolver().query(uri, new String[]{column}, selection, null, null)) {
            // Only the first matching row is read; when nothing matches the result is null.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
