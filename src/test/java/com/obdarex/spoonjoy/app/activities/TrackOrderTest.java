/*
 * Checks TrackOrder opened by a plain intent after a synced sign-in. It must say that tracking is
 * unavailable and place its marker at the synced profile's point, which the test reads from
 * TrackOrder's static fields. Its call button must dial the delivery number.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.content.Intent;

import com.obdarex.spoonjoy.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TrackOrder, started by intent: the user's place on the map and a call to the delivery number. */
public class TrackOrderTest extends AccountBase {

    @Test
    public void showsTheUsersPlaceAndDialsTheDeliveryNumber() {
        Context context = signInSynced(ASHA, "asha123");
        TrackOrder track = Robolectric.buildActivity(TrackOrder.class, new Intent(context, TrackOrder.class)).setup().get();
        assertTrue(texts(track).contains("Order tracking in your area is not available right now."));
        // The synced profile's point (Asha's home address) carries the marker.
        assertEquals(12.9125, TrackOrder.deliveryLat, 1e-4);
        // Coordinates are compared within 1e-4 degrees, so only the first four decimal places must
        // agree.
        assertEquals(77.6440, TrackOrder.deliveryLng, 1e-4);
        assertTrue(TrackOrder.deliveryMarker.toString().startsWith("Marker You"));

        // assertDialled checks the dial intent this tap started.
        track.findViewById(R.id.track_order_call_delivery).performClick();
        assertDialled(track, "tel:5550100123");
    }
}
