package com.reporting.errors;

/**
 * Stand-in for the app's crash-report wrapper com.reporting.errors.ErrorReporter (no such library
 * is to be had): it hands handled exceptions and the user's name and e-mail on to Crashlytics
 * (com.a.a.a_2: logException, setUserName, setUserEmail).
 */
public class ErrorReporter {

    public static void logException(Throwable throwable) {
        com.a.a.a_2.a(throwable);
    }

    public static void report(Throwable throwable) {
        com.a.a.a_2.a(throwable);
    }

    public static void setUserName(String name) {
        com.a.a.a_2.a(name);
    }

    public static void setUserEmail(String email) {
        com.a.a.a_2.b(email);
    }
}
