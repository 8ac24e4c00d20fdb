/*
 * Exercises SelectAddress opened as the address manager against the addresses the stub account
 * holds. Helpers read the listed address lines, open a row's popup menu and fire one item, type
 * into fields and tap buttons. Each action idles the main looper so posted work runs before the
 * next step. One test edits, deletes and adds an address, waiting after each change for the list
 * to rebuild. The other deletes the only address and checks the empty-list toast and the add
 * choices. The tall-screen qualifier lets every row exist as a ListView child.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing the saved addresses from My Account: edit, delete and add, each saved on the server. */
@Config(qualifiers = "h1600dp")
public class ManageAddressesTest extends AppTest {

    /**
     * Returns only once exactly the given number of rows is listed, so callers start from a loaded
     * list.
     */
    static SelectAddress manage(int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddress.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.title_activity_manage_address));
        SelectAddress activity = Robolectric.buildActivity(SelectAddress.class, intent).setup().get();
        awaitRows(activity, rows);
        return activity;
    }

    static void awaitRows(SelectAddress activity, int rows) {
        // The content layout must be present and shown as well as the count matching. Otherwise a
        // list still loading, with zero children, would pass as an empty list.
        await(() -> activity.findViewById(R.id.layout_content) != null && activity.findViewById(R.id.layout_content).isShown()
                && ((ListView) activity.findViewById(R.id.list_multiple_address)).getChildCount() == rows);
    }

    /** The address lines listed, in order. */
    static List<String> lines(SelectAddress activity) {
        ListView list = activity.findViewById(R.id.list_multiple_address);
        List<String> out = new ArrayList<>();
        // getChildCount counts only rows that are laid out; the h1600dp qualifier keeps every row
        // on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_address_line)).getText().toString());
        }
        return out;
    }

    /** Taps the row and picks the action of its popup menu. */
    static void action(SelectAddress activity, int row, int item) {
        ListView list = activity.findViewById(R.id.list_multiple_address);
        // Passes the row index as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow returns the listener SelectAddress registered. Calling it with the menu's
        // item runs that action without the popup being shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // Idling runs the work the action posted, such as opening the edit form, before the caller
        // looks at views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(SelectAddress activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(SelectAddress activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so the view changes it posts are in place when the next field is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAddressIsEditedDeletedAndAdded() {
        signIn("asha@mail.example", "asha123");
        SelectAddress activity = manage(2);
        assertEquals(Arrays.asList("Acme Software, 4, Prestige Tower, 80 Feet Road, Koramangala, Koramangala, Bangalore, Near Forum Mall",
                "B-204, Green Nest, 27th Main, HSR Layout Sector 1, HSR Layout, Bangalore, Opposite park"), lines(activity));

        // Edit opens a form prefilled from row 1, so the flat field must hold that row's first
        // part.
        action(activity, 1, R.id.menu_edit);
        assertEquals("B-204", ((EditText) activity.findViewById(R.id.et_flat)).getText().toString());
        type(activity, R.id.et_flat, "C-301");
        // Saving goes through the action bar item, not a button in the layout.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        awaitRows(activity, 2);
        // The failure message carries the actual line; only the prefix is checked because the rest
        // of the address is unchanged.
        assertTrue(lines(activity).get(1), lines(activity).get(1).startsWith("C-301, Green Nest"));

        action(activity, 0, R.id.menu_delete);
        // Delete first asks for confirmation, and btn_delete in that dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        awaitRows(activity, 1);
        // With row 0 gone, the edited address moves up to index 0.
        assertTrue(lines(activity).get(0).startsWith("C-301"));

        tap(activity, R.id.btn_add_address);
        // Add first offers home and office; home is picked before the form fields exist.
        tap(activity, R.id.btn_add_home_address);
        type(activity, R.id.et_flat, "7");
        type(activity, R.id.et_building_name, "Palm Court");
        type(activity, R.id.et_address_line, "5th Cross, Koramangala 5th Block");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        awaitRows(activity, 2);
        // Only flat, building and street line were typed, yet the line ends in Koramangala,
        // Bangalore, so those parts come from elsewhere. contains is used because the new row's
        // position is not fixed.
        assertTrue(lines(activity).toString(), lines(activity).contains("7, Palm Court, 5th Cross, Koramangala 5th Block, Koramangala, Bangalore"));
    }

    @Test
    public void deletingTheLastAddressEmptiesTheListWhichOffersAddingOne() {
        signIn("ravi@mail.example", "ravi123");
        // This account is expected to hold exactly one address.
        SelectAddress activity = manage(1);
        action(activity, 0, R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // The toast is awaited first, then the list must show zero rows while the content layout
        // stays visible.
        await(() -> "You have no saved addresses yet. Please add one.".equals(ShadowToast.getTextOfLatestToast()));
        awaitRows(activity, 0);
        tap(activity, R.id.btn_add_address);
        View office = activity.findViewById(R.id.btn_add_office_address);
        // Both add choices must be displayed once the empty list's add button is tapped.
        assertTrue(office.isShown() && activity.findViewById(R.id.btn_add_home_address).isShown());
    }
}
