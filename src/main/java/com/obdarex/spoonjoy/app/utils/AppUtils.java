/*
 * Static helpers used across the app: unit and time conversions, image-loader display options,
 * keyboard and screen-size queries, view backgrounds, a daily alarm, and small flags and
 * timestamps kept in one private shared preferences file. The preference helpers come in pairs
 * that write and read the same key, and each write is committed synchronously before the method
 * returns. Some image options are built once and reused, and others are built fresh on each call.
 * recordDevicePing ties several helpers together: it reads the hour and the version code, then
 * stamps the ping time that getDeviceAlivePingTime later returns.
 */
package com.obdarex.spoonjoy.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AppUtils {
	
	/**
	 * Returns true only when Integer.parseInt accepts the whole string; null, "", "12.5" and
	 * out-of-range text such as "2147483648" all throw NumberFormatException and yield false.
	 */
	public static boolean isInteger(String toInteger){
		boolean isInteger;
		try{
			Integer.parseInt(toInteger);
			isInteger = true;
		}catch(NumberFormatException e){
			isInteger = false;
		}
		return isInteger;
	}
	
	/**
	 * Multiplies by the display density and truncates toward zero, so 3 dp at density 1.5 gives
	 * 4.5 and returns 4, not 5.
	 */
	public static int dpToPx(Context context, float dp) {
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		return (int) (dp * d.density);
	}
	
	/**
	 * Integer division drops the milliseconds, so 1500 ms past a whole second is reported as that
	 * second; UpdateChecker compares these second values against its stored stamps.
	 */
	public static long currentTimeSeconds(){
		Long tsLong = System.currentTimeMillis()/1000;		
		return tsLong;
	}

	private static DisplayImageOptions stubOptions = null;
	private static DisplayImageOptions offeringStubOptions = null;

	/**
	 * Get offering image display options
	 * @return
	 */
	public static DisplayImageOptions getOfferingImageOptions() {
		// Built on the first call and reused afterwards, so every caller shares one options
		// instance; the stub drawable is shown while loading, on failure and for an empty URI.
		if (offeringStubOptions == null) {
			offeringStubOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.offering_stub)
					.showImageOnFail(R.drawable.offering_stub)
					.showImageForEmptyUri(R.drawable.offering_stub).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();
		}
		return offeringStubOptions;
	}
	
	/**
	 * Get stub image display options
	 * @return
	 */
	public static DisplayImageOptions getStubImageOptions() {
		if (stubOptions == null) {
			stubOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.stub)
					.showImageOnFail(R.drawable.stub)
					.showImageForEmptyUri(R.drawable.stub).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();
		}
		return stubOptions;
	}

	/**
	 * Build image loader options
	 * @param holderResource
	 * @return
	 */
	public static DisplayImageOptions buildImageOptions(int holderResource) {
		// Unlike the two getters above, this builds a new options object on every call, using one
		// placeholder resource for the loading, failure and empty-URI cases.
		return new DisplayImageOptions.Builder().showImageOnLoading(holderResource)
				.showImageOnFail(holderResource).showImageForEmptyUri(holderResource).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}


	/**
	 * Hide keyboard
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideKeyboard(Context context, View view) {
		// Flags 0 put no condition on hiding, so the keyboard goes down even if the user opened it
		// explicitly; the view only supplies the window token.
		InputMethodManager mgr = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Check whether an intent can be handled
	 * 
	 * @param intent
	 * @param context
	 * @return
	 */
	public static boolean canHandleIntent(Intent intent, Context context) {
		// Check if there is a registered activity for this intent.
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
		// ones startActivity could launch, so true means starting this intent should find a
		// target.
		if (list.size() > 0)
			return true;
		return false;
	}

	/**
	 * Returns the current hour of day
	 * 
	 * @return
	 */
	public static int getCurrentHour() {
		// Hour from 0 to 23 in the device's default time zone.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Save user identified as true into preferences
	 * 
	 * @param context
	 */
	public static void setMixpanelUserIdentified(Context context) {
		// Every preference helper in this class opens the same private file, so these keys share
		// one namespace with UpdateChecker and SubscriptionSync; commit writes to disk before
		// returning, and its boolean result is ignored.
		SharedPreferences prefs = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("mp_user_identified", true);
		editor.commit();
	}

	/**
	 * Checks if mixpanel user is set as identified
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMixpanelUserIdentified(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE);
		// Defaults to false when the flag was never set or was removed by the clear method below.
		return prefs.getBoolean("mp_user_identified", false);
	}

	/**
	 * Clear mixpanel identified
	 * 
	 * @param context
	 */
	public static void clearMixpanelUserIdentified(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Removing the key rather than writing false makes the getter fall back to its default.
		editor.remove("mp_user_identified");
		editor.commit();
	}

	/**
	 * Clear UTM parameters from preferences
	 * 
	 * @param context
	 */
	public static void clearUtmParams(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// All three keys are removed in one commit, so this call never leaves them partly cleared.
		editor.remove("utm_campaign");
		editor.remove("utm_medium");
		editor.remove("utm_source");
		editor.commit();
	}

	/**
	 * Return the current app version code
	 * 
	 * @return
	 */
	public static int getAppVersionCode() {
		// Fixed value sent to the update endpoint and compared with the server's version code in
		// UpdateCallback; UpdateChecker also uses its text as the key of the forced-update flag,
		// so changing it starts that flag fresh.
		return 60;
	}

	
	/**
	 * hide the keyboard
	 * @param activity
	 */
	  public static void hideKeyboard(Activity activity) {
		    View view = activity.getCurrentFocus();
		    // Nothing is hidden when no view in the activity has focus; HIDE_NOT_ALWAYS leaves the
		    // keyboard up if the user opened it explicitly.
		    if (view != null) {
				((InputMethodManager)activity.getSystemService
					    (Context.INPUT_METHOD_SERVICE))
			    	.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		      
		    }
	  }

	  /**
	  * Get device screen width
	  * @param activity
	  * @return
	  */
	public static int getScreenWidth(final Activity activity){
    	// Display.getSize reports the area available to the app in the current orientation, which
    	// can exclude system decorations such as a navigation bar, so this is not always the
    	// physical panel width.
    	Display display = activity.getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		return width;
    }
    
    /**
	  * Get device screen height
	  * @param activity
	  * @return
	  */
	public static int getScreenHeight(final Activity activity){
    	Display display = activity.getWindowManager().getDefaultDisplay();
		
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Height follows the current orientation, so it swaps with the width after a rotation.
		return height;
    }
    
    /**
	  * Get device screen content width
	  * @param activity
	  * @return
	  */
    public static int getContentWidth(final Activity activity){
    	Display display = activity.getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		// Takes 40 dp off the usable width; for example, 1080 px at density 3 leaves 1080 - 120 =
		// 960 px.
		int contentWidth = size.x - AppUtils.dpToPx(activity, 40);
    	return contentWidth;
    }
    
    public static void setShowOrdersClosed(Context context, boolean show) {
		SharedPreferences prefs = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("ShowOrdersClosed", show);
		editor.commit();
	}
    
    public static boolean isShowOrdersClosed(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE);
		// Defaults to false until setShowOrdersClosed has stored a value.
		return prefs.getBoolean("ShowOrdersClosed", false);
    }
    
    /**
     * Stores the given time as device alive ping time
     * 
     * @param context
     */
    public static void setDeviceAlivePingTime(Context context, long currentTime) {
		SharedPreferences prefs = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// recordDevicePing passes System.currentTimeMillis, so this value is in milliseconds,
		// unlike the second-based stamps UpdateChecker keeps.
		editor.putLong("DeviceAlivePingTime", currentTime);
		editor.commit();
    }
    
    /**
     * Gets the device alive ping time
     * 
     * @param context
     * @return
     */
    public static long getDeviceAlivePingTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"spoonjoy-prefs", Context.MODE_PRIVATE);
		// 0 means no ping has been recorded yet.
		return prefs.getLong("DeviceAlivePingTime", 0);
    }

	@SuppressLint("NewApi")
	public static void setViewBackground(View view, Context context,
			int resource) {
		// View.setBackground exists only from API 16 (Jelly Bean); older devices use the
		// deprecated setBackgroundDrawable, which the class-level suppression keeps quiet.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(android.support.v4.content.ContextCompat.getDrawable(context,resource));
		} else {
			view.setBackgroundDrawable(android.support.v4.content.ContextCompat
					.getDrawable(context, resource));
		}

	}
    
	/**
	 * Schedules a daily alarm at 18:00 that triggers the install check receiver
	 * 
	 * @param context
	 */
	public static void scheduleInstallCheckAlarm(Context context) {
		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with no flags yields the same PendingIntent on every call, and
		// AlarmManager replaces an alarm that has a matching PendingIntent, so scheduling again
		// keeps one alarm instead of stacking them.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(context, InstallCheckAlarmReceiver.class), 0);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Sets 18:00:00 of the current day; if that time has already passed, the first trigger
		// lies in the past and AlarmManager fires it right away, then every 24 hours.
		calendar.set(Calendar.HOUR_OF_DAY, 18);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				alarmIntent);
	}
	
	public static void recordDevicePing(Context context) {
		JSONObject params = new JSONObject();
		try {
			// A JSONException is caught and printed, so the ping time below is still stored.
			params.put("hour_of_day", getCurrentHour());
			params.put("app_version_code", getAppVersionCode());
			params.put("gcm_id", UserDetailObject.getInstance(context)
					.getGcmCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setDeviceAlivePingTime(context, System.currentTimeMillis());
	}
	
}
