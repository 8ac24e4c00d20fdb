/*
 * On each broadcast, puts the current hour, the app version code and the stored gcm id into a JSON
 * object, then records the current time as the device-alive ping time through AppUtils.
 */
package com.obdarex.spoonjoy.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallCheckAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = InstallCheckAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        int hoursOfDay = AppUtils.getCurrentHour();
        int versionCode = AppUtils.getAppVersionCode();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("hour_of_day", hoursOfDay);
            paramJson.put("app_version_code", versionCode);
            // A JSONException from any put is only printed; the ping time is still recorded.
            paramJson.put("gcm_id", UserDetailObject.getInstance(context).getGcmCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.setDeviceAlivePingTime(context,System.currentTimeMillis());
    }
}
