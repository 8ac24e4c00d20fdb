/*
 * Checks the database browser activity on real app data: saved areas fill a table, the table
 * picker lists that table, paging moves through its rows, and a typed statement changes a row. The
 * test reads the activity's selector, paging button, query input, run button and message view
 * directly. The final check goes through AppDataStore, which shows the browser edits the same
 * database the app reads.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.utils.AppDataStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The database browser: lists the tables, pages a table, and runs a typed statement that edits a row. */
public class DatabaseManagerTest extends AppTest {

    @Test
    public void tablesAreListedATableIsPagedAndATypedStatementEditsARow() {
        Context app = RuntimeEnvironment.getApplication();
        // Twelve areas are saved so the table holds more rows than its first page shows.
        for (int i = 1; i <= 12; i++) {
            AppDataStore.saveArea(app, new AreaObject("p" + i, "Area " + i, new LatLng(12.93, 77.62), AreaObject.AreaType.GENERAL));
        }
        AndroidDatabaseManager db = Robolectric.buildActivity(AndroidDatabaseManager.class,
                new Intent(app, AndroidDatabaseManager.class)).setup().get();
        List<String> tables = new ArrayList<>();
        // The selector's items are the table names.
        for (int i = 0; i < db.selector.getCount(); i++) {
            tables.add((String) db.selector.getItemAtPosition(i));
        }
        assertTrue(tables.toString(), tables.contains("UserPreviousAreas") && tables.contains("DisplayPromotion"));

        db.selector.setSelection(tables.indexOf("UserPreviousAreas"));
        // Rows load asynchronously. The first page includes "Area 10" but not "Area 11", which
        // marks where the page ends.
        await(() -> texts(db).contains("Area 10"));
        assertFalse(texts(db).contains("Area 11"));
        db.nextPageButton.performClick();
        // The second page shows the later rows and no longer shows the first one.
        assertTrue(texts(db).contains("Area 12"));
        assertFalse(texts(db).contains("Area 1"));

        db.findViewById(com.obdarex.spoonjoy.app.R.id.db_edit).performClick();
        db.queryInput.setText("UPDATE UserPreviousAreas SET address = 'Forum Mall' WHERE place_id = 'p3'");
        db.runButton.performClick();
        // An UPDATE reports "Success" in the message view, not as rows.
        assertEquals("Success", db.messageView.getText().toString());
        db.queryInput.setText("SELECT place_id, address FROM UserPreviousAreas WHERE address = 'Forum Mall'");
        db.runButton.performClick();
        assertTrue(texts(db).contains("p3"));
        // The change is visible through the app's own loader, not only in the browser.
        assertTrue(AppDataStore.loadAreas(app).toString().contains("Forum Mall"));
    }
}
