package com.reporting.errors;

/**
 * Stand-in for the app's crash-report wrapper com.reporting.errors.ErrorReporter (no such library
 * is to be had): it hands handled exceptions and the user's name and e-mail on to Crashlytics
 * (com.crashlytics.android.Crashlytics: logException, setUserName, setUserEmail).
 */
public class ErrorReporter {

    public static void logException(Throwable throwable) {
        com.crashlytics.android.Crashlytics.logException(throwable);
    }

    public static void report(Throwable throwable) {
        com.crashlytics.android.Crashlytics.logException(throwable);
    }

    public static void setUserName(String name) {
        com.crashlytics.android.Crashlytics.setUserName(name);
    }

    public static void setUserEmail(String email) {
        com.crashlytics.android.Crashlytics.setUserEmail(email);
    }
}
