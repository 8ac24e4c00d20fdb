/*
 * Opens Home with the extras MainActivity would pass and checks the map flow: moving the camera
 * fetches the offerings and the address for the new point, and tapping an offering starts
 * ordering. homeAt asks the backend for the categories at the point and passes its "data" object
 * as the "Offering" extra, next to the coordinates. openHome is shared with the drawer and
 * promotion tests. The class's shadow handles geocoding so address lookup has a result in tests.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.obdarex.spoonjoy.app.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Home as MainActivity opens it: moving the map shows the address and what is served there. */
@Config(shadows = ServerGeocoder.class)
public class HomeMapTest extends AppTest {

    /** Opens Home with the extras MainActivity puts: the offerings at the point (as the server sent them) and the point. */
    static Home openHome(double lat, double lng) throws Exception {
        return homeAt(lat, lng).setup().get();
    }

    /**
     * Returns the unstarted controller, so callers can choose the lifecycle steps; openHome runs
     * setup on it.
     */
    static ActivityController<Home> homeAt(double lat, double lng) throws Exception {
        String offering = new JSONObject(http("https://www.app-backend.example/mobile/get-categories-by-location?lat="
                + lat + "&lng=" + lng, null)).getJSONObject("data").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home.class)
                .putExtra("Offering", offering).putExtra("Latitude", lat).putExtra("Longitude", lng);
        return Robolectric.buildActivity(Home.class, intent);
    }

    static void moveMap(Home home, double lat, double lng) {
        // Zoom 16 is used, and moving the camera is what makes Home fetch again for the new point.
        home.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16.0F));
    }

    @Test
    public void movingTheMapShowsTheAddressAndTheTypesServedThereAndATypeOpensOrdering() throws Exception {
        Home home = openHome(12.9346, 77.6112);
        // The starting point offers DINNER, so its appearance shows the first load is done before
        // the map moves.
        await(() -> texts(home).contains("DINNER"));
        moveMap(home, 12.9262, 77.6810);
        // The offerings and the address (AreaGeocodeTask) come back in either order.
        await(() -> texts(home).containsAll(Arrays.asList("Show meal options", "Ecospace, Bellandur, Bangalore\nBangalore\n"))
                && home.addressText.isShown());
        // The new point's offerings show only after this control is tapped, and then DINNER is
        // gone.
        home.fetchMenuLoading.performClick();
        await(() -> texts(home).contains("LUNCH"));
        assertFalse(texts(home).contains("DINNER"));

        // Position 1 is the Lunch offering, which starts ordering with it passed as JSON.
        home.onDemandMenu.performItemClick(null, 1, 0);
        Intent next = started(home, OnDemandOrdering.class);
        assertEquals("Lunch", new JSONObject(next.getStringExtra("OnDemandObject")).getString("display_name"));
    }

    @Test
    public void aPointNoAreaServesShowsTheServiceUnavailablePanel() throws Exception {
        Home home = openHome(12.9346, 77.6112);
        await(() -> texts(home).contains("DINNER"));
        moveMap(home, 12.9698, 77.7500);
        // At a point no area serves, both the no-menu panel and the unavailable marker become
        // visible and no offering is listed.
        await(() -> home.noMenuAvailable.getVisibility() == View.VISIBLE);
        assertFalse(texts(home).contains("LUNCH"));
        assertEquals(View.VISIBLE, home.locationMarkerServiceUnavailable.getVisibility());
    }
}
