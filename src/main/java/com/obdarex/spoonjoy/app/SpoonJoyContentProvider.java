/*
 * Maps each Uri path to a table by its index in TABLES, so the matcher code and the table name
 * always agree, and passes every call straight to the database helper. Reads watch the query Uri
 * and writes notify that same Uri, so observers such as the sync service and open cursors see
 * every change. Insert is the only operation that reads or strips INSERT_OR_REPLACE.
 */
package com.obdarex.spoonjoy.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the tables of SpoonJoyDatabaseHelper, one Uri per table: content://AUTHORITY/<table>.
 * Selection, arguments and sort order go to SQLite as given. An insert whose values carry
 * INSERT_OR_REPLACE (true) replaces a row with the same key instead of failing. Every write
 * notifies observers of its Uri, and query cursors watch their Uri.
 */
public class SpoonJoyContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.obdarex.spoonjoy.app.provider";

    /**
     * Pseudo column of insert values; it is removed before the row is written.
     */
    public static final String INSERT_OR_REPLACE = "sql_insert_or_replace";

    /**
     * Each name's index becomes its UriMatcher code, so table() turns a matched code straight back
     * into the name.
     */
    private static final String[] TABLES = {"SpoonJoyBase", "UnSyncedData", "UserAddress", "Calendar",
            "Product", "Areas", "CancelOrder", "SubscriptionType", "UserSubscription", "UpcomingOrders",
            "DisplayPromotion", "ProductSubscription", "ProductSubscriptionPreference", "OnDemandType",
            "UserPreviousAreas"};

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            uriMatcher.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    public static final Uri spoonJoyBaseUri = tableUri("SpoonJoyBase");
    public static final Uri unSyncedDataUri = tableUri("UnSyncedData");
    public static final Uri userAddressUri = tableUri("UserAddress");
    public static final Uri calendarUri = tableUri("Calendar");
    public static final Uri productUri = tableUri("Product");
    /**
     * The upper-case names are aliases holding the same Uri objects, so an observer on either form
     * sees the same notifications.
     */
    public static final Uri PRODUCTS_URI = productUri;
    public static final Uri areasUri = tableUri("Areas");
    public static final Uri cancelOrderUri = tableUri("CancelOrder");
    /**
     * CancelOrder is the table whose rows carry user_subscription and status.
     */
    public static final Uri SUBSCRIPTION_ITEMS_URI = cancelOrderUri;
    public static final Uri subscriptionTypeUri = tableUri("SubscriptionType");
    public static final Uri SUBSCRIPTION_TYPES_URI = subscriptionTypeUri;
    public static final Uri userSubscriptionUri = tableUri("UserSubscription");
    public static final Uri USER_SUBSCRIPTIONS_URI = userSubscriptionUri;
    public static final Uri SUBSCRIPTIONS_URI = userSubscriptionUri;
    public static final Uri upcomingOrdersUri = tableUri("UpcomingOrders");
    public static final Uri displayPromotionUri = tableUri("DisplayPromotion");
    public static final Uri productSubscriptionUri = tableUri("ProductSubscription");
    public static final Uri PRODUCT_SUBSCRIPTIONS_URI = productSubscriptionUri;
    public static final Uri SUBSCRIPTION_LIKES_URI = tableUri("ProductSubscriptionPreference");
    public static final Uri onDemandTypeUri = tableUri("OnDemandType");
    public static final Uri userPreviousAreasUri = tableUri("UserPreviousAreas");

    SpoonJoyDatabaseHelper helper;

    private static Uri tableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    /**
     * Throws IllegalArgumentException for a Uri that names no table.
     */
    private static String table(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown Uri " + uri);
        }
        return TABLES[match];
    }

    @Override
    public boolean onCreate() {
        helper = new SpoonJoyDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Grouping and having are always null; only projection, selection, arguments and sort
        // order reach SQLite.
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        // Watching the query Uri makes the cursor's observers fire when a later write on the same
        // table notifies that Uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For Product this gives
        // vnd.android.cursor.dir/vnd.com.obdarex.spoonjoy.app.provider.Product; every table
        // reports a directory type.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }

    /**
     * Works on a copy of values, so the caller's values keep INSERT_OR_REPLACE.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ContentValues row = new ContentValues(values);
        // A missing key yields null and falls through to a plain insert; Boolean.TRUE.equals keeps
        // that null from being unboxed.
        Boolean replace = row.getAsBoolean(INSERT_OR_REPLACE);
        row.remove(INSERT_OR_REPLACE);
        SQLiteDatabase db = helper.getWritableDatabase();
        long id;
        if (Boolean.TRUE.equals(replace)) {
            // With CONFLICT_REPLACE SQLite deletes the row holding the same unique key and inserts
            // the new one, so columns absent from values take their defaults.
            id = db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            id = db.insert(table, null, row);
        }
        // The table Uri is notified even when insert returns -1, and the returned Uri then ends in
        // -1.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Values reach SQLite unchanged here; only insert removes INSERT_OR_REPLACE.
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
