/*
 * Shows a splash layout and starts a background thread running SplashProgressRunnable with the
 * screen width in pixels and the progress bar. openMainActivity starts MainActivity and finishes
 * the splash, and back presses are ignored until then.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.obdarex.spoonjoy.app.R;

public class SplashScreen extends BaseActivity {

    Intent mainIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        View progressbar = findViewById(R.id.splash_screen_progressbar);
        Display display = getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // The intent is built once here, so openMainActivity only has to start it.
        mainIntent = new Intent(this, MainActivity.class);

        new Thread(new SplashProgressRunnable(this, width, progressbar)).start();
    }

    void openMainActivity() {
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // disable going back
    }
}
