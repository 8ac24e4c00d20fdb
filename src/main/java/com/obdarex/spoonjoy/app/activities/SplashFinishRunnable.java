/*
 * Posted to the UI thread once the splash progress loop ends; it opens the main activity through
 * SplashScreen.
 */
package com.obdarex.spoonjoy.app.activities;

class SplashFinishRunnable implements Runnable {
    final SplashProgressRunnable runner;

    SplashFinishRunnable(SplashProgressRunnable runner){
        this.runner = runner;
    }

    public void run() {
        runner.screen.openMainActivity();
    }
}
