package com.obdarex.spoonjoy.app;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in server runs once per JVM and each test starts from its seed,
 * signed out, with a fresh database (Robolectric) and no cached user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        StubServer.ensureStarted();
        StubServer.reset();
        UserDetailObject._instance = null;
    }

    /**
     * Lets the app's background syncs (threads named "thread") end, up to 15 s, so that none of
     * them reaches into the next test's static singletons or server state.
     */
    @After
    public void awaitSyncThreads() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("thread") && t.isAlive())) {
            Thread.sleep(20);
        }
    }

    /** Runs the main looper and waits (the app's HTTP runs on background threads) until done. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs in as the server's seeded user without the sign-in screen: keeps the token and user id
     * the server hands out the way LoginTask does. Answers the application context.
     */
    public static android.content.Context signIn(String email, String password) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL("https://www.food-service.example/mobile/get-token-by-token").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("type=3&email=" + email + "&password=" + password).getBytes("UTF-8"));
            org.json.JSONObject json = new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
            android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
            UserDetailObject.getInstance(app).setToken(json.getString("token"));
            UserDetailObject.getInstance(app).setUserId(json.getString("user_id"));
            return app;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown TextViews (buttons included) of an activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
