package com.facebook;

/**
 * Stand-in for the Facebook SDK's SessionState, under the renamed name the code calls:
 * {@code a()} is isOpened, {@code b()} is isClosed.
 */
public enum cs {
    CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

    public boolean a() {
        return this == OPENED;
    }

    public boolean b() {
        return this == CLOSED_LOGIN_FAILED || this == CLOSED;
    }
}
