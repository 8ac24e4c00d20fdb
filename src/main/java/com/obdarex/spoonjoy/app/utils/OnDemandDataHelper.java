/*
 * Moves on-demand data between server JSON, the calendar, product and on-demand type tables of the
 * content provider, and app objects. Each store method deletes its whole table first, then inserts
 * each row with an insert-or-replace flag, so a store replaces old data rather than merging with
 * it. storeCalendarProducts clears calendars but leaves the product table. loadCalendarSummary
 * reads calendar rows in id order, finds each one's product row by id, and also writes the type id
 * and first date into the CartManager singleton. The type loaders rebuild OnDemandType objects
 * from the comma-joined time slots that storeOnDemandTypes writes.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.OnDemandType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandDataHelper {

    /**
     * A missing required key throws part way through, leaving the calendar table cleared and only
     * the earlier rows inserted. Numeric fields are stored as strings via getString.
     */
    public static void storeCalendarProducts(Context context, JSONArray calendars) throws
            JSONException {

        // Delete old calendar data
        context.getContentResolver().delete(SpoonJoyContentProvider.calendarUri, null, null);

        // Insert new calendar data
        for (int i = 0; i < calendars.length(); i++) {
            JSONObject calendarObject = calendars.getJSONObject(i);

            // Content Values for Calendar
            ContentValues calendarValues = new ContentValues();
            calendarValues.put("calendar_id", calendarObject.getString("id"));
            calendarValues.put("unit_limit", calendarObject.getString("unit_limit"));
            calendarValues.put("on_demand_type", calendarObject.getString("on_demand_type_id"));
            calendarValues.put("units_consumed", calendarObject.getString("units_consumed"));
            calendarValues.put("total_units", calendarObject.getString("total_units"));
            calendarValues.put("date", calendarObject.getString("date"));

            // Product
            JSONObject productObject = calendarObject.getJSONObject("product");
            // The calendar row keeps only the product id; the product's own fields go to the
            // product table as a separate row.
            calendarValues.put("product", productObject.getString("id"));

            // Content Values for Product
            ContentValues productValues = new ContentValues();
            productValues.put("id", productObject.getString("id"));
            productValues.put("name", productObject.getString("name"));
            productValues.put("description", productObject.getString("description"));
            productValues.put("image", productObject.getString("image"));
            productValues.put("price", productObject.getString("price"));
            productValues.put("quantity", productObject.getString("quantity"));
            // Only short_description and is_veg are optional; every other key is required and
            // throws if absent.
            productValues.put("short_description", productObject.optString("short_description", ""));
            productValues.put("is_veg", productObject.optBoolean("is_veg", false));

            // Store
            calendarValues.put("sql_insert_or_replace", true);
            productValues.put("sql_insert_or_replace", true);
            // A product referenced by several calendar entries is sent for insertion once per
            // entry.
            context.getContentResolver().insert(SpoonJoyContentProvider.calendarUri, calendarValues);
            context.getContentResolver().insert(SpoonJoyContentProvider.productUri, productValues);
        }
    }

    /**
     * Returns null when the calendar table is empty. onDemandTypeId does not filter the query; it
     * is only written to CartManager.
     */
    public static OnDemandCalendarSummary loadCalendarSummary(Context context, int onDemandTypeId) {
        // Get onDemand calendars and products
        String[] calendarColumns = {"calendar_id", "on_demand_type", "date", "product", "total_units", "units_consumed", "id"};
        Calendar calendar = null;
        Calendar todayDate = Calendar.getInstance();
        int dayCount = 0;
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = "";

        Cursor calendarCursor = context.getContentResolver().query(SpoonJoyContentProvider.calendarUri, calendarColumns,
                null, null, "id ASC");
        calendarCursor.moveToFirst();

        try {
            // On an empty cursor moveToFirst fails, and this getString throws
            // CursorIndexOutOfBoundsException, which is handled as the no-data case.
            date = calendarCursor.getString(2);
            calendar = Calendar.getInstance();
            Date cDate = dateFormatter.parse(calendarCursor.getString(2));
            calendar.setTime(cDate);
        } catch (CursorIndexOutOfBoundsException e) {
            // No calendar data.
            calendarCursor.close();
            return null;
        } catch (ParseException e) {
            // On a ParseException, calendar keeps the current instant set just above; the day loop
            // then runs once and dayCount becomes 1.
            e.printStackTrace();
        }

        // The parsed date is midnight, while todayDate still has the current time of day. If the
        // date is tomorrow: tomorrow 00:00 is at or after today 15:00, so dayCount becomes 1,
        // todayDate moves to tomorrow 15:00, and the loop stops. A date of today or earlier gives
        // 0.
        while (calendar.compareTo(todayDate) >= 0) {
            todayDate.add(Calendar.DATE, 1);
            dayCount++;
        }

        String[] productColumns = {"id", "name", "description", "image", "price", "short_description", "is_veg"};
        TreeMap<String, OnDemandProductItemObject> productsByCalendarId = new TreeMap<String, OnDemandProductItemObject>();
        // Both paths move the calendar cursor forward once per pass, so index i stays in step with
        // the row being read.
        for (int i = 0; i < calendarCursor.getCount(); i++) {
            Cursor productCursor = context.getContentResolver().query(SpoonJoyContentProvider.productUri, productColumns,
                    "id = ?", new String[]{calendarCursor.getString(3)}, null);
            if (productCursor.getCount() <= 0) {
                // Illegal state: calendar has product id, but product isn't available
                productCursor.close();
                calendarCursor.moveToNext();
                continue;
            }
            productCursor.moveToFirst();

            OnDemandProductItemObject productItemObject = new OnDemandProductItemObject();
            String calendarId = calendarCursor.getString(0);
            String displayOrder = calendarCursor.getString(6);
            productItemObject.setCalendarId(calendarId);
            productItemObject.setId(productCursor.getString(0));
            productItemObject.setName(productCursor.getString(1));
            productItemObject.setDescription(productCursor.getString(2));
            productItemObject.setImage(productCursor.getString(3));
            String priceStr = productCursor.getString(4);
            // The price is parsed as a float and truncated: "149.99" becomes 149. A non-numeric
            // price throws NumberFormatException out of this method.
            productItemObject.setPrice((int) Float.parseFloat(priceStr));
            String totalUnitsStr = calendarCursor.getString(4);
            String unitsUsedStr = calendarCursor.getString(5);
            // Example: total "10" and consumed "3" give 7 units left.
            int unitsLeft = Integer.parseInt(totalUnitsStr) - Integer.parseInt(unitsUsedStr);
            productItemObject.setUnitsLeft(unitsLeft);
            productItemObject.setDisplayOrder(Integer.parseInt(displayOrder));
            // is_veg was stored from a boolean, and SQLite keeps it as 1 for true.
            productItemObject.setIsVeg(productCursor.getInt(6) == 1);
            productItemObject.setShortDescription(productCursor.getString(5));
            // Keys are strings, so the TreeMap sorts them lexicographically ("10" before "9"); a
            // repeated calendar id keeps the later row.
            productsByCalendarId.put(calendarId, productItemObject);
            productCursor.close();
            calendarCursor.moveToNext();
        }

        calendarCursor.close();

        OnDemandCalendarSummary summary = new OnDemandCalendarSummary();
        summary.calendar = calendar;
        summary.dayCount = dayCount;
        summary.note = null;
        summary.productsByCalendarId = productsByCalendarId;

        // Also sets the cart's type id and the first row's raw date string, which is set even when
        // parsing it failed.
        CartManager cartManager = CartManager.getInstance(context);
        cartManager.setOnDemandTypeId(String.valueOf(onDemandTypeId));
        cartManager.setDate(date);

        return summary;
    }

    /**
     * Returns one OnDemandType per row in id order, or null for an empty table or any exception,
     * which is logged to Crashlytics.
     */
    public static ArrayList<OnDemandType> loadOnDemandTypes(Context context) {
        try {
            String[] typeColumns = {"id", "name", "display_name", "description", "time_slot",
                    "image_url", "last_slot", "cut_off_time"};
            Cursor typeCursor = context.getContentResolver().query(SpoonJoyContentProvider.onDemandTypeUri,
                    typeColumns, null, null, "id ASC");
            if (typeCursor.getCount() == 0) {
                typeCursor.close();
                return null;
            }
            ArrayList<OnDemandType> types = new ArrayList<OnDemandType>();
            typeCursor.moveToFirst();
            while (!typeCursor.isAfterLast()) {
                // time_slot holds the comma-joined string that storeOnDemandTypes builds.
                ArrayList<String> timeSlots = AppDataStore.splitCsv(typeCursor.getString(4));
                types.add(new OnDemandType(typeCursor.getInt(0), typeCursor.getString(1),
                        typeCursor.getString(2), typeCursor.getString(3), timeSlots,
                        typeCursor.getString(5), typeCursor.getString(6), typeCursor.getInt(7)));
                typeCursor.moveToNext();
            }
            typeCursor.close();
            return types;
        } catch (Exception ex) {
            com.crashlytics.android.Crashlytics.logException(ex);
            return null;
        }
    }

    /**
     * Same column mapping as loadOnDemandTypes, for one id; if several rows match, only the first
     * is used.
     */
    public static OnDemandType loadOnDemandType(Context context, String onDemandTypeId) {
        try {
            String[] typeColumns = {"id", "name", "display_name", "description", "time_slot",
                    "image_url", "last_slot", "cut_off_time"};
            String selection = "id = ?";
            String[] selectionArgs = {onDemandTypeId};
            Cursor typeCursor = context.getContentResolver().query(SpoonJoyContentProvider.onDemandTypeUri, typeColumns,
                    selection, selectionArgs, "id ASC");
            if (typeCursor.getCount() == 0) {
                typeCursor.close();
                return null;
            }
            // Get one and only row
            typeCursor.moveToFirst();
            ArrayList<String> timeSlots = AppDataStore.splitCsv(typeCursor.getString(4));
            OnDemandType type = new OnDemandType(typeCursor.getInt(0), typeCursor.getString(1),
                    typeCursor.getString(2), typeCursor.getString(3), timeSlots,
                    typeCursor.getString(5), typeCursor.getString(6), typeCursor.getInt(7));
            typeCursor.close();
            return type;
        } catch (Exception ex) {
            com.crashlytics.android.Crashlytics.logException(ex);
            return null;
        }
    }

    /**
     * Clears the table, then inserts each type; an empty list leaves the table empty. getTimeSlot
     * must return an ArrayList, or the cast throws ClassCastException.
     */
    public static void storeOnDemandTypes(Context context, ArrayList<OnDemandType> types) {

        // Delete old OnDemand Types
        context.getContentResolver().delete(SpoonJoyContentProvider.onDemandTypeUri, null, null);

        for (int i = 0; i < types.size(); i++) {
            OnDemandType type = types.get(i);

            // To string from time slot array list
            ArrayList<String> timeSlot = (ArrayList<String>) type.getTimeSlot();
            StringBuilder builder = new StringBuilder();
            // Joins with commas and no trailing one: ["a","b"] gives "a,b", and an empty list
            // gives "".
            for (int j = 0; j < timeSlot.size(); j++) {
                builder.append(timeSlot.get(j));
                if (j != timeSlot.size() - 1)
                    builder.append(",");
            }

            ContentValues values = new ContentValues();
            values.put("id", type.getId());
            values.put("name", type.getName());
            values.put("display_name", type.getDisplayName());
            values.put("description", type.getDescription());
            values.put("time_slot", builder.toString());
            values.put("image_url", type.getImageUrl());
            values.put("last_slot", type.getLastSlot());
            values.put("cut_off_time", type.getCutOffTime());
            values.put("sql_insert_or_replace", true);
            context.getContentResolver().insert(SpoonJoyContentProvider.onDemandTypeUri, values);
        }
    }


}
