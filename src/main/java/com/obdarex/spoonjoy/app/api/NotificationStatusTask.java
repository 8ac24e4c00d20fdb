/*
 * Reports a change in a notification's state to the server from a background thread. sendStatus
 * posts the status code, the notification id and the device identifier as a form through
 * NetworkUtils, and returns the response string as the task result.
 */
package com.obdarex.spoonjoy.app.api;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.HashMap;

public class NotificationStatusTask extends AsyncTask<Void, Void, String> {

    Context context;
    NotificationStatus status;
    String notificationId;

    public static String notificationPath = "notification-status-update";

    public NotificationStatusTask(Context context, String notificationId,
                                   NotificationStatus status) {
        super();
        this.context = context;
        this.notificationId = notificationId;
        this.status = status;
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendStatus();
    }

    protected String sendStatus() {

        HashMap<String,String> postParams = new HashMap<String, String>();
        // For example, CLICKED is sent as status_type=4.
        postParams.put("status_type", String.valueOf(status.getCode()));
        postParams.put("notification_id", notificationId);

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Read from TelephonyManager, which the platform gates behind the phone state permission.
        postParams.put("IMEI", manager.getDeviceId());

        return NetworkUtils.postFormWithOptions(context,
                "https://www.mealapp.example/mobile/" + notificationPath,
                postParams, false);
    }
}
