/*
 * Tests the app's content provider and database: replace versus plain inserts into the
 * previous-areas table, two Uri spellings that reach one table, change notification on the
 * unsynced-data table, and the upgrade of a version 11 database file. Each test starts from the
 * fresh database and cleared user that AppTest sets up.
 */
package com.obdarex.spoonjoy.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;
import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.AppDataStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class DataLayerTest extends AppTest {

    /**
     * The application's resolver reaches the app's own provider, so these calls go through the
     * provider's Uri matching.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static AreaObject area(String placeId, String address) {
        // Every area has the same position and PREVIOUS type, so rows differ only in place id and
        // address.
        return new AreaObject(placeId, address, new LatLng(12.93, 77.62), AreaObject.AreaType.PREVIOUS);
    }

    @Test
    public void insertWithTheReplaceFlagReplacesTheRowAndAPlainInsertDoesNot() {
        // Both saves share an address and only the later place id survives, so saveArea replaces
        // the earlier row; the plain insert of a third place id with that address then adds no row
        // at all.
        AppDataStore.saveArea(RuntimeEnvironment.getApplication(), area("first", "Forum Mall"));
        AppDataStore.saveArea(RuntimeEnvironment.getApplication(), area("second", "Forum Mall"));
        ContentValues plain = new ContentValues();
        plain.put("place_id", "third");
        plain.put("address", "Forum Mall");
        resolver.insert(SpoonJoyContentProvider.userPreviousAreasUri, plain);

        ArrayList<AreaObject> areas = AppDataStore.loadAreas(RuntimeEnvironment.getApplication());
        assertEquals(1, areas.size());
        assertEquals("second", areas.get(0).placeId);
    }

    /** The screens name one table under two spellings: a row written under one is read under the other. */
    @Test
    public void bothSpellingsOfATableUriServeOneTable() {
        ContentValues values = new ContentValues();
        values.put("subscription_type", 2);
        resolver.insert(SpoonJoyContentProvider.USER_SUBSCRIPTIONS_URI, values);
        // The same values, now with status 1 added, are used for the update, so the row keeps
        // subscription_type 2 and gains status 1.
        values.put("status", 1);
        resolver.update(SpoonJoyContentProvider.SUBSCRIPTIONS_URI, values, "subscription_type=?", new String[]{"2"});

        // Reading through a third constant must find exactly that one row.
        Cursor cursor = resolver.query(SpoonJoyContentProvider.userSubscriptionUri, new String[]{"status"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }

    /** What Services' observer of UnSyncedData rests on: a write notifies the table's observers. */
    @Test
    public void aWriteNotifiesTheTablesObservers() {
        final boolean[] changed = {false};
        // With a null handler, onChange runs on the notifying thread; the array element lets the
        // anonymous class record the call.
        resolver.registerContentObserver(SpoonJoyContentProvider.unSyncedDataUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        ContentValues values = new ContentValues();
        values.put("data", "{}");
        resolver.insert(SpoonJoyContentProvider.unSyncedDataUri, values);
        // Waits rather than asserting at once, in case the notification is delivered after insert
        // returns.
        await(() -> changed[0]);
    }

    /**
     * A signed-in user's file of version 11 (SpoonJoyBase rows 1-23; Calendar and Product before
     * their later columns) is stepped up on first use: the user is read back and an address stored.
     */
    @Test
    public void aVersion11FileIsUpgradedToTheRowsAndColumnsOfAFreshOne() {
        // Written directly under the helper's database name, so the next open through the helper
        // finds version 11 and upgrades it.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase(SpoonJoyDatabaseHelper.DATABASE_NAME, 0, null);
        old.execSQL("CREATE TABLE SpoonJoyBase ('id' INTEGER PRIMARY KEY, 'value' VARCHAR DEFAULT '', 'synced' INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE Calendar ('id' INTEGER PRIMARY KEY, 'date' TEXT DEFAULT '')");
        old.execSQL("CREATE TABLE Product ('id' INTEGER PRIMARY KEY, 'name' VARCHAR DEFAULT '')");
        // Row 1 holds the token and rows 2 to 23 are empty.
        for (int id = 1; id <= 23; id++) {
            old.execSQL("INSERT INTO SpoonJoyBase (id, value) VALUES (?, ?)", new Object[]{id, id == 1 ? "old-token" : ""});
        }
        old.setVersion(11);
        old.close();

        // The cached user was cleared before the test, so this token is read from the upgraded
        // file.
        assertEquals("old-token", UserDetailObject.getInstance(RuntimeEnvironment.getApplication()).getToken());
        // Saving a default address needs the address table and its show_default column, which the
        // old file lacked; one row read back shows that the upgrade created them.
        new Address().saveToDB(RuntimeEnvironment.getApplication(), true);
        Cursor cursor = resolver.query(SpoonJoyContentProvider.userAddressUri, new String[]{"show_default"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
