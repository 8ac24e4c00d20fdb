/*
 * Follows MainActivity's location step after a sign-in, using helpers from SignInBase and AppTest.
 * The main test runs the manual path end to end. The dialog's manual entry starts LocationSearch
 * for a result. The test then builds that activity itself, feeds its result back into MainActivity
 * and checks that Home gets the picked coordinates. The other tests cover the settings button, the
 * direct start of Home when a device location is set, and the dialog shown when there is no active
 * network.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obdarex.spoonjoy.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location step after sign-in (checkLocationAndNetwork) without a device location or network. */
public class LocationStepTest extends SignInBase {

    @Test
    public void noLocationAsksForAnAreaAndUsesThePickedOne() {
        MainActivity main = signInByEmail("asha@mail.example", "asha123");
        // With no device location set, sign-in is expected to end on a dialog rather than on Home.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.manual_location_entry).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // receiveResult later matches the result to this request through its intent, so the test
        // captures the whole request here.
        assertEquals(105, request.requestCode);
        assertEquals(LocationSearch.class.getName(), request.intent.getComponent().getClassName());

        // Robolectric records started activities but does not launch them, so the test builds
        // LocationSearch from the captured intent.
        LocationSearch search = Robolectric.buildActivity(LocationSearch.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("Forum");
        // Places load asynchronously. A count above zero is the first sign the query matched, and
        // row 0 is then taken as the pick.
        await(() -> search.areaListFragment.adapter.getCount() > 0);
        // Builds row 0 with a throwaway parent and clicks that row view directly, instead of going
        // through the list's item click.
        search.areaListFragment.adapter.getView(0, null, new FrameLayout(search)).performClick();
        await(search::isFinishing);
        // Consumes one pending start from main's queue before the result arrives, so the Home
        // check below reads a start the result caused.
        shadowOf(main).getNextStartedActivity();
        // Hands MainActivity the code and intent that LocationSearch set, as the system would on
        // return.
        shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        Intent home = nextStarted(main, Home.class);
        // getDoubleExtra defaults to 0, so a missing extra fails the comparison instead of passing
        // silently.
        assertEquals(12.9346, home.getDoubleExtra("Latitude", 0), 1e-4);
        assertEquals(77.6112, home.getDoubleExtra("Longitude", 0), 1e-4);
    }

    @Test
    public void noLocationCanOpenLocationSettings() {
        MainActivity main = signInByEmail("asha@mail.example", "asha123");
        // Drops a start recorded during sign-in, so the next start read is the one the settings
        // button makes.
        shadowOf(main).getNextStartedActivity();
        ShadowDialog.getLatestDialog().findViewById(R.id.enable_settings_location).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void signedInAtLaunchGoesStraightToHome() {
        // Signing in and setting a location before main() builds the activity makes launch find
        // both at once.
        signIn("asha@mail.example", "asha123");
        setLocation(12.9116, 77.6389);
        nextStarted(main(), Home.class);
    }

    @Test
    public void signedInWithoutNetworkShowsTheNoNetworkDialog() {
        signIn("asha@mail.example", "asha123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network must be removed before main() creates the activity, because the check runs
        // at launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // isShown is true only if the view and all its ancestors are visible, so the settings
        // button must really be displayed.
        assertTrue(dialog.findViewById(R.id.open_settings).isShown());
    }
}
