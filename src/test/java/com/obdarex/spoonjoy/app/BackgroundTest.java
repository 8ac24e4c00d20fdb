/*
 * Checks three background paths. MainActivity starts the Services service, whose creation
 * registers a ContentChangeObserver on the unsynced-data Uri. A signed-in launch loads the profile
 * and stores a registration code. Opening SplashScreen from a tracked notification makes the
 * server record a status for that notification.
 */
package com.obdarex.spoonjoy.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;

import com.obdarex.spoonjoy.app.activities.MainActivity;
import com.obdarex.spoonjoy.app.activities.SplashScreen;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Collection;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background jobs: the Services observer MainActivity starts, push registration and notification-click reports. */
public class BackgroundTest extends AppTest {

    @Test
    public void mainActivityStartsServicesWhichWatchesUnsyncedData() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(Services.class.getName(), started.getComponent().getClassName());

        // Only create() is run, which the assertion shows is enough to register the observer;
        // destroy() ends the service afterwards.
        ServiceController<Services> service = Robolectric.buildService(Services.class, started).create();
        ContentResolver resolver = main.getContentResolver();
        Collection<ContentObserver> observers =
                shadowOf(resolver).getContentObservers(SpoonJoyContentProvider.unSyncedDataUri);
        assertTrue(observers.stream().anyMatch(o -> o instanceof ContentChangeObserver));
        service.destroy();
    }

    @Test
    public void signedInLaunchRegistersForPushAndSyncsTheCode() {
        signIn("asha@mail.example", "asha123");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first name arrives through a background sync, so the test waits for it before
        // reading the registration code.
        await(() -> "Asha".equals(UserDetailObject.getInstance(main).getFirstName()));
        assertEquals("gcm:com.obdarex.spoonjoy.app:YOUR_GCM_SENDER_ID",
                UserDetailObject.getInstance(main).getGcmCode());
    }

    @Test
    public void openedFromATrackedNotificationReportsTheClick() {
        // The extras mark the launch as coming from a notification to be tracked and give the id
        // the server files the report under.
        Intent intent = new Intent().putExtra("fromNotification", true).putExtra("trackNotification", true)
                .putExtra("notificationId", "offer-17").putExtra("notificationLabel", "Lunch offer");
        Robolectric.buildActivity(SplashScreen.class, intent).setup();
        await(() -> StubServer.notificationStatus("offer-17") != null);
        // The wait ends on any status, and this then pins the exact value reported.
        assertEquals("4", StubServer.notificationStatus("offer-17"));
    }
}
