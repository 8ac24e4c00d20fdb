/*
 * Checks e-mail sign-in from the native login screen through to Home, including the profile stored
 * by the later sync. signInByEmail, submit and syncsDone come from SignInBase. The main test
 * resets the UserDetailObject singleton, so the stored profile must be reloaded from storage. The
 * other tests check the server's error text and the checks that refuse input before anything is
 * sent.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sign in with e-mail and password: NativeLogin → LoginTask → get-token-by-token (type 3), then the profile sync (sync-user-data). */
public class EmailSignInTest extends SignInBase {

    @Test
    public void rightPasswordSignsInSyncsProfileAndOpensHome() {
        setLocation(12.9352, 77.6245);
        // The location area is set before sign-in so the test can show it survives the later
        // reload.
        UserDetailObject.getInstance(RuntimeEnvironment.getApplication()).setLocationArea("HSR Layout");
        MainActivity main = signInByEmail("asha@mail.example", "asha123");

        Intent home = nextStarted(main, Home.class);
        assertNotNull(home.getStringExtra("Offering"));
        // Coordinates are compared as doubles with a tiny tolerance.
        assertEquals(12.9352, home.getDoubleExtra("Latitude", 0), 1e-9);
        assertEquals(77.6245, home.getDoubleExtra("Longitude", 0), 1e-9);
        assertFalse(UserDetailObject.getInstance(main).getToken().isEmpty());
        // The first name only arrives with the profile sync, after Home has been started, so it is
        // awaited.
        await(() -> "Asha".equals(UserDetailObject.getInstance(main).getFirstName()));

        // The synced profile is stored (SpoonJoyBase rows): the next start reads it back.
        syncsDone();
        // Clearing the singleton makes getInstance build a new object from stored data, as happens
        // on the next app start.
        UserDetailObject._instance = null;
        UserDetailObject user = UserDetailObject.getInstance(main);
        assertEquals("1", user.getUserId());
        assertEquals("Asha Rao", user.getUserName());
        assertEquals("asha@mail.example", user.getEmail());
        assertEquals("9876500001", user.getPhone());
        assertEquals(500, user.getBalance());
        assertTrue(user.isMobileNoVerified());
        assertEquals("HSR Layout", user.getLocationArea());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        NativeLogin login = openNativeLogin(main());
        submit(login, "asha@mail.example", "wrong-pass");
        TextView error = login.findViewById(R.id.native_login_error);
        // The server's reply is asynchronous, so the test waits for any error text before
        // comparing it.
        await(() -> error.getText().length() > 0);
        assertEquals("The e-mail or password is wrong", error.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void malformedEmailAndShortPasswordAreRefused() {
        NativeLogin login = openNativeLogin(main());
        TextView error = login.findViewById(R.id.native_login_error);
        // These checks run without await, so the refusals must happen on the spot, before any
        // request.
        submit(login, "asha-at-mail", "asha123");
        assertEquals("Invalid Email", error.getText().toString());
        submit(login, "asha@mail.example", "asha1");
        assertEquals("Invalid Password", error.getText().toString());
    }
}
