package com.obdarex.spoonjoy.app.activities;

import retrofit.Callback;

/**
 * A Retrofit callback that can be marked stale, and also takes an area name and reports completion.
 */
public interface TrackedCallback<T> extends Callback<T> {
    public void markStale();
    public void setAreaName(String areaName);
    public boolean isFinished();
}
