/*
 * Holds only a disabled flag; unlike the real core, it collects and sends no crash reports.
 */
package com.crashlytics.android.core;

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

    public static class Builder {

        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
