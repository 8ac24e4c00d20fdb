/*
 * Background sync outcome that UserDataSyncTask maps onto SyncCallback methods.
 */
package com.obdarex.spoonjoy.app.api;

enum SyncResult{
    SUCCESS, NO_NETWORK, FAILURE
}
