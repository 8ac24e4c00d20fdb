package com.a.a.c;

/**
 * Stand-in for Crashlytics' CrashlyticsCore: the crash-reporting core, possibly disabled.
 */
public class CrashlyticsCore {

    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
