package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' GoogleApiClient.OnConnectionFailedListener, under the renamed name
 * the code calls: {@code a(ConnectionResult)} is onConnectionFailed.
 */
public interface q {

    void a(ConnectionResult result);
}
