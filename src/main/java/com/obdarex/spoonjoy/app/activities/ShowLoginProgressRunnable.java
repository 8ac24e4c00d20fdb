package com.obdarex.spoonjoy.app.activities;

/**
 * Posted through runOnUiThread so updateLoginView runs on the main thread.
 */
class ShowLoginProgressRunnable
        implements Runnable
{
    final LoginByTokenTask loginTask;

    ShowLoginProgressRunnable(LoginByTokenTask loginTask)
    {
        this.loginTask = loginTask;
    }

    public void run()
    {
        this.loginTask.activity.updateLoginView(false);
    }
}
