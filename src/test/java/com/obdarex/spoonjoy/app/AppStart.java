/*
 * Drives a cold start under Robolectric. It resolves the launcher intent, shows that activity and
 * waits for the splash to finish, then shows each activity started in turn until none is left. It
 * checks that the splash's progress bar was laid out with a width, that the chain ends in
 * MainActivity and that the three sign-in buttons are visible.
 */
package com.obdarex.spoonjoy.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.obdarex.spoonjoy.app.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: mvn test -Dtest=AppStart): launches the manifest's launcher activity
 * as the system would, follows each activity it starts and prints each screen it reaches.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = show(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()));
        Activity splash = activity;
        // Splash work runs on background threads and the main looper, so the test polls until the
        // splash finishes itself.
        await(splash::isFinishing);
        assertTrue(splash.findViewById(R.id.splash_screen_progressbar).getLayoutParams().width > 0);
        // Takes the first started intent of each shown activity in turn; the loop stops at the
        // first activity that starts nothing.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = show(next);
        }
        assertEquals(MainActivity.class, activity.getClass());
        for (int id : new int[] {R.id.facebook_login, R.id.google_login, R.id.native_login}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, and idling the looper then runs what
        // those steps posted.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + cls.getName() + " " + texts(activity));
        return activity;
    }
}
