package com.obdarex.spoonjoy.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.obdarex.spoonjoy.app.objects.AppUpdateInfo;
import com.obdarex.spoonjoy.app.objects.AreaObject;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.AppDataStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DataLayerTest extends AppTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static AreaObject area(String placeId, String address) {
        return new AreaObject(placeId, address, new LatLng(12.93, 77.62), AreaObject.AreaType.PREVIOUS);
    }

    @Test
    public void insertWithTheReplaceFlagReplacesTheRowAndAPlainInsertDoesNot() {
        AppDataStore.saveArea(RuntimeEnvironment.getApplication(), area("first", "Forum Mall"));
        AppDataStore.saveArea(RuntimeEnvironment.getApplication(), area("second", "Forum Mall"));
        ContentValues plain = new ContentValues();
        plain.put("place_id", "third");
        plain.put("address", "Forum Mall");
        resolver.insert(SpoonJoyContentProvider.userPreviousAreasUri, plain);

        ArrayList<AreaObject> areas = AppDataStore.loadAreas(RuntimeEnvironment.getApplication());
        assertEquals(1, areas.size());
        assertEquals("second", areas.get(0).placeId);
    }

    @Test
    public void bothSpellingsOfATableUriServeOneTableAndWritesNotify() {
        final boolean[] changed = {false};
        resolver.registerContentObserver(SpoonJoyContentProvider.userSubscriptionUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        ContentValues values = new ContentValues();
        values.put("subscription_type", 2);
        values.put("status", 1);
        resolver.insert(SpoonJoyContentProvider.USER_SUBSCRIPTIONS_URI, values);
        resolver.update(SpoonJoyContentProvider.SUBSCRIPTIONS_URI, values, "subscription_type=?", new String[]{"2"});

        Cursor cursor = resolver.query(SpoonJoyContentProvider.userSubscriptionUri, new String[]{"status"},
                "subscription_type = ?", new String[]{"2"}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        await(() -> changed[0]);
    }

    @Test
    public void aUriThatNamesNoTableIsRefused() {
        try {
            resolver.query(Uri.parse("content://" + SpoonJoyContentProvider.AUTHORITY + "/NoSuchTable"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void apiClientFactoryServiceIsAnsweredByTheServer() {
        AtomicReference<RetrofitResponse<AppUpdateInfo>> answer = new AtomicReference<>();
        ApiClientFactory.createService(SpoonJoyService.class, "https://www.service.example/mobile/", RuntimeEnvironment.getApplication())
                .checkUpdate(60, new Callback<RetrofitResponse<AppUpdateInfo>>() {
                    @Override
                    public void success(RetrofitResponse<AppUpdateInfo> response, Response raw) {
                        answer.set(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        fail(error.toString());
                    }
                });
        await(() -> answer.get() != null);
        assertEquals(60, answer.get().getData().getVersionCode());
        assertTrue(answer.get().getData().getTitle().length() > 0);
    }
}
