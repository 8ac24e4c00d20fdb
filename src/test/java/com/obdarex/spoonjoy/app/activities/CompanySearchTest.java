/*
 * Drives the company search from the office-address form and checks the whole round trip: the
 * request the form starts, the rows shown for each typed term, and the result that fills the form
 * and is saved with the address. rows reads the laid-out list and search types a term, then polls
 * until rows returns the expected list, so each step waits for the asynchronous search before the
 * next one. The search screen is built from the intent the form started, and its result is handed
 * back through receiveResult, because the test must connect the two activities itself.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company of an office address, searched by name as it is typed. */
@Config(qualifiers = "h1600dp")
public class CompanySearchTest extends AppTest {

    /**
     * Reads only the child views the list has laid out, not its adapter, so rows outside the
     * visible area are missing; the tall-screen qualifier on the class gives room for every
     * expected row.
     */
    static List<String> rows(CompanySearch search) {
        ListView list = search.findViewById(R.id.list_subscription_areas);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_company_name)).getText().toString());
        }
        return out;
    }

    /**
     * await keeps polling until the whole ordered list is equal, so an extra, missing or reordered
     * row keeps it waiting.
     */
    static void search(CompanySearch search, String text, List<String> expected) {
        ((EditText) search.findViewById(R.id.search_input)).setText(text);
        await(() -> rows(search).equals(expected));
    }

    @Test
    public void thePickedCompanyFillsTheOfficeFormAndIsSavedWithIt() {
        signIn("asha@mail.example", "asha123");
        SelectAddress addresses = ManageAddressesTest.manage(2);
        ManageAddressesTest.tap(addresses, R.id.btn_add_address);
        ManageAddressesTest.tap(addresses, R.id.btn_add_office_address);
        ManageAddressesTest.tap(addresses, R.id.et_company_name);
        ShadowActivity.IntentForResult started = shadowOf(addresses).getNextStartedActivityForResult();
        assertEquals(CompanySearch.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits of the request code are compared, so any bits set above them don't
        // affect the check.
        assertEquals(113, started.requestCode & 0xffff);
        // The company field is still empty when tapped, so the search opens with an empty term.
        assertEquals("", started.intent.getStringExtra("search_term"));

        CompanySearch search = Robolectric.buildActivity(CompanySearch.class, started.intent).setup().get();
        // Each non-empty term ends with a row offering to add the typed term itself: "Ac" matches
        // two companies and "Acm" narrows that to one.
        search(search, "Ac", Arrays.asList("Acme Software", "Acorn Analytics", "+ Add Ac as Company"));
        search(search, "Acm", Arrays.asList("Acme Software", "+ Add Acm as Company"));
        // Emptying the field empties the list (not the last results).
        search(search, "", Arrays.asList());
        search(search, "Blue", Arrays.asList("Blue Harbor Labs", "+ Add Blue as Company"));
        ListView list = search.findViewById(R.id.list_subscription_areas);
        // Position 0 is the first match, not the trailing add row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Passes the search's result intent to the form, and idling the main looper runs the
        // posted UI work so the fields are filled before they are read.
        shadowOf(addresses).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sector Plaza", ((EditText) addresses.findViewById(R.id.et_building_name)).getText().toString());
        assertEquals("2", ((EditText) addresses.findViewById(R.id.et_floor)).getText().toString());
        shadowOf(addresses).clickMenuItem(R.id.action_save);
        // manage(2) starts with two saved addresses, so the saved office address makes a third
        // row.
        ManageAddressesTest.awaitRows(addresses, 3);
        // The expected line puts the picked company before the floor and building that came with
        // it.
        assertTrue(ManageAddressesTest.lines(addresses).toString(), ManageAddressesTest.lines(addresses)
                .contains("Blue Harbor Labs, 2, Sector Plaza, HSR Layout Sector 1, HSR Layout, Bangalore, Above the bank"));
    }
}
