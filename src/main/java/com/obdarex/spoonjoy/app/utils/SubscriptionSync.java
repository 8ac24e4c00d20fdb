/*
 * Moves subscription data between server replies, the app's content provider and shared
 * preferences. The read methods rebuild SubscriptionTypeObject and SubscriptionProductItemObject
 * values, joining each product-subscription row to its product row through a second query by
 * product id. The sync methods parse JSON arrays from a reply and either replace a table wholesale
 * or insert rows with the sql_insert_or_replace flag set, so the readers see whatever the last
 * sync wrote. The last location used for a sync is kept as two floats in preferences, with 0,0
 * standing for none.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.objects.SubscriptionProductItemObject;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionSync {

	public static SubscriptionTypeObject getSubscriptionType(Context context,
			String subscriptionTypeID) {
		// Returns null both when no row matches and when any exception is thrown, which is logged
		// to Crashlytics instead of propagating.
		SubscriptionTypeObject subscriptionTypeObject = null;
		try {
			String[] projection = new String[] { "id", "name", "display_name",
					"description", "time_slot", "image_url",
					"min_selected_items", "mobile_display_order" };
			Uri uri = SpoonJoyContentProvider.subscriptionTypeUri;
			Cursor cursor = context.getContentResolver().query(uri, projection,
					"id = ?",
					new String[] { subscriptionTypeID },
					"id ASC");

			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
			cursor.moveToFirst();
			// time_slot holds the slots joined with commas by saveSubscriptionTypes and is split
			// back into a list here.
			ArrayList<String> timeSlots = AppDataStore.splitCsv(cursor
					.getString(4));

			// Cursor indices follow the projection order, so index 4 is time_slot and indices 6
			// and 7 are the two integer columns.
			subscriptionTypeObject = new SubscriptionTypeObject(
					cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), timeSlots, cursor.getString(5),
					cursor.getInt(6), cursor.getInt(7));
			cursor.close();
		} catch (Exception e) {
			com.crashlytics.android.Crashlytics.logException(e);
		}

		return subscriptionTypeObject;
	}

	/**
	 * Checks whether any product subscriptions are stored
	 * @param context
	 */
	public static boolean hasSubscriptionTypes(Context context) {
		// Counts rows of the product-subscription table, not the subscription-type table; returns
		// false when that table is empty or when the query fails.
		try {
			String[] projection = new String[] { "subscription_type" };
			Uri uri = SpoonJoyContentProvider.productSubscriptionUri;
			Cursor cursor = context.getContentResolver().query(uri, projection,
					null, null, "id ASC");
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			} else {
				cursor.close();
				return false;
			}
		} catch (Exception e) {
			com.crashlytics.android.Crashlytics.logException(e);
			return false;
		}
	}

	/**
	 * Save the customers latitude and longitude for which the subscriptions
	 * where last synced
	 * 
	 * @param context
	 * @param location
	 */
	public static void saveLastSyncedLocation(Context context, LatLng location) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE).edit();
		// Save the latitude and longitude of the location
		if (location != null) {
			editor.putFloat(
					"lat-last-synced-subs",
					(float) location.latitude);
			editor.putFloat(
					"lng-last-synced-subs",
					(float) location.longitude);
		} else {
			editor.putFloat(
					"lat-last-synced-subs",
					(float) 0.0);
			editor.putFloat(
					"lng-last-synced-subs",
					(float) 0.0);
		}
		
		editor.commit();
	}

	/**
	 * Returns the last synced location where the subscriptions where synced
	 * 
	 * @param context
	 * @return
	 */
	public static LatLng getLastSyncedLocation(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE);
		float latitude = pref.getFloat(
					"lat-last-synced-subs",
					0.0f);
		float longitude = pref.getFloat(
				"lng-last-synced-subs",
				0.0f);
		
		// Keys never saved also default to 0,0 and give null, so a real location at exactly 0,0
		// cannot be told apart from none.
		if(latitude == 0.0f && longitude == 0.0f){		
				return null;				
		}		
		return new LatLng(latitude, longitude);			
	}

	/**
	 * Returns a list of all subscription products of a subscription type
	 * 
	 * @param context
	 * @param subscriptionTypeID
	 * @return
	 */
	public static ArrayList<SubscriptionProductItemObject> getProductsBySubscriptionType(
			Context context, String subscriptionTypeID) {
		String[] projection = new String[] { "id", "subscription_type",
				"product" };
		Uri uri = SpoonJoyContentProvider.productSubscriptionUri;
		Cursor cursor = context.getContentResolver().query(uri, projection,
				"subscription_type = ?",
				new String[] { String.valueOf(subscriptionTypeID) }, null);

		ArrayList<SubscriptionProductItemObject> mProductSubscriptionItems = new ArrayList<SubscriptionProductItemObject>();
		// Moving to the first row and then advancing once per count visits each row once; an empty
		// cursor makes the loop run zero times.
		cursor.moveToFirst();
		projection = new String[] { "id", "name", "description", "image",
				"price" };
		uri = SpoonJoyContentProvider.productUri;
		for (int i = 0; i < cursor.getCount(); i++) {
			Cursor productCursor = context.getContentResolver().query(uri,
					projection, "id = ?", new String[] { cursor.getString(2) },
					null);
			// A product-subscription row whose product row is missing is skipped, so the result
			// can be shorter than the row count.
			if (productCursor.getCount() > 0) {
				productCursor.moveToFirst();
				SubscriptionProductItemObject subscription = new SubscriptionProductItemObject();
				subscription.setProductSubscriptionId(cursor.getString(0));
				subscription.setId(productCursor.getString(0));
				subscription.setName(productCursor.getString(1));
				subscription.setDescription(productCursor.getString(2));
				subscription.setImage(productCursor.getString(3));
				// syncSubscriptions stores price as text; here it is parsed and rounded half up,
				// so "49.5" becomes 50, and text that is not a number throws NumberFormatException
				// out of this method.
				subscription.setPrice(Math.round(Float.valueOf(productCursor
						.getString(4))));
				subscription.setSubscriptionId(subscriptionTypeID);
				mProductSubscriptionItems.add(subscription);
				productCursor.close();
			} else {
				productCursor.close();
			}
			cursor.moveToNext();
		}
		cursor.close();
		return mProductSubscriptionItems;
	}

	/**
	 * Result order follows the HashSet's iteration order, not insertion order; an id with no
	 * product-subscription row, or whose product row is missing, is left out.
	 */
	public static ArrayList<SubscriptionProductItemObject> getProductsByIds(
			Context context, HashSet<String> ids) {
		String[] projection;
		Uri uri;
		String subscriptionId;
		String productId;
		SubscriptionProductItemObject product;
		ArrayList<SubscriptionProductItemObject> products = new ArrayList<SubscriptionProductItemObject>();
		for (String id : ids) {
			projection = new String[] { "id", "subscription_type", "product" };
			uri = SpoonJoyContentProvider.productSubscriptionUri;
			Cursor cursor = context.getContentResolver().query(uri, projection,
					"id = ?", new String[] { id }, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				subscriptionId = cursor.getString(1);
				productId = cursor.getString(2);
				// The first cursor is closed before the product query, so only one cursor is open
				// at a time.
				cursor.close();

				projection = new String[] { "id", "name", "description",
						"image", "price" };
				uri = SpoonJoyContentProvider.productUri;
				Cursor productCursor = context.getContentResolver().query(uri,
						projection, "id = ?", new String[] { productId }, null);

				if (productCursor.getCount() > 0) {
					productCursor.moveToFirst();
					product = new SubscriptionProductItemObject();
					product.setId(productCursor.getString(0));
					product.setName(productCursor.getString(1));
					product.setDescription(productCursor.getString(2));
					product.setImage(productCursor.getString(3));
					product.setPrice(Math.round(Float.valueOf(productCursor.getString(4))));
					product.setSubscriptionId(subscriptionId);
					product.setProductSubscriptionId(id);

					products.add(product);
					productCursor.close();
				} else {
					productCursor.close();
				}
			} else {
				cursor.close();
			}
		}

		return products;
	}

	public static void syncSubscriptions(Context context,
			JSONObject responseObject) throws JSONException {
		// Both arrays are parsed before anything is written, so a missing key or a malformed array
		// throws before the store is touched.
		JSONArray productSubscriptionArray = new JSONArray(
				responseObject.getString("product_subscription"));
		JSONArray productArray = new JSONArray(
				responseObject.getString("product"));
		String[] projection = new String[] { "id" };
		Uri uri = null;
		// Loop through products in response and save them

		for (int i = 0; i < productArray.length(); i++) {
			JSONObject product = productArray.getJSONObject(i);
			ContentValues productsContentValues = new ContentValues();

			// Every field is read with getString, so a missing field throws JSONException after
			// earlier products were already written; numbers are stored as their text.
			productsContentValues.put("id", product.getString("id"));
			productsContentValues.put("name", product.getString("name"));
			productsContentValues.put("description",
					product.getString("description"));
			productsContentValues.put("image", product.getString("image"));
			productsContentValues.put("price", product.getString("price"));
			productsContentValues
					.put("quantity", product.getString("quantity"));

			productsContentValues.put("sql_insert_or_replace", true);
			uri = SpoonJoyContentProvider.productUri;
			context.getContentResolver().insert(uri, productsContentValues);
		}

		// Delete all previous product subscriptions
		context.getContentResolver().delete(
				SpoonJoyContentProvider.productSubscriptionUri, null, null);

		// Products are upserted and never deleted, while product subscriptions were all deleted
		// above and are rebuilt here; a failure inside this loop leaves that table holding only
		// the rows inserted so far.
		for (int i = 0; i < productSubscriptionArray.length(); i++) {
			JSONObject subscriptionProduct = productSubscriptionArray
					.getJSONObject(i);

			ContentValues productSubscriptionContentValues = new ContentValues();
			productSubscriptionContentValues.put("id",
					subscriptionProduct.getString("id"));
			productSubscriptionContentValues.put("subscription_type",
					subscriptionProduct.getString("subscription_type"));
			productSubscriptionContentValues.put("product",
					subscriptionProduct.getString("product"));
			productSubscriptionContentValues.put("sql_insert_or_replace", true);
			uri = SpoonJoyContentProvider.productSubscriptionUri;
			context.getContentResolver().insert(uri,
					productSubscriptionContentValues);
		}
	}

	/**
	 * Replaces the user's subscriptions, their product preferences and their holds with the rows
	 * of a syncType 2 reply. Each row's keys are the table's column names.
	 */
	public static void syncUserSubscriptions(Context context,
			JSONObject responseObject) throws JSONException {
		// Each array is parsed while its argument is evaluated, before replaceRows deletes
		// anything, so a missing key throws before its own table is cleared; tables replaced
		// earlier in this method stay replaced.
		replaceRows(context, SpoonJoyContentProvider.userSubscriptionUri,
				new JSONArray(responseObject.getString("user_subscription")));
		replaceRows(context, SpoonJoyContentProvider.SUBSCRIPTION_LIKES_URI,
				new JSONArray(responseObject.getString("product_subscription_preference")));
		replaceRows(context, SpoonJoyContentProvider.cancelOrderUri,
				new JSONArray(responseObject.getString("cancel_order")));
		// The types of these subscriptions, kept beside the area's, so the list can show them
		// before any area was visited.
		insertRows(context, SpoonJoyContentProvider.subscriptionTypeUri,
				new JSONArray(responseObject.getString("subscription_type")));
	}

	/**
	 * Replaces the upcoming orders with the rows of a syncType 3 reply.
	 */
	public static void syncUpcomingOrders(Context context,
			JSONObject responseObject) throws JSONException {
		// An empty upcoming_orders array leaves the table empty.
		replaceRows(context, SpoonJoyContentProvider.upcomingOrdersUri,
				new JSONArray(responseObject.getString("upcoming_orders")));
	}

	static void replaceRows(Context context, Uri uri, JSONArray rows)
			throws JSONException {
		// Deletes every row of the table first, so rows absent from the reply disappear, and an
		// empty array leaves the table empty.
		context.getContentResolver().delete(uri, null, null);
		insertRows(context, uri, rows);
	}

	/** Inserts each row, replacing a stored row with the same id. */
	static void insertRows(Context context, Uri uri, JSONArray rows)
			throws JSONException {
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			ContentValues values = new ContentValues();
			Iterator<String> keys = row.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Each key becomes a column of the same name, and every value goes through
				// getString, so a number such as 5 is stored as the text "5".
				values.put(key, row.getString(key));
			}
			values.put("sql_insert_or_replace", true);
			context.getContentResolver().insert(uri, values);
		}
	}

	public static void saveSubscriptionTypes(Context context,
			ArrayList<SubscriptionTypeObject> subscriptionTypes) {

		// Deleting all types first also drops the types that syncUserSubscriptions inserted, so
		// running this after that sync leaves only the types passed in here.
		context.getContentResolver().delete(
				SpoonJoyContentProvider.subscriptionTypeUri, null, null);

		for (int j = 0; j < subscriptionTypes.size(); j++) {
			SubscriptionTypeObject subscriptionType = subscriptionTypes.get(j);

			ArrayList<String> timeSlots = (ArrayList<String>) subscriptionType
					.getTimeSlot();

			// Join the time slots as a comma separated string
			StringBuilder builder = new StringBuilder();
			// Example: slots "a" and "b" give "a,b", and an empty list gives ""; a slot that
			// itself contains a comma would come back split in two when getSubscriptionType splits
			// the string.
			for (int i = 0; i < timeSlots.size(); i++) {
				builder.append(timeSlots.get(i));
				if (i != timeSlots.size() - 1) {
					builder.append(",");
				}
			}

			ContentValues mSubscriptionTypeContentValues = new ContentValues();
			mSubscriptionTypeContentValues
					.put("id", subscriptionType.getId());
			mSubscriptionTypeContentValues.put("name", subscriptionType.getName());
			mSubscriptionTypeContentValues.put("display_name", subscriptionType.getDisplayName());
			mSubscriptionTypeContentValues.put("description",
					subscriptionType.getDescription());
			mSubscriptionTypeContentValues.put("time_slot",
					builder.toString());
			mSubscriptionTypeContentValues.put("image_url",
					subscriptionType.getImageUrl());
			mSubscriptionTypeContentValues.put("min_selected_items",
					subscriptionType.getminSelectedItems());
			mSubscriptionTypeContentValues.put("mobile_display_order",
					subscriptionType.getMobileDisplayOrder());
			
			mSubscriptionTypeContentValues.put("sql_insert_or_replace", true);
			Uri uri = SpoonJoyContentProvider.subscriptionTypeUri;
			context.getContentResolver().insert(uri,
					mSubscriptionTypeContentValues);
		}
	}

}
