/*
 * Shared helpers for the order and account tests: the emails of the server's seeded users, an
 * order placed directly through the app's Retrofit service, a wait for list rows, and a check that
 * a dial intent was started.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.obdarex.spoonjoy.app.AppTest;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the orders and account tests: the seeded users, an order placed through the server, rows and calls. */
abstract class AccountBase extends AppTest {

    static final String ASHA = "asha@mail.example";
    static final String RAVI = "ravi@mail.example";

    /** Places a lunch order of one Paneer Wrap (menu 502, last slot) to the address; answers its id. */
    static int placeOrder(Context context, String email, String addressId) {
        boolean[] done = {false};
        // The order goes through the app's API client without any screen; the success callback
        // requires status 1, and failure rethrows the Retrofit error.
        ApiClientFactory.createService(SpoonJoyService.class, "https://www.shop.example/mobile/", context)
                .placeOrderDetails("{\"onDemandTypeId\":\"1\",\"time\":\"2\",\"products\":[{\"calendarId\":\"502\",\"quantity\":1}]}",
                        addressId, "", new Callback() {
                            @Override
                            public void success(Object o, Response response) {
                                assertEquals(1, ((RetrofitResponse<?>) o).getStatus().intValue());
                                done[0] = true;
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                throw error;
                            }
                        });
        // The callback arrives asynchronously, so the test polls until success sets the flag; the
        // email only selects which user's latest order id the server reports.
        await(() -> done[0]);
        return StubServer.lastOrderId(email);
    }

    /** The list's (or grid's) row at this position, once the list has laid it out. */
    static View rowOf(AbsListView list, int position) {
        // getChildAt counts laid-out children, so a position matches the adapter position only
        // while the list shows its first row at the top.
        await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The next activity started by this one, checked to be an ACTION_DIAL of the number. */
    static void assertDialled(Activity activity, String tel) {
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected string is the whole Uri as rendered, scheme included, such as a tel: Uri.
        assertEquals(tel, dial.getData().toString());
    }
}
