/*
 * Registers the device with Google Cloud Messaging on the AsyncTask background thread, stores the
 * registration id and the app version code in UserDetailObject, marks a server sync as pending and
 * starts a mode-1 DataSyncTask thread. doInBackground casts its arguments to String[] and passes
 * them to registerGcm, which reads only MainActivity's static context and sender id.
 */
package com.obdarex.spoonjoy.app.activities;

import android.os.AsyncTask;

import com.obdarex.spoonjoy.app.DataSyncTask;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;

class GcmRegistrationTask
        extends AsyncTask
{
    final MainActivity activity;

    GcmRegistrationTask(MainActivity activity)
    {
        this.activity = activity;
    }

    protected String registerGcm(String...params) {
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(MainActivity.appContext);
            String regid = gcm.register(MainActivity.senderId);

            UserDetailObject userDetailObject = UserDetailObject.getInstance(MainActivity.appContext);
            userDetailObject.setGcmCode(regid);
            userDetailObject.setAppVersion(String.valueOf(MainActivity.getAppVersionCode(MainActivity.appContext)));
            userDetailObject.setSyncPendingFromServer(true);
            DataSyncTask dataSync = new DataSyncTask(MainActivity.appContext,1);
            Thread thread = new Thread(dataSync, "thread");
            thread.start();
        } catch (Exception ex) {
            // A failure stops the remaining steps and is only logged; the task still returns null.
            Crashlytics.logException(ex);
        }
        return null;
    }
    protected Object doInBackground(Object[] args) {
        return this.registerGcm((String[]) args);
    }
}
