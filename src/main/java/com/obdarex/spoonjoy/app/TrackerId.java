package com.obdarex.spoonjoy.app;

/**
 * Enum used to identify the tracker that needs to be used for tracking.
 */
public enum TrackerId {
    /**
     * The only tracker. Callers can select nothing else.
     */
    APP_TRACKER
}
