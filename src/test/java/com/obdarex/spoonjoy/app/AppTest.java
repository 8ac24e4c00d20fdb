/*
 * Base for the app's Robolectric tests. Before each test it makes sure the local test server runs
 * and is reset, and clears the app's static user and cart state; after each test it waits for the
 * app's sync threads. Static helpers poll with the main looper running, sign in through the
 * server's token endpoint, check which activity was started, and find, tap and list on-screen
 * text.
 */
package com.obdarex.spoonjoy.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.CartManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in server runs once per JVM and each test starts from its seed,
 * signed out, with a fresh database (Robolectric), no cached user and an empty cart (the app keeps
 * these in static fields, which outlive a test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        StubServer.ensureStarted();
        StubServer.reset();
        // Clearing the cached instance makes the next getInstance build the user afresh instead of
        // keeping the previous test's token.
        UserDetailObject._instance = null;
        // The cart manager outlives a test as well, so it is emptied rather than rebuilt.
        CartManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** Lets the app's background syncs end, so that none reaches into the next test's singletons or server state. */
    @After
    public void awaitSyncThreads() {
        syncsDone();
    }

    /** Waits until the app's background syncs (its threads named "thread") have ended. */
    public static void syncsDone() {
        // Threads are matched by name across the whole JVM, so any live thread named exactly so
        // keeps the wait going.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "thread".equals(t.getName())));
    }

    /** Runs the main looper and waits (the app's HTTP runs on background threads) until done. */
    public static void await(BooleanSupplier done) {
        // The deadline is 30 seconds; the looper is idled before each check so main-thread
        // callbacks posted by background work can run, and the assertion fails the test once the
        // deadline has passed.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short pause between polls lets background threads make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs in as the server's seeded user without the sign-in screen: keeps the token and user id
     * the server hands out the way LoginTask does. Answers the application context.
     */
    public static Context signIn(String email, String password) {
        try {
            // The form sends type=3 with the credentials concatenated as given; the JSON answer
            // must hold token and user_id strings, and getString throws if either is missing,
            // which surfaces as IllegalStateException.
            JSONObject json = new JSONObject(http("https://www.food-service.example/mobile/get-token-by-token",
                    "type=3&email=" + email + "&password=" + password));
            Context app = RuntimeEnvironment.getApplication();
            UserDetailObject.getInstance(app).setToken(json.getString("token"));
            UserDetailObject.getInstance(app).setUserId(json.getString("user_id"));
            return app;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The body the stand-in server answers to a GET of the URL, or to a POST of the form when there is one. */
    public static String http(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // Enabling output makes HttpURLConnection send a POST with the form as its body;
            // without a form the request stays a GET.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status, so a failed request fails the
        // caller instead of returning an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** signIn, then the profile sync LoginTask starts after it (DataSyncTask), run to its end. */
    public static Context signInSynced(String email, String password) {
        Context app = signIn(email, password);
        // Marking the profile as pending from the server is what the sync task is run for; run()
        // is called directly on the calling thread.
        UserDetailObject.getInstance(app).setSyncPendingFromServer(true);
        new DataSyncTask(app).run();
        return app;
    }

    /** Waits until the activity starts another one, checks its class and answers its intent. */
    public static Intent nextStarted(Activity activity, Class<?> screen) {
        // peek leaves the intent queued, so waiting consumes nothing; the get that follows removes
        // it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until one of this class is started, passing over others (a promotion may open at any time), and answers its intent. */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            // Each pass drains started intents until one matches; non-matching ones are removed
            // and lost, and once a match is found nothing more is consumed. The one-element array
            // lets the lambda hand back the result.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent().getClassName().equals(screen.getName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the nearest clickable view holding the shown text. */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + texts(activity), view);
        // Climbs from the text view to the first ancestor that has a click listener, since a
        // clickable container often wraps its label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs the work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView under the view holding exactly the text, or null. */
    public static View find(View view, String text) {
        // Pre-order and depth-first: a parent is checked before its children, and the first match
        // in child order wins; isShown is also false under a hidden ancestor.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews (buttons included) of an activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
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
