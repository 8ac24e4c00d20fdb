/*
 * Hosts UpcomingOrdersFragment and closes on Up. The options menu stays empty because nothing is
 * inflated into it.
 */
package com.obdarex.spoonjoy.app.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obdarex.spoonjoy.app.R;

public class UpcomingOrders extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_orders);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding again would create a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new UpcomingOrdersFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // nav home
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
