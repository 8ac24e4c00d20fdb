/*
 * Helpers that drive the app's start-up screens under Robolectric. main builds a fully set-up
 * MainActivity, and setLocation plants a last known GPS fix; the tests call setLocation before
 * main(). E-mail sign-in runs openNativeLogin, submit and returnResult in that order, and
 * signInByEmail chains them. The login screen must come from MainActivity's own tap so its intent
 * matches the request. Its result can only be read after the submit has finished it, and only then
 * is that result fed back to MainActivity.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the start-up tests: the login screen, e-mail sign-in and the device location. */
abstract class SignInBase extends AppTest {

    static MainActivity main() {
        // setup() drives the activity through create, start, resume and becoming visible, so its
        // views exist and its click handlers are wired when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sets the device's last known location (what the fused-location stand-in answers). */
    static void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The time is set so the fix carries a real timestamp; a Location built this way otherwise
        // has time zero.
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider's last known location is replaced on the shadow LocationManager;
        // other providers keep what they had.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Taps native_login and opens the NativeLogin screen MainActivity asks for (request 2000). */
    static NativeLogin openNativeLogin(MainActivity main) {
        main.findViewById(R.id.native_login).performClick();
        // Both queues are drained. The plain started-activity queue gives the intent, and the
        // for-result queue proves it was launched with request code 2000, the request returnResult
        // answers later.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2000, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals(NativeLogin.class.getName(), intent.getComponent().getClassName());
        // NativeLogin is built from the very intent MainActivity started, so any extras
        // MainActivity put on it reach the login screen.
        return Robolectric.buildActivity(NativeLogin.class, intent).setup().get();
    }

    /** Types the e-mail and password and taps submit. */
    static void submit(NativeLogin login, String email, String password) {
        ((EditText) login.findViewById(R.id.native_login_enter_username)).setText(email);
        ((EditText) login.findViewById(R.id.native_login_password)).setText(password);
        login.findViewById(R.id.native_login_submit).performClick();
    }

    /** Hands the finished NativeLogin's result back to MainActivity (request 2000). */
    static void returnResult(MainActivity main, NativeLogin login) {
        // receiveResult finds the pending request by an intent for the same component. It then
        // delivers NativeLogin's own result code and data to MainActivity as onActivityResult
        // would.
        shadowOf(main).receiveResult(new Intent(main, NativeLogin.class),
                shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** Signs in with e-mail and password through the login screen, up to the location step. */
    static MainActivity signInByEmail(String email, String password) {
        MainActivity main = main();
        NativeLogin login = openNativeLogin(main);
        submit(login, email, password);
        // Waits until the submit has run and the login screen has called finish. Reading its
        // result earlier could return the default result code rather than the one set on
        // finishing.
        await(login::isFinishing);
        returnResult(main, login);
        return main;
    }
}
