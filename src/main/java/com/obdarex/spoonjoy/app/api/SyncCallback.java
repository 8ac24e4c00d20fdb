/*
 * Reports a user data sync as success, failure or no network.
 */
package com.obdarex.spoonjoy.app.api;

public interface SyncCallback {
    public void onSuccess();
    public void onFailure();
    public void onNoNetwork();
}
