/*
 * Exercises the account screen and its profile editor against the test server. openAccount builds
 * MyAccount and waits until the balance text is set, which shows that the server's answer is in.
 * row reads one attribute row's value cell. openEdit saves a last location, taps edit and builds
 * UpdateProfile from the intent that tap started. fill enters a last name and phone and saves. The
 * tests check what the screen shows, that an edit appears after pause and resume, that the phone
 * is validated, and that a sync failing after the editor is recreated ends quietly.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer → My Account: the profile and balance, the addresses row, and editing the profile (UpdateProfile). */
public class MyAccountTest extends AccountBase {

    private static ActivityController<MyAccount> openAccount(Context context) {
        ActivityController<MyAccount> controller = Robolectric.buildActivity(MyAccount.class, new Intent(context, MyAccount.class)).setup();
        // The balance stays empty until the server answers, so a non-empty value means the screen
        // has its data.
        await(() -> ((TextView) controller.get().findViewById(R.id.tv_balance_value)).getText().length() > 0);
        return controller;
    }

    /**
     * Every attribute row reuses the same value id, so the lookup runs inside the given row and
     * not across the whole screen.
     */
    private static String row(MyAccount account, int rowId) {
        return ((TextView) account.findViewById(rowId).findViewById(R.id.tv_attribute_value)).getText().toString();
    }

    /** btn_edit opens UpdateProfile; the location saved when the user picked one goes with the profile. */
    private static UpdateProfile openEdit(MyAccount account) {
        // The location is saved before the tap, because the edit intent is built at the moment
        // btn_edit is clicked.
        LastLocationPrefs.saveLastLocation(account, new AreaObject("pl-kor-forum", "Forum Mall, Koramangala",
                new LatLng(12.9346, 77.6112), AreaObject.AreaType.PREVIOUS));
        account.findViewById(R.id.btn_edit).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(UpdateProfile.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives UpdateProfile exactly the extras that MyAccount
        // sent.
        return Robolectric.buildActivity(UpdateProfile.class, intent).setup().get();
    }

    private static void fill(UpdateProfile edit, String last, String phone) {
        ((EditText) edit.findViewById(R.id.my_account_edit_last_name)).setText(last);
        ((EditText) edit.findViewById(R.id.my_account_edit_phone)).setText(phone);
        // Saving first runs the form's validation; only a valid form goes on to the server sync.
        edit.findViewById(R.id.my_account_edit_save).performClick();
    }

    @Test
    public void showsTheProfileAndServerBalanceAndOpensTheAddresses() {
        MyAccount account = openAccount(signInSynced(ASHA, "asha123")).get();
        assertEquals("Asha Rao", ((TextView) account.findViewById(R.id.my_account_name)).getText().toString());
        assertEquals(ASHA, row(account, R.id.view_email));
        assertEquals("9876500001", row(account, R.id.view_phone_number));
        // The expected text includes the two leading spaces, because the comparison is exact.
        assertEquals("  Rs. 500", ((TextView) account.findViewById(R.id.tv_balance_value)).getText().toString());

        account.findViewById(R.id.view_delivery_address).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(SelectAddress.class.getName(), intent.getComponent().getClassName());
        assertEquals("Manage Addresses", intent.getStringExtra("title"));
    }

    @Test
    public void anEditedProfileIsSyncedAndShownOnReturn() {
        ActivityController<MyAccount> controller = openAccount(signInSynced(ASHA, "asha123"));
        UpdateProfile edit = openEdit(controller.get());
        assertEquals("Asha", ((EditText) edit.findViewById(R.id.my_account_edit_first_name)).getText().toString());
        fill(edit, "Menon", "9876500099");
        // The editor finishes only after a successful sync, so waiting on isFinishing makes sure
        // the toast has been shown before it is read.
        await(edit::isFinishing);
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the same controller runs onResume again on the same activity, which
        // must then show the synced profile.
        controller.pause().resume();
        MyAccount account = controller.get();
        assertEquals("Asha Menon", ((TextView) account.findViewById(R.id.my_account_name)).getText().toString());
        assertEquals("9876500099", row(account, R.id.view_phone_number));
    }

    @Test
    public void aPhoneNotOfTenDigitsIsRefusedByTheForm() {
        UpdateProfile edit = openEdit(openAccount(signInSynced(ASHA, "asha123")).get());
        // "98765" has five digits, not ten, so the form refuses it before any request is made.
        fill(edit, "Rao", "98765");
        EditText phone = edit.findViewById(R.id.my_account_edit_phone);
        assertEquals("Please enter a valid mobile number!", phone.getError().toString());
        assertTrue(phone.hasFocus());
        // A refused form keeps the editor open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aSyncFailingAfterTheScreenIsRotatedAwayIsDroppedQuietly() {
        UpdateProfile edit = openEdit(openAccount(signInSynced(ASHA, "asha123")).get());
        StubServer.reset(); // the session has ended, so the server refuses the sync
        fill(edit, "Menon", "9876500001");
        edit.recreate(); // the fragment that started the sync is detached
        // The test passes when the progress dialog closes and the failed answer raises nothing on
        // the detached fragment.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
