/*
 * Posted to the UI thread for each splash step. It sets the progress view's layout width to that
 * step's pixel value and requests layout so the bar redraws.
 */
package com.obdarex.spoonjoy.app.activities;

class SplashWidthRunnable implements Runnable {
    final SplashProgressRunnable runner;
    final int width;

    SplashWidthRunnable(SplashProgressRunnable runner,int width){
        this.runner = runner;
        this.width = width;
    }

    public void run() {
        runner.view.getLayoutParams().width = this.width;
        runner.view.requestLayout();
    }
}
