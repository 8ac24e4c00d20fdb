/*
 * Manages the app's local SQLite database through Android's SQLiteOpenHelper. A fresh install gets
 * every table plus seed rows, and an older file is brought forward by replaying schema steps
 * starting from its stored version. Table creation, seeding, dropping and upgrading each catch
 * their own exceptions and report them to Crashlytics; an upgrade that fails falls back to
 * dropping, recreating and reseeding everything. SpoonJoyBase is used as an id/value table whose
 * seeded rows carry the fixed ids 1 to 25. executeQuery runs arbitrary SQL and pairs the result
 * cursor with a one-row status cursor.
 */
package com.obdarex.spoonjoy.app;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class SpoonJoyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
     * next open. Each new value needs a matching step in migrateSchema and the same change in
     * createTables, because fresh installs never run the migration and upgraded files never run
     * createTables unless a rebuild happens.
     */
    public static final int DATABASE_VERSION = 15;
    /**
     * File name handed to SQLiteOpenHelper; every instance of this helper opens the same database
     * file.
     */
    public static final String DATABASE_NAME = "SpoonJoy";

    public SpoonJoyDatabaseHelper(Context context){
        // The null factory selects the default cursor type. The file is not opened or created
        // here, only on the first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // SQLiteOpenHelper calls this only for a file with no version yet. Tables must exist
        // before insertDefaultData writes into SpoonJoyBase and OnDemandTypePincode, otherwise the
        // seeding fails and is only logged.
        this.createTables(db);
        this.insertDefaultData(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // newVersion is not used: migrateSchema always targets the layout that belongs to
        // DATABASE_VERSION.
        this.migrateSchema(db, oldVersion);
    }

    /**
     * Declares the full current schema used for fresh installs and rebuilds. IF NOT EXISTS lets it
     * run over an existing database without error, but it never adds missing columns to a table
     * that is already there. All statements share one try, so the first failure skips every later
     * table.
     */
    public void createTables(SQLiteDatabase db){
        try {
            // Rows here are addressed by fixed ids rather than by key names; a row inserted with
            // only its id gets an empty value and synced 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS SpoonJoyBase " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'value' VARCHAR DEFAULT '', " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS Product " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'name' VARCHAR DEFAULT '', " +
                    "'description' TEXT DEFAULT '', " +
                    "'image' TEXT DEFAULT '', " +
                    "'price' VARCHAR DEFAULT '', " +
                    "'short_description'  TEXT DEFAULT '', " +
                    "'is_veg' INTEGER DEFAULT '', " +
                    "'quantity' VARCHAR DEFAULT '', " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS SubscriptionType " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'name' VARCHAR DEFAULT '', " +
                    "'display_name' VARCHAR DEFAULT '', " +
                    "'description' TEXT DEFAULT '', " +
                    "'time_slot' TEXT DEFAULT '', " +
                    "'image_url' TEXT DEFAULT '', " +
                    "'min_selected_items' INTEGER DEFAULT 1, " +
                    "'mobile_display_order' INTEGER DEFAULT 1, " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS ProductSubscription " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'subscription_type' INTEGER DEFAULT 0, " +
                    "'product' INTEGER DEFAULT 0, " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS UserSubscription " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'subscription_type' INTEGER DEFAULT 0, " +
                    "'subscribed_days' VARCHAR DEFAULT '1111100', " +
                    "'veg_days' VARCHAR DEFAULT '0000000', " +
                    "'delivery_time' VARCHAR DEFAULT '', " +
                    "'quantity' VARCHAR DEFAULT '', " +
                    "'status' INTEGER DEFAULT 1, " +
                    "'start_date' DATE DEFAULT CURRENT_TIMESTAMP, " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS CancelOrder " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'user_subscription' INTEGER DEFAULT 0, " +
                    "'subscription_type' INTEGER DEFAULT 0, " +
                    "'from_date' DATE DEFAULT CURRENT_TIMESTAMP, " +
                    "'to_date' DATE DEFAULT CURRENT_TIMESTAMP, " +
                    "'status' INTEGER DEFAULT 1, " +
                    "'resumed_at' DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS ProductSubscriptionPreference " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'user_subscription' INTEGER DEFAULT 0, " +
                    "'product_subscription' INTEGER DEFAULT 0, " +
                    "'product' INTEGER DEFAULT 0, " +
                    "'like_level' INTEGER DEFAULT 1, " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS UpcomingOrders " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'delivery_date' VARCHAR DEFAULT '', " +
                    "'delivery_time' VARCHAR DEFAULT '', " +
                    "'item_name' VARCHAR DEFAULT '', " +
                    "'item_description' VARCHAR DEFAULT '', " +
                    "'image' TEXT DEFAULT '', " +
                    "'price' VARCHAR DEFAULT '', " +
                    "'user_subscription' INTEGER DEFAULT 0, " +
                    "'delivered' INTEGER DEFAULT 0, " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS UnSyncedData " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'data' VARCHAR DEFAULT '{}', " +
                    "'type' INTEGER DEFAULT 0, " +
                    "'tries' INTEGER DEFAULT 0, " +
                    "'last_try' DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS Image " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'image' VARCHAR DEFAULT '', " +
                    "'md5' VARCHAR DEFAULT '', " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS OnDemandType " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'name' VARCHAR DEFAULT '', " +
                    "'display_name' VARCHAR DEFAULT '', " +
                    "'description' TEXT DEFAULT '', " +
                    "'time_slot' TEXT DEFAULT '', " +
                    "'image_url' TEXT DEFAULT '', " +
                    "'last_slot' TEXT DEFAULT '', " +
                    "'cut_off_time' TEXT DEFAULT '', " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS OnDemandTypePincode " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'on_demand_type' VARCHAR DEFAULT '', " +
                    "'pincode' TEXT DEFAULT '', " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            // calendar_id is UNIQUE only in this layout, so here a second row with the same
            // calendar_id is rejected. Databases that reach it through migrateSchema get the
            // column by ALTER TABLE, which in SQLite cannot add a UNIQUE column.
            db.execSQL("CREATE TABLE IF NOT EXISTS Calendar " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'calendar_id' INTEGER UNIQUE DEFAULT ''," +
                    "'on_demand_type' VARCHAR DEFAULT '', " +
                    "'date' TEXT DEFAULT '', " +
                    "'product' TEXT DEFAULT '', " +
                    "'total_units' TEXT DEFAULT '', " +
                    "'units_consumed' TEXT DEFAULT '', " +
                    "'unit_limit' TEXT DEFAULT '', " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            // area is NOT NULL and UNIQUE, so a plain insert that repeats an area name fails
            // unless the statement carries a conflict clause.
            db.execSQL("CREATE TABLE IF NOT EXISTS Areas " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'area' TEXT NOT NULL  UNIQUE, " +
                    "'pincode' VARCHAR DEFAULT '', " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS SubscriptionArea " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'subscription_id' INTEGER DEFAULT '', " +
                    "'pincode' TEXT DEFAULT '', " +
                    "'synced' INTEGER DEFAULT 0" +
                    ");");
            // This table has no id column: the address text is the primary key, so there is at
            // most one row per distinct address.
            db.execSQL("CREATE TABLE IF NOT EXISTS UserPreviousAreas " +
                    "('place_id' TEXT, " +
                    "'lat' FLOAT NOT NULL, " +
                    "'lng' FLOAT NOT NULL, " +
                    "'address' TEXT PRIMARY KEY NOT NULL, " +
                    "'area_id' TEXT, " +
                    "'timestamp' INTEGER" +
                    ");");
            // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid; an id
            // supplied by the caller is kept, and an omitted one is assigned by SQLite.
            db.execSQL("CREATE TABLE IF NOT EXISTS UserAddress " +
                    "('id' INTEGER PRIMARY KEY NOT NULL  UNIQUE , " +
                    "'address_type' INTEGER DEFAULT 1, " +
                    "'company_id' INTEGER, " +
                    "'company' TEXT, " +
                    "'address_name' TEXT, " +
                    "'flat_no' TEXT, " +
                    "'floor' TEXT, " +
                    "'landmark' TEXT, " +
                    "'address_line' TEXT, " +
                    "'building_name' TEXT, " +
                    "'area' TEXT, " +
                    "'pincode' TEXT, " +
                    "'city' TEXT, " +
                    "'lat' FLOAT, " +
                    "'lng' FLOAT, " +
                    "'contact_name' TEXT, " +
                    "'contact_no' TEXT, " +
                    "'is_default' INTEGER DEFAULT 0, " +
                    "'show_default' INTEGER DEFAULT 0" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS DisplayPromotion " +
                    "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                    "'promotion_id' INTEGER DEFAULT 0, " +
                    "'last_shown_time' INTEGER DEFAULT 0, " +
                    "'interval' INTEGER DEFAULT 0" +
                    ");");
        }
        catch (Exception ex){
            // The exception is only logged; onCreate still goes on to insertDefaultData.
            Crashlytics.logException(ex);
        }
    }

    // Applies every schema step from the old version onward; any failure rebuilds the database from scratch.
    public void migrateSchema(SQLiteDatabase db, int oldVersion) {
        try {
            // No case ends in break until case 14, so control falls through: the case that matches
            // oldVersion runs, then every later case in order. Example: a file stored at version
            // 12 runs steps 12, 13 and 14 and then stops at the break; a file at 9 runs steps 9
            // through 14.
            switch (oldVersion) {
                case 1:
                    // ALTER TABLE ADD COLUMN throws if the column already exists, and any throw
                    // here sends the whole upgrade to the rebuild path in the catch.
                    db.execSQL("ALTER TABLE UpcomingOrders" +
                            " add column 'delivery_date' VARCHAR DEFAULT '';");
                case 2:
                    // IF NOT EXISTS makes this a no-op when the table is already present.
                    db.execSQL("CREATE TABLE IF NOT EXISTS UnSyncedData " +
                            "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                            "'data' VARCHAR DEFAULT '{}', " +
                            "'type' INTEGER DEFAULT 0, " +
                            "'tries' INTEGER DEFAULT 0, " +
                            "'last_try' DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                            "'synced' INTEGER DEFAULT 0" +
                            ");");
                case 3:
                    db.execSQL("CREATE TABLE IF NOT EXISTS Image " +
                            "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                            "'image' TEXT DEFAULT '', " +
                            "'md5' VARCHAR DEFAULT '', " +
                            "'synced' INTEGER DEFAULT 0" +
                            ");");
                case 4:
                    // Created without display_name and image_url; case 10 adds both columns, so
                    // this step must run before that one.
                    db.execSQL("CREATE TABLE IF NOT EXISTS OnDemandType " +
                            "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                            "'name' VARCHAR DEFAULT '', " +
                            "'display_name' VARCHAR DEFAULT '', " +
                            "'description' TEXT DEFAULT '', " +
                            "'time_slot' TEXT DEFAULT '', " +
                            "'last_slot' TEXT DEFAULT '', " +
                            "'cut_off_time' TEXT DEFAULT '', " +
                            "'synced' INTEGER DEFAULT 0" +
                            ");");
                    db.execSQL("CREATE TABLE IF NOT EXISTS OnDemandTypePincode " +
                            "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                            "'on_demand_type' VARCHAR DEFAULT '', " +
                            "'pincode' TEXT DEFAULT '', " +
                            "'synced' INTEGER DEFAULT 0" +
                            ");");
                    // Created without calendar_id; case 11 adds that column later in the chain.
                    db.execSQL("CREATE TABLE IF NOT EXISTS Calendar " +
                            "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                            "'on_demand_type' VARCHAR DEFAULT '', " +
                            "'date' TEXT DEFAULT '', " +
                            "'product' TEXT DEFAULT '', " +
                            "'total_units' TEXT DEFAULT '', " +
                            "'units_consumed' TEXT DEFAULT '', " +
                            "'unit_limit' TEXT DEFAULT '', " +
                            "'synced' INTEGER DEFAULT 0" +
                            ");");
                    // OR REPLACE overwrites any existing row 21 with the same value
                    // insertDefaultData seeds. SQLite reads the double-quoted "[]" as a string
                    // literal because no column has that name.
                    db.execSQL("insert or replace into SpoonJoyBase (\"id\", \"value\") VALUES (21, \"[]\")");
                case 5:
                    // OR REPLACE sets row 22 to this list even if the row already held something
                    // else.
                    db.execSQL("insert or replace into SpoonJoyBase" +
                            " (\"id\", \"value\") VALUES (22, '[\"Bellandur\", \"HSR Layout\", \"Koramangala\"]')");
                    // Only the id is given, so row 23 is replaced by one holding the empty default
                    // value and synced 0.
                    db.execSQL("insert or replace into SpoonJoyBase" +
                            " (\"id\") VALUES (23)");
                case 6:
                    // Adding a column that createTables already declares only works because this
                    // step runs on files created before the column existed.
                    db.execSQL("ALTER TABLE SubscriptionType" +
                            " add column 'min_selected_items' INTEGER DEFAULT 1;");
                case 7:
                    db.execSQL("CREATE TABLE IF NOT EXISTS Areas " +
                            "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                            "'area' TEXT NOT NULL  UNIQUE, " +
                            "'pincode' VARCHAR DEFAULT '', " +
                            "'synced' INTEGER DEFAULT 0" +
                            ");");
                    db.execSQL("CREATE TABLE IF NOT EXISTS SubscriptionArea " +
                            "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                            "'subscription_id' INTEGER DEFAULT '', " +
                            "'pincode' TEXT DEFAULT '', " +
                            "'synced' INTEGER DEFAULT 0" +
                            ");");
                case 8:
                    db.execSQL("ALTER TABLE ProductSubscriptionPreference" +
                            " add column 'product' INTEGER DEFAULT 0;");
                    // mobile_display_order defaults to 1, so existing SubscriptionType rows all
                    // share that order until new values are written.
                    db.execSQL("ALTER TABLE SubscriptionType" +
                            " add column 'mobile_display_order' INTEGER DEFAULT 1;");
                case 9:
                    db.delete("PreviousOrdersAreas", null, null);
                    // The dropped table is replaced by UserPreviousAreas below; dropTables also
                    // drops this name, so rebuilt databases never contain it.
                    db.execSQL("DROP TABLE IF EXISTS PreviousOrdersAreas");
                    db.execSQL("CREATE TABLE IF NOT EXISTS UserPreviousAreas " +
                            "('place_id' TEXT, " +
                            "'lat' FLOAT NOT NULL, " +
                            "'lng' FLOAT NOT NULL, " +
                            "'address' TEXT PRIMARY KEY NOT NULL, " +
                            "'area_id' TEXT, " +
                            "'timestamp' INTEGER" +
                            ");");
                case 10:
                    // display_name and image_url are added to both type tables, matching the
                    // columns that createTables declares for fresh installs.
                    db.execSQL("ALTER TABLE SubscriptionType" +
                            " add column 'display_name' TEXT DEFAULT '';");
                    db.execSQL("ALTER TABLE SubscriptionType" +
                            " add column 'image_url' TEXT DEFAULT '';");
                    db.execSQL("ALTER TABLE OnDemandType" +
                            " add column 'display_name' TEXT DEFAULT '';");
                    db.execSQL("ALTER TABLE OnDemandType" +
                            " add column 'image_url' TEXT DEFAULT '';");
                case 11:
                    // The column arrives without the UNIQUE constraint that createTables gives it,
                    // because SQLite cannot add a UNIQUE column with ALTER TABLE.
                    db.execSQL("ALTER TABLE Calendar" +
                            " add column 'calendar_id' INTEGER DEFAULT '';");
                    db.execSQL("CREATE TABLE IF NOT EXISTS UserAddress " +
                            "('id' INTEGER PRIMARY KEY NOT NULL  UNIQUE , " +
                            "'address_type' INTEGER DEFAULT 1, " +
                            "'company_id' INTEGER, " +
                            "'company' TEXT, " +
                            "'address_name' TEXT, " +
                            "'flat_no' TEXT, " +
                            "'floor' TEXT, " +
                            "'landmark' TEXT, " +
                            "'address_line' TEXT, " +
                            "'building_name' TEXT, " +
                            "'area' TEXT, " +
                            "'pincode' TEXT, " +
                            "'city' TEXT, " +
                            "'lat' FLOAT, " +
                            "'lng' FLOAT, " +
                            "'contact_name' TEXT, " +
                            "'contact_no' TEXT, " +
                            "'is_default' INTEGER DEFAULT 0, " +
                            "'show_default' INTEGER DEFAULT 0" +
                            ");");
                case 12:
                    // OR REPLACE resets row 25 to an empty value even if the row already existed.
                    db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (25)");
                case 13:
                    db.execSQL("ALTER TABLE Product" +
                            " add column 'short_description'  TEXT DEFAULT '';");
                    // The '' default goes into an INTEGER column; SQLite cannot turn an empty
                    // string into a number, so existing rows hold the text '' until is_veg is
                    // written.
                    db.execSQL("ALTER TABLE Product" +
                            " add column 'is_veg' INTEGER DEFAULT '';");
                case 14:
                    db.execSQL("CREATE TABLE IF NOT EXISTS DisplayPromotion " +
                            "('id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
                            "'promotion_id' INTEGER DEFAULT 0, " +
                            "'last_shown_time' INTEGER DEFAULT 0, " +
                            "'interval' INTEGER DEFAULT 0" +
                            ");");
                    // Row 24 is seeded by insertDefaultData but by no earlier step. OR IGNORE
                    // keeps a value already stored in it.
                    db.execSQL("insert or ignore into SpoonJoyBase (\"id\") VALUES (24)");
                    // Ends the fall-through chain. A step for a later version has to be placed as
                    // a new case before this break, or files at version 15 would run nothing.
                    break;
                // Reached for an oldVersion outside 1 to 14, such as 0: no step runs, and
                // SQLiteOpenHelper still records the new version once onUpgrade returns.
                default:
                    break;
            }
        } catch (Exception ex) {
            // Rebuild path, and every local row is lost. Dropping first lets createTables' IF NOT
            // EXISTS build the current layouts; only after that are the version stamp and seed
            // rows written. Each helper logs its own failures, so this path does not throw
            // further.
            dropTables(db);
            createTables(db);
            setDatabaseVersion(db);
            insertDefaultData(db);
        }
    }

    /**
     * Removes every table that createTables makes, plus the PreviousOrdersAreas table left over
     * from older layouts. The drops share one try, so a failure stops the remaining ones.
     */
    public void dropTables(SQLiteDatabase db){
        try {
            db.execSQL("DROP TABLE IF EXISTS SpoonJoyBase");
            db.execSQL("DROP TABLE IF EXISTS Product");
            db.execSQL("DROP TABLE IF EXISTS SubscriptionType");
            db.execSQL("DROP TABLE IF EXISTS ProductSubscription");
            db.execSQL("DROP TABLE IF EXISTS UserSubscription");
            db.execSQL("DROP TABLE IF EXISTS CancelOrder");
            db.execSQL("DROP TABLE IF EXISTS ProductSubscriptionPreference");
            db.execSQL("DROP TABLE IF EXISTS UpcomingOrders");
            db.execSQL("DROP TABLE IF EXISTS UnSyncedData");
            db.execSQL("DROP TABLE IF EXISTS Image");
            db.execSQL("DROP TABLE IF EXISTS OnDemandType");
            db.execSQL("DROP TABLE IF EXISTS OnDemandTypePincode");
            db.execSQL("DROP TABLE IF EXISTS Calendar");
            db.execSQL("DROP TABLE IF EXISTS Areas");
            db.execSQL("DROP TABLE IF EXISTS SubscriptionArea");
            db.execSQL("DROP TABLE IF EXISTS PreviousOrdersAreas");
            db.execSQL("DROP TABLE IF EXISTS UserPreviousAreas");
            db.execSQL("DROP TABLE IF EXISTS UserAddress");
            db.execSQL("DROP TABLE IF EXISTS DisplayPromotion");
        }
        catch (Exception ex){
            Crashlytics.logException(ex);
        }
    }

    /**
     * Static, so it needs no helper instance. It writes the version only when the stored one
     * differs, and it logs failures instead of throwing them.
     */
    public static void setDatabaseVersion(SQLiteDatabase db){
        try {
            if (db.getVersion() != DATABASE_VERSION) {
                db.setVersion(DATABASE_VERSION);
            }
        }
        catch (Exception ex){
            Crashlytics.logException(ex);
        }
    }

    /**
     * Seeds SpoonJoyBase rows 1 to 25 and four OnDemandTypePincode rows. OR REPLACE makes the
     * method safe to repeat, but it resets any value already stored under these ids to the seed,
     * which for most rows is the empty default.
     */
    public void insertDefaultData(SQLiteDatabase db){
        try {
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (1)");
            // Unlike most rows, row 2 starts with a value rather than the empty default.
            db.execSQL("insert or replace into SpoonJoyBase (\"id\", \"value\") VALUES (2, \"1\")");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (3)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (4)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (5)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (6)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (7)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (8)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (9)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (10)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (11)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (12)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (13)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (14)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (15)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (16)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (17)");
            // The unquoted 0 goes into a VARCHAR column, which has TEXT affinity, so SQLite stores
            // it as the text '0'.
            db.execSQL("insert or replace into SpoonJoyBase (\"id\", \"value\") VALUES (18, 0)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\", \"value\") VALUES (19, 0)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (20)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\", \"value\") VALUES (21, \"[]\")");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\", \"value\") " +
                    "VALUES (22, '[\"Bellandur\", \"HSR Layout\", \"Koramangala\"]')");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (23)");
            // Seeded here; migrateSchema adds the same row only in its last step, with OR IGNORE.
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (24)");
            db.execSQL("insert or replace into SpoonJoyBase (\"id\") VALUES (25)");
            // Fixed ids 1 to 4 make a reseed overwrite these rows instead of adding duplicates.
            // on_demand_type refers to an OnDemandType id by value only, since no foreign key is
            // declared.
            db.execSQL("insert or replace into OnDemandTypePincode (\"id\", \"on_demand_type\", \"pincode\") VALUES (1, 1, \"560034\")");
            db.execSQL("insert or replace into OnDemandTypePincode (\"id\", \"on_demand_type\", \"pincode\") VALUES (2, 1, \"560095\")");
            db.execSQL("insert or replace into OnDemandTypePincode (\"id\", \"on_demand_type\", \"pincode\") VALUES (3, 1, \"560103\")");
            db.execSQL("insert or replace into OnDemandTypePincode (\"id\", \"on_demand_type\", \"pincode\") VALUES (4, 1, \"560102\")");
        }
        catch (Exception ex){
            // A failure leaves the rows seeded before it in place and skips the rest.
            Crashlytics.logException(ex);
        }
    }

    /**
     * Runs any SQL string on the writable database and returns a two-element list. Index 0 holds
     * the result cursor, or null when the query yields no rows or fails. Index 1 holds a status
     * cursor with one column, and it is filled on every return path with either "Success" or the
     * exception message.
     */
    public ArrayList<Cursor> executeQuery(String query) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] columnNames = {"mesage"};
        MatrixCursor matrixCursor;
        // Both slots are filled with null first, so the set calls below can address index 0 and
        // index 1 directly.
        ArrayList<Cursor> cursors = new ArrayList<Cursor>(2);
        Cursor c = null;
        matrixCursor = new MatrixCursor(columnNames);
        cursors.add(null);
        cursors.add(null);
        try {
            // rawQuery may postpone the actual work until the cursor is read; the getCount call
            // below runs inside the same try, so errors raised there are caught as well.
            c = db.rawQuery(query, null);
            matrixCursor.addRow(new Object[] {"Success"});

            cursors.set(1, matrixCursor);
            // An empty result leaves slot 0 null rather than holding an empty cursor, so callers
            // must check it for null before reading.
            if (null != c && c.getCount() > 0) {

                cursors.set(0, c);
                // Places the cursor on its first row, so the caller can read values without moving
                // it first.
                c.moveToFirst();
            }
            return cursors;
        }
        catch (SQLException sqlEx){
            Log.d("printing exception", sqlEx.getMessage());
            // Concatenating with "" turns a null message into the text "null" instead of storing a
            // null cell.
            matrixCursor.addRow(new Object[] { "" + sqlEx.getMessage() });
            cursors.set(1, matrixCursor);
            return cursors;
        }
        catch (Exception ex){
            // Catches failures that are not SQLExceptions and reports them in the status cursor in
            // the same way.
            Log.d("printing exception", ex.getMessage());
            matrixCursor.addRow(new Object[] { "" + ex.getMessage() });
            cursors.set(1, matrixCursor);
            return cursors;
        }
    }
}
