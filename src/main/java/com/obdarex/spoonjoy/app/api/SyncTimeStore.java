/*
 * Records the current time in seconds under the given key in the api-sync-info preferences; commit
 * writes it to disk synchronously.
 */
package com.obdarex.spoonjoy.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdarex.spoonjoy.app.utils.AppUtils;

public class SyncTimeStore {

    public static void recordSyncTime(Context context, String pref) {
        SharedPreferences prefs = context.getSharedPreferences("api-sync-info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(pref, AppUtils.currentTimeSeconds());
        editor.commit();
    }
}
