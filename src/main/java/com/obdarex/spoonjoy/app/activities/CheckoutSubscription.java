package com.obdarex.spoonjoy.app.activities;

import android.database.Cursor;
import android.os.Bundle;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.SpoonJoyContentProvider;
import com.obdarex.spoonjoy.app.checkout.CheckoutSubscriptionFragment;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;

/**
 * Hosts the subscription checkout for the type passed in the "selectedSubscription" extra.
 */
public class CheckoutSubscription extends BaseActivity {

    SubscriptionTypeObject selectedSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_subscription);
        selectedSubscription = getIntent().getParcelableExtra("selectedSubscription");
        if (savedInstanceState == null) {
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
    public Integer hideLoadingFragment() {
        Integer addressId = null;
        Cursor cursor = getContentResolver().query(SpoonJoyContentProvider.userAddressUri,
                new String[]{"id"}, "is_default=?", new String[]{"1"}, "id ASC");
        if (cursor.moveToFirst()) {
            addressId = cursor.getInt(0);
        }
        cursor.close();
        return addressId;
    }
}
