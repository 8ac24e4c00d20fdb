/*
 * Receives CalendarStoreTask's outcome on the main thread: availability plus the on-demand type,
 * or failure.
 */
package com.obdarex.spoonjoy.app.api;

import org.json.JSONObject;

public interface CalendarStoreCallback {

    public void onResult(boolean available, JSONObject onDemandType);
    public void onFailure();
}
