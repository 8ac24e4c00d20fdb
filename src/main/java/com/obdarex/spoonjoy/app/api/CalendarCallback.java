/*
 * Receives calendar results as a JSON array, or a failure signal.
 */
package com.obdarex.spoonjoy.app.api;

import org.json.JSONArray;

public interface CalendarCallback {

    public void onCalendars(JSONArray calendars);

    public void onFailure();
}
