/*
 * End-to-end tests of MainActivity's two social sign-in buttons. The Facebook path finds an
 * account added to the shadow AccountManager. The Google path launches an account picker with
 * request code 1000, and the test answers it with a chosen account name. Both paths must end by
 * starting Home with a stored user whose first name arrives afterwards. A third test cancels the
 * picker and checks that nobody is signed in and that the button works again.
 */
package com.obdarex.spoonjoy.app.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in with Facebook (type 1) and Google (type 2): LoginByTokenTask → the same steps as e-mail. */
public class SocialSignInTest extends SignInBase {

    @Test
    public void facebookAccountSignsUpAndOpensHome() {
        setLocation(12.9116, 77.6389);
        MainActivity main = main();
        // The account's type is what the Facebook button looks for, and the test later expects its
        // name back as the user's first name.
        shadowOf(AccountManager.get(main)).addAccount(new Account("meera.fb", "com.facebook.auth.login"));
        main.findViewById(R.id.facebook_login).performClick();

        // Home must be started first; the first name is filled in later, which is why it is
        // awaited rather than asserted at once.
        nextStarted(main, Home.class);
        UserDetailObject user = UserDetailObject.getInstance(main);
        assertFalse(user.getToken().isEmpty());
        await(() -> "meera.fb".equals(UserDetailObject.getInstance(main).getFirstName()));
    }

    @Test
    public void pickedGoogleAccountSignsInAndOpensHome() {
        setLocation(12.9116, 77.6389);
        MainActivity main = main();
        main.findViewById(R.id.google_login).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, picker.requestCode);
        // The picker was also recorded on the plain started-activity queue. Draining it here
        // leaves Home as the next started activity.
        shadowOf(main).getNextStartedActivity();

        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ravi@mail.example"));
        nextStarted(main, Home.class);
        assertEquals("2", UserDetailObject.getInstance(main).getUserId());
        await(() -> "Ravi".equals(UserDetailObject.getInstance(main).getFirstName()));
    }

    @Test
    public void cancelledAccountPickerAsksToPickOne() {
        MainActivity main = main();
        main.findViewById(R.id.google_login).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled picker returns no data, so the result intent is null.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Pick an account to continue", ShadowToast.getTextOfLatestToast());
        // The Google button must be enabled again so the user can retry, and no user may be stored
        // as logged in.
        assertTrue(main.findViewById(R.id.google_login).isEnabled());
        assertFalse(UserDetailObject.getInstance(main).isUserLoggedIn());
    }
}
