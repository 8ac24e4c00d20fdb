/*
 * Tests the on-demand menu screen, OnDemandOrdering, with the seeded user signed in and a served
 * location saved before each test. One test opens the lunch menu three ways: from the home
 * screen's JSON extra, from a notification carrying only the type id, and from a deep link. Each
 * way must list the same three dishes and a Lunch header with a day. The other test saves a
 * location where lunch is not served, follows the dialog into LocationSearch and returns a new
 * area as the result; the menu must then load there and the area must be saved.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the on-demand menu of a type at the saved location. */
public class BrowseMenuTest extends AppTest {

    /**
     * The lunch type with id 1 and one time slot, used both as the intent extra and, parsed with
     * Gson, as the stored type list.
     */
    static final String LUNCH = "{\"id\":1,\"name\":\"lunch\",\"display_name\":\"Lunch\",\"time_slot\":[\"12:30 PM - 01:30 PM\"]}";

    @Before
    public void signedInAtForumMall() {
        signIn("asha@mail.example", "asha123");
        at("Forum Mall, Koramangala", 12.9346, 77.6112);
    }

    static void at(String address, double lat, double lng) {
        // The place id is null; only the address and coordinates are saved as the last location,
        // which the menu reads.
        LastLocationPrefs.saveLastLocation(RuntimeEnvironment.getApplication(),
                new AreaObject(null, address, new LatLng(lat, lng), AreaObject.AreaType.CURRENT));
    }

    /** Opens the menu and waits until its rows are listed. */
    static OnDemandOrdering menu(Intent intent) {
        OnDemandOrdering activity = Robolectric.buildActivity(OnDemandOrdering.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_on_demand_menu);
        // Rows appear only after the menu's background load, so the helper waits for a non-empty
        // adapter.
        await(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    /** The names of the listed items, in order. */
    static List<String> names(OnDemandOrdering activity) {
        ListView list = activity.findViewById(R.id.list_on_demand_menu);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is cast to OnDemandProductItemObject, so any other item type
            // fails here.
            out.add(((OnDemandProductItemObject) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    static Intent fromHome() {
        return new Intent(RuntimeEnvironment.getApplication(), OnDemandOrdering.class).putExtra("OnDemandObject", LUNCH);
    }

    @Test
    public void theMenuOfTheTypeIsListedFromHomeANotificationAndTheDeepLink() {
        // Home has stored the offered types (as the app does after get-categories-by-location).
        OnDemandDataHelper.storeOnDemandTypes(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new Gson().fromJson(LUNCH, OnDemandType.class))));
        // This intent carries only the type id, so the type's details come from the list stored
        // above.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), OnDemandOrdering.class)
                .putExtra("fromNotification", true).putExtra("onDemandTypeId", "1");
        // The deep link names the type only in its path.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("spnjy://menu/1"));
        for (Intent intent : new Intent[]{fromHome(), notification, deepLink}) {
            OnDemandOrdering activity = menu(intent);
            assertEquals(Arrays.asList("Dal Rice Bowl", "Paneer Wrap", "Chicken Biryani"), names(activity));
            List<String> shown = texts(activity);
            // The day label depends on the clock, so either Today or Tomorrow is accepted.
            assertTrue(shown.toString(), shown.contains("Lunch") && (shown.contains("Today") || shown.contains("Tomorrow")));
        }
    }

    @Test
    public void aTypeNotServedAtTheLocationLeadsThroughChangeAreaToTheMenuOfTheNewArea() {
        at("Whitefield, Bangalore", 12.9698, 77.7500);
        OnDemandOrdering activity = Robolectric.buildActivity(OnDemandOrdering.class, fromHome()).setup().get();
        // The availability check finishes in the background, so the test waits for the dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("not available near Whitefield"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's work, which starts the search screen for a result.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LocationSearch.class.getName(), search.intent.getComponent().getClassName());
        // The request code is checked because the result comes back under it.
        assertEquals(101, search.requestCode);
        AreaObject picked = new AreaObject("pl-hsr-sector1", "HSR Layout Sector 1", new LatLng(12.9121, 77.6446), AreaObject.AreaType.GENERAL);
        // The picked area is returned under the extra key result with RESULT_OK, the shape of a
        // LocationSearch result.
        shadowOf(activity).receiveResult(search.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("result", picked));
        ListView list = activity.findViewById(R.id.list_on_demand_menu);
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Dal Rice Bowl", "Paneer Wrap", "Chicken Biryani"), names(activity));
        // The picked area also replaces the saved last location.
        assertEquals("HSR Layout Sector 1", LastLocationPrefs.loadLastLocation(activity).address);
    }
}
