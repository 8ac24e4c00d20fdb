package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Stand-in for Play services' GooglePlayServicesAvailabilityException: a token request that
 * failed because Play services is missing or out of date, with the availability status.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message,
                                                   Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
