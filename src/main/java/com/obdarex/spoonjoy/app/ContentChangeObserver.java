/*
 * Reacts to content-change notifications by starting a DataSyncTask on a new background thread,
 * using the context held by the given Services.
 */
package com.obdarex.spoonjoy.app;

import android.database.ContentObserver;
import android.os.Handler;

/* Starts a data sync whenever the observed content changes */
class ContentChangeObserver extends ContentObserver {

    final Services services;

    public ContentChangeObserver(Services services, Handler handler) {

        super(handler);
        this.services = services;
    }

    @Override
    public void onChange(boolean selfChange) {

        DataSyncTask dataSyncTask = new DataSyncTask(services.context, 5);
        // Each notification starts a separate thread, and nothing here waits for or merges syncs
        // started by earlier notifications.
        Thread threadDataSync = new Thread(dataSyncTask, "thread");
        threadDataSync.start();

    }
}
