package com.obdarex.spoonjoy.app.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.checkout.OrderDetailsFragment;
import com.obdarex.spoonjoy.app.checkout.OrderHistoryFragment;
import com.obdarex.spoonjoy.app.checkout.OrderListEmptyListener;
import com.obdarex.spoonjoy.app.checkout.OrderListFragment;
import com.obdarex.spoonjoy.app.checkout.OrderListListener;
import com.obdarex.spoonjoy.app.objects.Order;
import com.obdarex.spoonjoy.app.objects.SharedOrderData;

import java.util.Timer;

public class Orders extends BaseActivity implements OrderListEmptyListener, OrderListListener {

    SharedOrderData sharedOrderData;
    String orderId;
    Timer refreshTimer;
    boolean wasStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(isFromNotification(extras)){


            }
        }
        if (getIntent().getData() != null && getIntent().getData().getScheme().equals("spnjy") && getIntent().getData().getHost().equals("orders")
                && getIntent().getData().getPathSegments().size() > 0) {
            orderId = getIntent().getData().getPathSegments().get(0);
            showOrderDetail();
        } else {
            sharedOrderData = SharedOrderData.getInstance();
            // The shared singleton is emptied so the list starts without data from an earlier
            // visit.
            sharedOrderData.clearData();
            final OrderListFragment fragment = OrderListFragment.newInstance();
            // On re-creation the fragment manager restores the existing list fragment, so a new
            // one is added only on a fresh start.
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts only after a stop; the first timer starts when the list reports
        // onOrdersLoaded.
        if (wasStopped)

            onOrdersLoaded();
    }

    @Override
    protected void onStop() {
        wasStopped = true;
        // The timer is cancelled while the screen is not visible, so no refresh tasks run in the
        // background.
        stopRefreshTimer();
        super.onStop();
    }


    public void onOrderUpdated(final Order order) {
        // The shared data is updated before the UI, so the fragment reads the new order when it
        // redraws.
        sharedOrderData.updateOrderDetails(order.getOrderId(),order);

        final Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        // The list refreshes just the row found through orderIdPositionMap; the details screen
        // updates only if it shows the same order id.
        if (fragment instanceof OrderListFragment) {
            ((OrderListFragment) fragment).refreshItem(sharedOrderData.getOrderIdPositionMap().get(order.getOrderId()));
        } else if (fragment instanceof OrderDetailsFragment && ((OrderDetailsFragment) fragment).getOrderId() == order.getOrderId().intValue()) {
            ((OrderDetailsFragment) fragment).showOrderDetails(order);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(getFragmentManager().getBackStackEntryCount() > 0)getFragmentManager().popBackStack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onOrdersLoaded() {
        // Any running timer is cancelled first so at most one refresh loop exists; a cancelled
        // Timer cannot be reused, so a new one is created.
        stopRefreshTimer();
        refreshTimer = new Timer();
        // Initial delay 0 and period 30000 ms: one refresh right away, then one every 30 seconds.
        refreshTimer.scheduleAtFixedRate(new OrderRefreshTask(this), 0, 30000);
    }

    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onOrdersEmpty() {
        hideLoading();
        OrderHistoryFragment orderHistoryFragment = OrderHistoryFragment.newInstance();
        // commitAllowingStateLoss lets history be shown even if this callback arrives after the
        // state has been saved.
        getFragmentManager().beginTransaction().add(R.id.container, orderHistoryFragment).commitAllowingStateLoss();
    }

    public void showOrderDetail() {
        OrderDetailsFragment orderDetailsFragment = OrderDetailsFragment.newInstance();
        final Bundle args = new Bundle();
        // orderId comes from the link path, and a non-numeric segment makes parseInt throw
        // NumberFormatException.
        args.putInt("order_id",Integer.parseInt(orderId));
        orderDetailsFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.container, orderDetailsFragment).commit();
    }

    public static String formatItemCount(final int count) {
        // 1 gives "1 item"; 0 gives "0 items" and 3 gives "3 items".
        return count == 1 ? count + " item" : count + " items";
    }
}
