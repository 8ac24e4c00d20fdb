/*
 * Stores and reads the user's previous areas through the app's content provider, reads the login
 * token and balance from the UserDetailObject instance, and splits comma-separated strings.
 * saveArea writes one row stamped with the current time in seconds. loadAreas reads those rows
 * back newest first as PREVIOUS-type AreaObjects. All methods are static and the class keeps no
 * state of its own.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.AreaObject.AreaType;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class AppDataStore {

    public static void saveArea(Context c, AreaObject area) {
        ContentValues values = new ContentValues();
        values.put("place_id", area.placeId);
        values.put("address", area.address);
        values.put("lat", area.location.latitude);
        values.put("lng", area.location.longitude);
        // loadAreas sorts on this seconds value with "timestamp DESC", so the most recently saved
        // area comes first.
        values.put("timestamp", AppUtils.currentTimeSeconds());
        values.put("sql_insert_or_replace", true);

        c.getContentResolver().insert(SpoonJoyContentProvider.userPreviousAreasUri, values);
    }

    /**
     * Returns null rather than an empty list, both when there are no rows and when the query or a
     * read throws; the exception is logged to Crashlytics.
     */
    public static ArrayList<AreaObject> loadAreas(Context c) {
        ArrayList<AreaObject> areas = null;
        try {
            String[] proj = {
                    "place_id",
                    "address",
                    "lat",
                    "lng"
            };

            Cursor cursor = c.getContentResolver().query(SpoonJoyContentProvider.userPreviousAreasUri, proj, null, null, "timestamp DESC");
            // A null cursor makes getCount throw, which the catch below turns into a null result.
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                areas = new ArrayList<AreaObject>();
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    // Columns are read by position in proj order. Coordinates come back through
                    // getFloat, so they have only float precision when they reach LatLng.
                    areas.add(new AreaObject(cursor.getString(0), cursor.getString(1), new LatLng(cursor.getFloat(2), cursor.getFloat(3)), AreaType.PREVIOUS));
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
            areas = null;
        }

        return areas;
    }

    /**
     * Deletes every previous-area row; any failure is logged and swallowed, so callers get no
     * signal.
     */
    public static void clearAreas(Context c) {
        try {
            c.getContentResolver().delete(SpoonJoyContentProvider.userPreviousAreasUri, null, null);
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Null whenever the user is not logged in, even if a token value is present.
     */
    public static String getToken(Context c) {
        String token = null;
        UserDetailObject instance = UserDetailObject.getInstance(c);
        if (instance.isUserLoggedIn()) {
            token = instance.getToken();
        }
        return token;
    }

    public static String getBalanceText(Context c) {
        UserDetailObject instance = UserDetailObject.getInstance(c);
        return String.valueOf(instance.getBalance());
    }

    /**
     * String.split drops trailing empty pieces but keeps inner ones: "a,,b," gives ["a", "", "b"],
     * and "" gives a single empty string. A null s throws.
     */
    public static ArrayList<String> splitCsv(String s) {
        ArrayList<String> array = new ArrayList<String>();

        String[] tokens = s.split(",");

        for (int i = 0; i < tokens.length; i++) {
            array.add(tokens[i]);
        }

        return array;
    }

}
