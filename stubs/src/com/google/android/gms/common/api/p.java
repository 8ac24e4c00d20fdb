package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stand-in for Play services' GoogleApiClient.ConnectionCallbacks, under the renamed name the code
 * calls: {@code b(Bundle)} is onConnected, {@code c(int)} is onConnectionSuspended.
 */
public interface p {

    void b(Bundle connectionHint);

    void c(int cause);
}
