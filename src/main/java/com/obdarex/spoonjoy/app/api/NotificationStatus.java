/*
 * Notification lifecycle states, each carrying the numeric code sent to the server.
 */
package com.obdarex.spoonjoy.app.api;

public enum NotificationStatus {

    RECEIVED(2), CREATED(3), CLICKED(4);

    private int code;

    private NotificationStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
