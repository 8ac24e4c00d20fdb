package com.obdarex.spoonjoy.app.activities;

import retrofit.Callback;

/**
 * A Retrofit callback that also reports start, area name and completion state.
 */
public interface TrackedCallback<T> extends Callback<T> {
    public void markStarted();
    public void setAreaName(String areaName);
    public boolean isFinished();
}
