package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for Crashlytics (not served). Instead of sending a report it writes the exception, with
 * the user it was set for, to the log; as with the real kit, only once Fabric was started with an
 * enabled Crashlytics.
 */
public class Crashlytics {

    private static String userName;
    private static String userEmail;

    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void logException(Throwable throwable) {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit != null && (kit.core == null || !kit.core.isDisabled())) {
            Log.w("Crashlytics", "Non-fatal for " + userName + " <" + userEmail + ">", throwable);
        }
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
