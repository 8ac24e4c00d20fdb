/*
 * Shows subscription types in a grid below a full-width header row. The items come from the
 * "subscriptions" parcelable list argument when the view is created. setSubscriptions later swaps
 * the adapter's items.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.SubscriptionTypeAdapter;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.obdarex.spoonjoy.app.views.HeaderGridView;

import java.util.ArrayList;

public class SubscriptionTypeFragment extends Fragment {
    View headerView;
    HeaderGridView gridView;
    private SubscriptionTypeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscription_type, container, false);
        gridView = (HeaderGridView) rootView.findViewById(R.id.grid_subscriptions);
        headerView = inflater.inflate(R.layout.item_subscriptions_grid_header, container, false);
        // A header in an AbsListView-based grid needs AbsListView.LayoutParams, and MATCH_PARENT
        // width makes it span the row.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Null data and true register the header as selectable with no associated item.
        gridView.addHeaderView(headerView, null, true);
        ArrayList<SubscriptionTypeObject> subscriptions = getArguments().getParcelableArrayList("subscriptions");
        adapter = new SubscriptionTypeAdapter(getActivity(),subscriptions);
        gridView.setAdapter(adapter);
        return rootView;
    }

    /**
     * Works only after onCreateView, because the adapter is created there.
     */
    public void setSubscriptions(ArrayList<SubscriptionTypeObject> items) {
        adapter.setItems(items);
    }
}
