package com.obdarex.spoonjoy.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

/**
 * Decides when to ask the server for update info and when to show the update dialog. Stamps are
 * stored in seconds in "spoonjoy-prefs".
 */
public class UpdateChecker {

	Activity activity;
	Dialog updateDialog;
	static UpdateChecker instance;
	
	private UpdateChecker(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Each call replaces the static instance with a new checker bound to the given activity.
	 */
	public static UpdateChecker create(Activity activity){
		instance = new UpdateChecker(activity);
		return instance;
	}
	
	/**
	 * Checks for app updates if enough time has elapsed since last check
	 */
	public void checkForUpdateIfDue(){
		if(this.shouldCheckUpdate())
			this.fetchUpdateInfo();
	}

	/**
	 * Checks for app updates from app server
	 * irrespective of when it was last checked
	 */
	public void fetchUpdateInfo(){
	    SpoonJoyService service = ApiClientFactory.createService(
                SpoonJoyService.class, "https://www.service.example/mobile/",
                activity);
	    service.checkUpdate(AppUtils.getAppVersionCode(), new UpdateCallback(this));
	}
	
	/**
	 * Determine whether it is time to check for update
	 * @return
	 */
	private boolean shouldCheckUpdate(){
		// Due when a forced update is recorded for this version, or when more than 7200 s (2 h)
		// have passed. A missing stamp reads as 0, so the first call is always due.
		return this.isForcedDialogShown() || ((AppUtils.currentTimeSeconds() - this.getUpdateCheckTime()) > 7200); //2hours
	}
	
	/**
	 * Store the time when update was last checked into preferences
	 */
	final void saveUpdateCheckTime()
	{
		SharedPreferences.Editor editor = activity.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE).edit();
		editor.putLong("update-api-stamp", AppUtils.currentTimeSeconds());
		editor.commit();
	}
	
	/**
	 * Returns the time when last update check was done
	 * @return
	 */
	private long getUpdateCheckTime()
	{
		SharedPreferences prefs = activity.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE);
		return prefs.getLong("update-api-stamp", 0);
	}
	
	/**
	 * Checks if update dialog is due i.e 1 day has passed from last
	 * @return
	 */
	final boolean isDialogDue(){
		// Strictly more than 86400 s. A dialog that was never shown reads as 0, so it is due at
		// once.
		return ((AppUtils.currentTimeSeconds() - this.getDialogShownTime()) > 86400); //1day
	}
	
	/**
	 * Save time when dialog was shown into preferences
	 */
	final void saveDialogShownTime()
	{
		SharedPreferences.Editor editor = activity.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE).edit();
		editor.putLong("dialog-show-stamp", AppUtils.currentTimeSeconds());
		editor.commit();
	}
	
	/**
	 * Get the time when the dialog was last shown
	 * @return
	 */
	private long getDialogShownTime()
	{
		SharedPreferences prefs = activity.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE);
		return prefs.getLong("dialog-show-stamp", 0);
	}
	
	/**
	 * Sets the forced update status for a particular version of app on preferences
	 * @param shown
	 */
	final void setForcedDialogShown(boolean shown)
	{
		SharedPreferences.Editor editor = activity.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE).edit();
		// The key is the version code as text, for example "60". The flag therefore applies per
		// app version, and a new version code starts from false.
		editor.putBoolean("" +AppUtils.getAppVersionCode(), shown);
		editor.commit();
	}
	
	/**
	 * Checks if forced update dialog has been shown since update was forced
	 * @return
	 */
	private boolean isForcedDialogShown()
	{
		SharedPreferences prefs = activity.getSharedPreferences("spoonjoy-prefs", Context.MODE_PRIVATE);
		return prefs.getBoolean("" + AppUtils.getAppVersionCode() , false);
	}
}
