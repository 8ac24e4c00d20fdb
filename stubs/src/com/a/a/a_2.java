package com.a.a;

import android.util.Log;

import com.a.a.c.CrashlyticsCore;

/**
 * Stand-in for Crashlytics (not served), under the renamed name the code calls: static
 * {@code a(Throwable)} is logException, {@code a(String)} setUserName, {@code b(String)}
 * setUserEmail. Instead of sending a report it writes the exception, with the user it was set
 * for, to the log; as with the real kit, only once Fabric was started with an enabled Crashlytics.
 */
public class a_2 {

    private static String userName;
    private static String userEmail;

    private final CrashlyticsCore core;

    a_2(CrashlyticsCore core) {
        this.core = core;
    }

    public static void a(Throwable throwable) {
        a_2 kit = a.a.a.a.f.getKit(a_2.class);
        if (kit != null && (kit.core == null || !kit.core.isDisabled())) {
            Log.w("Crashlytics", "Non-fatal for " + userName + " <" + userEmail + ">", throwable);
        }
    }

    public static void a(String name) {
        userName = name;
    }

    public static void b(String email) {
        userEmail = email;
    }
}
