/*
 * Shows the ordering screen for one subscription type, kept in the static subscriptionType field.
 * The type comes from the selectedSubscription Parcelable extra. When the screen is opened from a
 * notification, the type is instead looked up by the subscriptionId extra through
 * SubscriptionSync, and that lookup is tried only once a last location is saved. When no type
 * results, SubscriptionTypeSelect is started and this activity finishes.
 */
package com.obdarex.spoonjoy.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.CartObject;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.LastLocationPrefs;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionOrdering extends BaseActivity {

    public static SubscriptionTypeObject subscriptionType;
    public static CartObject cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_ordering);

        Bundle extras = getIntent().getExtras();

        // With no extras the screen stays empty: no fragment is added and subscriptionType keeps
        // whatever value it had.
        if(extras == null) {
            return;
        }

        SubscriptionTypeObject subType = null;

        if (isFromNotification(extras)) {
            String subTypeId = extras.getString("subscriptionId");
            if (subTypeId != null && hasLastLocation()) {
                subType = SubscriptionSync.getSubscriptionType(this, subTypeId);
            }
            else {
                openTypeSelection();
            }
        } else {
            subType = extras.getParcelable("selectedSubscription");
        }

        // Reached when the lookup found nothing, when the id or saved location was missing, or
        // when the selectedSubscription extra was absent.
        if (subType == null) {
            openTypeSelection();
            return;
        }

        // The field is static, so it outlives this activity until the next instance overwrites it.
        subscriptionType = subType;

        // TRACKING
        try {
            // A JSON error while building the properties skips only the tracking event, and the
            // screen still opens.
            JSONObject properties = new JSONObject()
                    .put("hour_of_day", AppUtils.getCurrentHour())
                    .put("subscription_type", subscriptionType.getDisplayName());
            trackEvent("Visit Subscription Category Listing", properties);

        } catch (JSONException e) {}
        // END TRACKING

        if (savedInstanceState == null) {
            // The fragment is added only on a fresh start. After recreation the fragment manager
            // restores the old fragment, and adding again would stack a second copy.
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new SubscriptionOrderingFragment())
                    .commit();
        }
    }

    boolean hasLastLocation() {
        return LastLocationPrefs.loadLastLocation(this) != null;
    }

    void openTypeSelection() {
        Intent intent = new Intent(this, SubscriptionTypeSelect.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up pops a fragment back stack entry if there is one, and otherwise closes the
                // activity.
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    getFragmentManager().popBackStack();
                else
                    finish();
                // nav home
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
