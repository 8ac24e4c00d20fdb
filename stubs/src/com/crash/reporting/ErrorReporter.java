package com.crash.reporting;

/**
 * Stand-in for the app's crash-report wrapper com.crash.reporting.ErrorReporter
 * (no such library is to be had): it hands a handled exception on to Crashlytics'
 * logException (com.crashlytics.android.Crashlytics).
 */
public class ErrorReporter {

    public static void logException(Throwable throwable) {
        com.crashlytics.android.Crashlytics.logException(throwable);
    }
}
