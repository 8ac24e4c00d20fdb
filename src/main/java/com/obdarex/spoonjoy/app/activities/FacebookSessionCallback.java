/*
 * Forwards each Facebook session status change, with its state and any exception, unchanged to
 * onFacebookSession on the activity it was built with.
 */
package com.obdarex.spoonjoy.app.activities;

class FacebookSessionCallback
        implements com.facebook.Session.StatusCallback
{
    final MainActivity activity;

    FacebookSessionCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    public void call(com.facebook.Session session, com.facebook.SessionState state, Exception exception)
    {
        this.activity.onFacebookSession(session, state, exception);
    }
}
