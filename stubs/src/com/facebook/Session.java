package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Facebook SDK's Session (the SDK is served as an AAR only). No Facebook server
 * is asked. The person signed in is the device's Facebook account (an
 * AccountManager account of type "com.facebook.auth.login"); the session opens with the access
 * token "facebook:" + that account's name, the form the stand-in API server accepts as a Facebook
 * token. With no such account the login fails and the session closes.
 */
public class Session {

    static final String ACCOUNT_TYPE = "com.facebook.auth.login";

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
                                            List<String> permissions, StatusCallback callback) {
        // allowLoginUI and permissions are ignored, and no login activity is ever shown.
        Session session = new Session();
        activeSession = session;
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            session.accessToken = "facebook:" + accounts[0].name;
            session.state = SessionState.OPENED;
            callback.call(session, session.state, null);
        } else {
            session.state = SessionState.CLOSED_LOGIN_FAILED;
            callback.call(session, session.state, new Exception("No Facebook account on this device"));
        }
        return session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        state = SessionState.CLOSED;
    }

    /** The stand-in starts no login activity, so no result is ever its own. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Run on each change of the session's state. */
    public interface StatusCallback {

        void call(Session session, SessionState state, Exception exception);
    }
}
