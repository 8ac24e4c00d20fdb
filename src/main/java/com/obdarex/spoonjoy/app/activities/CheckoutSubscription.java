/*
 * Shows the subscription checkout fragment once the default address question is settled: at once
 * if UserAddress already has a default, otherwise after fetching the user's addresses and saving
 * the defaults. Both outcomes of the fetch lead to showCheckout, so the checkout appears with or
 * without an address.
 */
package com.obdarex.spoonjoy.app.activities;

import android.database.Cursor;
import android.os.Bundle;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.checkout.CheckoutSubscriptionFragment;
import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.AddressData;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hosts the subscription checkout for the type passed in the "selectedSubscription" extra.
 */
public class CheckoutSubscription extends BaseActivity {

    SubscriptionTypeObject selectedSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_subscription);
        // Null when the extra is absent; getSelectedSubscription then returns null.
        selectedSubscription = getIntent().getParcelableExtra("selectedSubscription");
        // On recreation the fragment manager restores the checkout fragment itself, so nothing is
        // added or fetched again.
        if (savedInstanceState == null) {
            if (getDefaultAddressId() != null) {
                showCheckout();
                return;
            }
            // UserAddress is filled by the address screens; until the user opened one, the
            // addresses are fetched here and the checkout then takes the default one.
            ApiClientFactory.createService(SpoonJoyService.class, "https://www.api.example/mobile/", this)
                    .getAddress("false", new Callback<RetrofitResponse<AddressData>>() {
                        @Override
                        public void success(RetrofitResponse<AddressData> result, Response response) {
                            // Only status 1 saves addresses; any other status, like a failure,
                            // still opens the checkout, where getDefaultAddressId may return null.
                            if (result.getStatus().intValue() == 1) {
                                for (Address address : result.getData().getDefaultAddresses()) {
                                    address.saveToDB(CheckoutSubscription.this, true);
                                }
                            }
                            showCheckout();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            showCheckout();
                        }
                    });
        }
    }

    void showCheckout() {
        // The reply can arrive after the activity is destroyed, when no fragment transaction may
        // be committed.
        if (!isDestroyed()) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new CheckoutSubscriptionFragment())
                    .commit();
        }
    }

    public SubscriptionTypeObject getSelectedSubscription() {
        return selectedSubscription;
    }

    /**
     * The id of the user's default address (stored from get-address in UserAddress), or null
     * when there is none.
     */
    public Integer getDefaultAddressId() {
        Integer addressId = null;
        Cursor cursor = getContentResolver().query(SpoonJoyContentProvider.userAddressUri,
                new String[]{"id"}, "is_default=?", new String[]{"1"}, "id ASC");
        // With several rows marked default, the lowest id wins because of the ascending sort.
        if (cursor.moveToFirst()) {
            addressId = cursor.getInt(0);
        }
        // The cursor is closed on both paths; an empty result leaves addressId null.
        cursor.close();
        return addressId;
    }
}
