/*
 * Watches the UnSyncedData table for as long as the service lives and hands each change to
 * ContentChangeObserver; onCreate registers the observer and sets isRunning, and onDestroy undoes
 * both.
 */
package com.obdarex.spoonjoy.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Background service started by MainActivity. While it runs, every change to the unsynced-data
 * table starts a sync through ContentChangeObserver.
 */
public class Services extends Service {

    /**
     * True from onCreate to onDestroy, so MainActivity starts the service only once.
     */
    public static boolean isRunning = false;

    Context context;
    ContentChangeObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        isRunning = true;
        // The Handler is made on the main thread here, so the observer's onChange is delivered on
        // the main looper.
        observer = new ContentChangeObserver(this, new Handler());
        // With notifyForDescendants false only notifications on this exact table Uri match; the
        // provider notifies the table Uri, not the row Uri that insert returns.
        getContentResolver().registerContentObserver(SpoonJoyContentProvider.unSyncedDataUri, false, observer);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        isRunning = false;
        super.onDestroy();
    }
}
