package com.a.a.c;

/**
 * Stand-in for Crashlytics' CrashlyticsCore.Builder, under the renamed name the code calls:
 * {@code a(boolean)} is disabled(boolean), {@code a()} is build().
 */
public class s {

    private boolean disabled;

    public s a(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    public CrashlyticsCore a() {
        return new CrashlyticsCore(disabled);
    }
}
