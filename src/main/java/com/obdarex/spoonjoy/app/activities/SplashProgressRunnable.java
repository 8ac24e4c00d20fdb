/*
 * Animates the splash progress bar. In a loop it sleeps 1 to 50 ms, posts the current width to the
 * UI thread, then grows the width by 1 to 30 px until it reaches count. It then posts
 * SplashFinishRunnable. Width changes go through runOnUiThread because this loop sleeps.
 */
package com.obdarex.spoonjoy.app.activities;

import android.view.View;

import java.util.Random;

class SplashProgressRunnable implements Runnable {

    final SplashScreen screen;
    final int count;
    final View view;

    SplashProgressRunnable(SplashScreen screen,int count,View view)
    {
        this.screen = screen;
		this.count = count;
        this.view = view;
    }

    public void run() {
        try {
            int width = 0;

            while (width < count){

                Random random = new Random();
                int sleep = (random.nextInt(50)) + 1;
                Thread.sleep(sleep);

                // The width is posted before it grows, so every shown width stays below count;
                // with count 100, a shown 95 followed by a step of 12 ends the loop.
                screen.runOnUiThread(new SplashWidthRunnable(this, width));
                width += (random.nextInt(30)) + 1;
            }
            screen.runOnUiThread(new SplashFinishRunnable(this));
        } catch (Exception e) {

        }
    }
}
