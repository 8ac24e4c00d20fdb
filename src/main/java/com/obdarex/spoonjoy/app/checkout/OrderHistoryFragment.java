/*
 * Empty-state fragment that only inflates fragment_order_history; it takes no arguments and keeps
 * no state.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.spoonjoy.app.R;

/**
 * Shown in place of the order list when the first page has no orders.
 */
public class OrderHistoryFragment extends Fragment {

    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }

    /**
     * The framework needs a public no-argument constructor to re-create a fragment after a
     * configuration change or process restart.
     */
    public OrderHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_order_history, container, false);
    }
}
