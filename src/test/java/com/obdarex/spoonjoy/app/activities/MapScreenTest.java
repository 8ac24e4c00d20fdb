/*
 * Opens the Map activity with ServerGeocoder standing in for the geocoder and waits for the
 * centre's address to appear. It taps that address and expects the same text in the details view.
 * It also checks the lookup ran on a thread other than the main looper's. Finally it pops the
 * details and leaves through the home item.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Map screen: the address of the map centre is shown (looked up off the main thread), and tapping it opens the address details. */
@Config(shadows = ServerGeocoder.class)
public class MapScreenTest extends AppTest {

    @Test
    public void theCentresAddressIsShownAndTappingItShowsTheDetails() {
        Map map = Robolectric.buildActivity(Map.class, new Intent(RuntimeEnvironment.getApplication(), Map.class)).setup().get();
        String address = "Koramangala 5th Block, Bangalore";
        TextView mapAddress = map.findViewById(R.id.map_address);
        // The address lookup runs in the background, so the text is polled until it arrives.
        await(() -> mapAddress.getText().toString().equals(address));

        mapAddress.performClick();
        await(() -> map.findViewById(R.id.address_detail_text) != null);
        assertEquals(address, ((TextView) map.findViewById(R.id.address_detail_text)).getText().toString());
        assertTrue(map.findViewById(R.id.address_detail_text).isShown());
        // ServerGeocoder.caller holds the thread that made the lookup, which must differ from the
        // main looper's thread.
        assertNotEquals(Looper.getMainLooper().getThread(), ServerGeocoder.caller);

        map.getFragmentManager().popBackStackImmediate(); // the system Back key (the host's onBackPressed only finishes)
        // android.R.id.home is the action bar's home item; clicking it must finish the activity.
        shadowOf(map).clickMenuItem(android.R.id.home);
        assertTrue(map.isFinishing());
    }
}
