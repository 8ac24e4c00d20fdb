package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's Session (the SDK is served as an AAR only), under the renamed
 * name the code calls: static {@code i()} getActiveSession, static
 * {@code a(activity, allowLoginUI, permissions, callback)} openActiveSession, {@code a()} isOpened,
 * {@code d()} getAccessToken, {@code h()} closeAndClearTokenInformation and
 * {@code a(activity, requestCode, resultCode, data)} onActivityResult.
 * No Facebook server is asked. The person signed in is the device's Facebook account (an
 * AccountManager account of type "com.facebook.auth.login"); the session opens with the access
 * token "facebook:" + that account's name, the form the stand-in API server accepts as a Facebook
 * token. With no such account the login fails and the session closes.
 */
public class by {

    static final String ACCOUNT_TYPE = "com.facebook.auth.login";

    private static by activeSession;

    private cs state = cs.CREATED;
    private String accessToken;

    public static by i() {
        return activeSession;
    }

    public static by a(Activity activity, boolean allowLoginUI, List<String> permissions,
                       cn callback) {
        by session = new by();
        activeSession = session;
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            session.accessToken = "facebook:" + accounts[0].name;
            session.state = cs.OPENED;
            callback.a(session, session.state, null);
        } else {
            session.state = cs.CLOSED_LOGIN_FAILED;
            callback.a(session, session.state, new Exception("No Facebook account on this device"));
        }
        return session;
    }

    public boolean a() {
        return state.a();
    }

    public String d() {
        return accessToken;
    }

    public void h() {
        accessToken = null;
        state = cs.CLOSED;
    }

    /** The stand-in starts no login activity, so no result is ever its own. */
    public boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
