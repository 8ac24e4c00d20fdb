/*
 * Initialises the shared ImageLoader before any activity starts and caches one analytics Tracker
 * per TrackerId, made on first request and reused after.
 */
package com.obdarex.spoonjoy.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

/**
 * Sets up the image loader every screen uses and hands out one analytics tracker per TrackerId.
 */
public class SpoonjoyApplication extends Application {

    /**
     * Analytics property the app tracker reports to.
     */
    private static final String TRACKING_ID = "UA-00000000-1";

    /**
     * Guarded by getTracker's lock; every entry reports to the same TRACKING_ID, so ids differ
     * only in which Tracker object they get.
     */
    final HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so screens find ImageLoader.getInstance()
        // already initialised.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Makes the tracker on first use and returns the same one afterwards; never null.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
        }
        return trackers.get(trackerId);
    }
}
