/*
 * Signs in and opens Home at a fixed point through HomeMapTest.homeAt, with ServerGeocoder
 * standing in for the geocoder. Home is cycled through stop and restart, and the test checks that
 * a user and a last location exist. It then taps Logout through DrawerTest's helper and expects
 * MainActivity started, Home finishing, and both the login and the stored location gone.
 */
package com.obdarex.spoonjoy.app.activities;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The drawer's Logout row: the user and the last location are cleared and the login screen opens. */
@Config(shadows = ServerGeocoder.class)
public class LogoutTest extends AppTest {

    @Test
    public void logoutClearsTheUserAndReturnsToTheLoginScreen() throws Exception {
        signIn("asha@mail.example", "asha123");
        // The pause, stop, restart and resume round trip runs Home's stop and restart paths before
        // the pre-logout checks.
        ActivityController<Home> controller = HomeMapTest.homeAt(12.9346, 77.6112).setup().pause().stop();
        Home home = controller.restart().start().resume().get();
        assertTrue(UserDetailObject.getInstance(home).isUserLoggedIn());
        assertNotNull(LastLocationPrefs.loadLastLocation(home));
        DrawerTest.tapDrawerRow(home, "Logout");

        started(home, MainActivity.class);
        assertTrue(home.isFinishing());
        // Nulling the cached singleton makes the next getInstance produce a new instance, rather
        // than the object held before logout.
        UserDetailObject._instance = null;
        assertFalse(UserDetailObject.getInstance(home).isUserLoggedIn());
        assertNull(LastLocationPrefs.loadLastLocation(home));
    }
}
