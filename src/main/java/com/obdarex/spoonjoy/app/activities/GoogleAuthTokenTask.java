/*
 * Fetches a Google auth token for one account and scope and passes it to
 * MainActivity.submitLoginDetails with login type 2. A GoogleAuthException goes to showError; any
 * other failure is only logged to Crashlytics.
 */
package com.obdarex.spoonjoy.app.activities;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.GoogleAuthUtil;

class GoogleAuthTokenTask
        implements Runnable
{
    final String accountName;
    final String scope;
    final MainActivity activity;

    GoogleAuthTokenTask(MainActivity activity, String accountName, String scope)
    {
        this.activity = activity;
        this.accountName = accountName;
        this.scope = scope;
    }

    public void run()
    {
        String token = null;
        try
        {
            token = GoogleAuthUtil.getToken(MainActivity.appContext, this.accountName, this.scope);
            activity.submitLoginDetails(new String[] { token, String.valueOf(2) });
        }
        catch (com.google.android.gms.auth.GoogleAuthException e)
        {
            activity.showError(e);
            return;
        } catch (Exception e) {
            Crashlytics.logException(e);
            return;
        }
    }
}
