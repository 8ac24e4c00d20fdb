/*
 * Drives the LocationSearch activity under Robolectric as Home opens it, with a null current
 * address. The test types a query, waits for the matching place, taps it, and reads back the
 * RESULT_OK intent and its AreaObject. It then opens a fresh instance and expects the same place
 * listed without typing. await, texts and tap are inherited from AppTest.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.content.Intent;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.objects.AreaObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area search as Home opens it: typed text lists places; the picked one is returned and listed next time. */
public class LocationSearchTest extends AppTest {

    static final String FORUM = "Forum Mall, Koramangala, Bangalore";

    static LocationSearch open() {
        // The cast gives the null a type, so the call picks one putExtra overload; the extra is
        // present but holds no address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationSearch.class)
                .putExtra("MyCurrentAddress", (AreaObject) null);
        // setup() takes the activity through create, start and resume, so the search field is
        // ready for input.
        return Robolectric.buildActivity(LocationSearch.class, intent).setup().get();
    }

    @Test
    public void typedTextListsPlacesAndThePickedOneIsReturnedAndListedNextTime() {
        LocationSearch search = open();
        search.searchInput.setText("forum");
        // Results arrive asynchronously, so await polls until the place appears instead of reading
        // the list straight after setText.
        await(() -> texts(search).contains(FORUM));
        assertTrue(texts(search).contains("Search Results"));

        tap(search, FORUM);
        await(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        AreaObject area = shadowOf(search).getResultIntent().getParcelableExtra("result");
        assertEquals(FORUM, area.address);
        // A 1e-4 degree tolerance allows for rounding in the stored coordinates.
        assertEquals(12.9346, area.location.latitude, 1e-4);
        assertEquals(77.6112, area.location.longitude, 1e-4);

        // The second instance is given no query, so the pick can only come from storage outside
        // the first activity.
        LocationSearch again = open();
        await(() -> texts(again).contains(FORUM));
        assertTrue(texts(again).contains("Previous Locations"));
    }
}
