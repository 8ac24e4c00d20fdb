package com.obdarex.spoonjoy.app.api;

import org.json.JSONObject;

public interface CalendarCallback2 {

    public void onResult(boolean available, JSONObject onDemandType);
    public void onFailure();
}
