package com.obdarex.spoonjoy.app.activities;

/**
 * Passes the session, its state and any exception unchanged to the activity.
 */
class FacebookSessionCallback
        implements com.facebook.cn
{
    final MainActivity activity;

    FacebookSessionCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    public void a(com.facebook.by session, com.facebook.cs state, Exception exception)
    {
        this.activity.onFacebookSession(session, state, exception);
    }
}
