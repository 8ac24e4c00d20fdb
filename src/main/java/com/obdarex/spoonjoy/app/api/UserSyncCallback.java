/*
 * Reports whether a user data sync finished successfully or failed.
 */
package com.obdarex.spoonjoy.app.api;

public interface UserSyncCallback {

    public void onSuccess();

    public void onFailure();
}
