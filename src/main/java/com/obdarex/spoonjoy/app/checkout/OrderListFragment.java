package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.OrderHistoryAdapter;
import com.obdarex.spoonjoy.app.adapters.OrderSelectionListener;
import com.obdarex.spoonjoy.app.objects.Order;
import com.obdarex.spoonjoy.app.objects.SharedOrderData;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;

/**
 * Paged order history. The hosting activity must implement both OrderListListener and
 * OrderListEmptyListener.
 */
public class OrderListFragment extends LoadingDisplayFragment implements OrderSelectionListener {

    OrderListListener listener;
    OrderListEmptyListener emptyListener;
    OrderHistoryAdapter orderAdapter;
    ListView ordersList;
    RelativeLayout footerView;
    Button loadMoreButton;
    LinearLayout loadingLayout;
    SharedOrderData orderData;
    ArrayList<Order> orders;

    /**
     * offset counts orders already requested. It advances by pageSize after each non-empty page
     * and is capped at the server's total.
     */
    int offset = 0;
    int pageSize = 5;

    MenuItem menuCallItem = null;
    String contact = null;
    /**
     * Remembers that the footer was removed, so a recreated view does not show Load More again.
     */
    boolean footerHidden = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment OrderListFragment.
     */
    public static OrderListFragment newInstance() {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Required empty public constructor
     */
    public OrderListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders_list, container, false);
        getActivity().getActionBar().setTitle("ORDER HISTORY");
        orderData = SharedOrderData.getInstance();

        ordersList = (ListView) view.findViewById(R.id.list_orders);
        // The footer is inflated against the container and then given ListView params, because it
        // becomes a list row.
        footerView = (RelativeLayout) inflater.inflate(R.layout.item_orders_list_footer, container, false);
        footerView.setLayoutParams(new ListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        // isSelectable is false, so the footer row cannot be clicked as a list item.
        ordersList.addFooterView(footerView, null, false);
        loadMoreButton = (Button) footerView.findViewById(R.id.button_load_more_orders);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading_orders);
        loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));

        if (orders == null) {
            orders = new ArrayList<>();
        }
        // The adapter reads the shared order history list, not the orders field.
        orderAdapter = new OrderHistoryAdapter(getActivity(), orderData.getOrderHistoryList(), OrderListFragment.this);
        ordersList.setAdapter(orderAdapter);

        // Only the first page loads automatically. After paging, a recreated view waits for Load
        // More.
        if (offset == 0) {
            loadOrders();
        }
        // Re-applies footer removal, because addFooterView above put the footer back on the new
        // ListView.
        if (footerHidden) {
            hideFooter();
        }

        return view;
    }

    void showLoading() {
        messageListener.showLoading("Loading Orders...");
    }

    void hideLoading() {
        messageListener.hideLoading();
    }

    void showLoadError() {
        loadingCallback.showError("Couldn't load your Orders.", new RetryOrdersCallback(this));
    }

    void dismissLoadError() {
        loadingCallback.hideError();
    }

    void showLoadMoreLoading() {
        loadMoreButton.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    void showLoadMoreButton() {
        loadMoreButton.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    void hideFooter() {
        footerHidden = true;
        ordersList.removeFooterView(footerView);
    }

    /**
     * At offset 0 this shows full-screen loading for the first page. Otherwise it shows only the
     * footer spinner.
     */
    void showInitialLoading() {
        if (offset == 0) {
            showLoading();
        } else {
            showLoadMoreLoading();
        }
    }

    /**
     * Always restores the Load More button, even when the footer is about to be removed.
     */
    void hideInitialLoading() {
        if (offset == 0) {
            hideLoading();
        }
        showLoadMoreButton();
    }

    /**
     * Rebinds the row at a ListView position in place, but only if it is on screen. Off-screen
     * rows rebind when they scroll in.
     */
    public void refreshItem(Integer index) {
        int firstVisiblePosition = ordersList.getFirstVisiblePosition();
        int lastVisiblePosition = ordersList.getLastVisiblePosition();

        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (i == index) {
                // getChildAt indexes visible children only. For example, with first visible 3 and
                // index 5, the child is 2.
                View view = ordersList.getChildAt(i - firstVisiblePosition);
                ordersList.getAdapter().getView(i, view, ordersList);
                break;
            }
        }
    }

    /**
     * Requests pageSize orders starting at offset. When offline it shows the retry error instead
     * of calling the service.
     */
    void loadOrders() {
        showInitialLoading();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SpoonJoyService spoonJoyService = ApiClientFactory.createService(SpoonJoyService.class, "https://www.mealdelivery.example/mobile/", getActivity());
            Callback cb = new OrderListCallback(this);
            spoonJoyService.getOrders(offset, pageSize, cb);
        } else {
            hideInitialLoading();
            showLoadError();
        }
    }

    void appendOrders(List<Order> newOrders) {
        orderAdapter.updateOrders(newOrders);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts must succeed, and either failure is rethrown with this message.
            listener = (OrderListListener) activity;
            emptyListener = (OrderListEmptyListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OrderListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // menuCallItem is null until the menu is created. The call item is shown only for a
        // non-empty contact.
        if (menuCallItem != null) {
            if ((contact != null && contact.length() > 0)) {
                menuCallItem.setVisible(true);
            } else {
                menuCallItem.setVisible(false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_orders, menu);
        // Assumes the call item is the first entry in menu_orders.
        menuCallItem = menu.getItem(0);
        if ((contact != null) && contact.length() > 0) {
            menuCallItem.setVisible(true);
        } else {
            menuCallItem.setVisible(false);
        }
    }

    /**
     * A null contact is ignored and the previous one is kept. An empty string still shows the item
     * here. Before the menu exists, onCreateOptionsMenu shows the item for the stored contact.
     */
    public void setContact(String contact) {
        if (contact != null) {
            if (menuCallItem != null) menuCallItem.setVisible(true);
            this.contact = contact;
        }
    }

    public String getContact() {
        return contact;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_call:
                // No plus sign is added here, so contact is dialled exactly as stored.
                String myuri = "tel:" + getContact();
                Uri uri = Uri.parse(myuri);
                startActivity(new Intent(Intent.ACTION_DIAL, uri));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onOrderSelected(int position) {
        OrderDetailsFragment orderDetailsFragment = OrderDetailsFragment.newInstance();
        Bundle bundle = new Bundle();
        // position indexes the adapter. Only the order id is passed, so the details screen must
        // look the order up itself.
        bundle.putInt("order_id", orderAdapter.getOrder(position).getOrderId());
        orderDetailsFragment.setArguments(bundle);
        // addToBackStack lets Back return to this list.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, orderDetailsFragment).addToBackStack(null).commit();
    }
}
