/*
 * Runs the checkout step for one on-demand order. onCreate reads an OnDemandType from JSON in the
 * intent extras, along with a day count and an address id, then loads the calendar summary for
 * that type's id and shows an order summary fragment in the container. The products map, day
 * count, address id and type are exposed through getters. A placingOrder flag, set from outside
 * through setPlacingOrder, blocks both back and up navigation with a toast while it is true. The
 * cart is saved each time the activity stops.
 */
package com.obdarex.spoonjoy.app.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.OrderSummaryFragment;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.utils.OnDemandCalendarSummary;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;
import com.google.gson.Gson;

import java.util.TreeMap;

public class Checkout extends BaseActivity {

    private OnDemandType onDemandType = null;
    private int dayCount = 0;
    /**
     * While true, both the back key and the home button are refused with a toast instead of
     * navigating.
     */
    boolean placingOrder = false;
    private Integer addressId;
    CartManager cartManager;

    /**
     * Static, so every instance shares one map, and each onCreate that gets a summary replaces it.
     */
    public static  TreeMap<String, OnDemandProductItemObject> products;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        cartManager = CartManager.getInstance(this);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String onDemandTypeJSON = bundle.getString("OnDemandObject");
            Gson gson = new Gson();
            onDemandType = gson.fromJson(onDemandTypeJSON, OnDemandType.class);
            // Bundle.getInt returns 0 for a missing key, so absent extras give a day count of 0
            // and an address id of 0; addressId stays null only when there are no extras at all.
            dayCount = bundle.getInt("dayCount");
            addressId = bundle.getInt("addressId");
        }
        final OnDemandCalendarSummary calendarSummary = OnDemandDataHelper.loadCalendarSummary(this, onDemandType.getId());

        // Without a summary the activity closes, and the return keeps the fragment from being
        // shown.
        if (calendarSummary == null) {
            finish();
            return;
        }
        this.products=calendarSummary.productsByCalendarId;
        showCheckoutFragment();
    }



    public int getDayCount() {
        return dayCount;
    }

    public TreeMap<String, OnDemandProductItemObject> getProducts() {
        return products;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setPlacingOrder(boolean isPlacing) {
        placingOrder = isPlacing;
    }

    @Override
    public void onBackPressed() {

        if (!placingOrder) super.onBackPressed();
        else Toast.makeText(this, "Place Order in Progress", Toast.LENGTH_SHORT).show();
    }

    public OnDemandType getOnDemandType() {
        return onDemandType;
    }

    @Override
    protected String getTrackerName() {
        return "OnDemandCheckout";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is shown, although no items are added to it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // With an empty cart the activity closes even if fragments are stacked. Otherwise
                // one fragment is popped if any is stacked: a cart of 2 items with 1 back stack
                // entry returns to the previous fragment.
                if (!placingOrder) {
                    if (cartManager.getProductCount() == 0) {
                        finish();
                    } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                } else
                    Toast.makeText(this, "Place Order in Progress", Toast.LENGTH_SHORT).show();
                // The event counts as handled even when navigation was refused.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // The cart is saved before super.onStop, each time the activity leaves the foreground.
        CartManager.getInstance(this).save();
        super.onStop();
    }



    void showCheckoutFragment() {
        // Replacing without addToBackStack adds no back stack entry, so this fragment alone leaves
        // the home button with nothing to pop.
        getFragmentManager().beginTransaction().replace(R.id.container, new OrderSummaryFragment()).commit();
    }


}
