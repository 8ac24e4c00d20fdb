/*
 * Lists the on-demand products of one calendar day inside OnDemandOrdering and lets the user fill
 * the cart and check out. The activity supplies a summary through setCalendarSummary or removes it
 * through clear; both fill the shared items list and update the checkout bar, and refresh also
 * rewrites the activity's title and subtitle. Cart changes go through the activity and then
 * refresh the rows. Checkout asks for mobile verification when it is needed, and the address step
 * receives the type and the day offset. Every method that casts getActivity() needs the fragment
 * to be attached to OnDemandOrdering.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.OnDemandOrderingAdapter;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.utils.OnDemandCalendarSummary;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * The on-demand menu of OnDemandOrdering: the items of the stored calendar in display order, a
 * checkout bar with the cart's units and total, and the way on to the address step.
 */
public class OnDemandMenuFragment extends Fragment {

    /**
     * onActivityResult matches this request code to recognise the return from verification.
     */
    static final int contactVerificationRequest = 120;

    /**
     * Handed to the adapter once; the adapter counts rows from this same list.
     */
    final ArrayList<OnDemandProductItemObject> items = new ArrayList<OnDemandProductItemObject>();
    /**
     * Null until a summary is set and again after clear; while it is null the checkout bar stays
     * hidden, and openAddressStep cannot run because it reads dayCount from it.
     */
    OnDemandCalendarSummary calendarSummary;
    OnDemandOrderingAdapter adapter;
    CartManager cartManager;
    View checkoutBar;
    TextView cartCountText;
    TextView cartTotalText;

    public OnDemandMenuFragment() {
    }

    /**
     * The menu stored by the last calendar fetch for the ordering's type, or null when none is
     * stored.
     */
    static OnDemandCalendarSummary getCalendarSummary(OnDemandOrdering ordering) {
        return OnDemandDataHelper.loadCalendarSummary(ordering, ordering.getOnDemandType().getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_on_demand_menu, container, false);
        // updateCheckoutBar depends on the cart set here, which is why it returns early until
        // checkoutBar is also set in this method.
        cartManager = CartManager.getInstance(getActivity());
        ListView menuList = (ListView) view.findViewById(R.id.list_on_demand_menu);
        adapter = new OnDemandOrderingAdapter(this, items);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter turns the position into a product, and the cart entry found under
                // that product's calendar id goes to the detail view along with the position.
                OnDemandProductItemObject item = adapter.getProduct(position);
                ((OnDemandOrdering) getActivity()).openProductDetail(item, cartManager.findProduct(item.getCalendarId()), position);
            }
        });
        checkoutBar = view.findViewById(R.id.layout_checkout);
        cartCountText = (TextView) view.findViewById(R.id.txt_cart_count);
        cartTotalText = (TextView) view.findViewById(R.id.txt_cart_total);
        view.findViewById(R.id.btn_checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });
        // A summary set before the view existed appears now, because items and calendarSummary are
        // already filled and the adapter shares the items list.
        updateCheckoutBar();
        return view;
    }

    /**
     * Shows the summary's items sorted by display order, after dropping from the cart what this
     * menu no longer offers.
     */
    void setCalendarSummary(OnDemandCalendarSummary summary) {
        calendarSummary = summary;
        items.clear();
        // Products come from a map keyed by calendar id, so each calendar id is listed once.
        items.addAll(summary.productsByCalendarId.values());
        Collections.sort(items, new Comparator<OnDemandProductItemObject>() {
            @Override
            public int compare(OnDemandProductItemObject lhs, OnDemandProductItemObject rhs) {
                // Sorts ascending by display order: for example, 1 - 3 = -2 puts order 1 ahead of
                // order 3.
                return lhs.getDisplayOrder() - rhs.getDisplayOrder();
            }
        });
        // Cart lines whose calendar id is missing from the new map are removed before refresh
        // recomputes the bar.
        CartManager.getInstance(getActivity()).removeUnavailable(summary.productsByCalendarId);
        refresh((OnDemandOrdering) getActivity());
    }

    /**
     * Puts the view in its empty state: there are no rows, and with calendarSummary null the
     * checkout bar is hidden.
     */
    void clear() {
        calendarSummary = null;
        items.clear();
        // The adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateCheckoutBar();
    }

    /**
     * Rebinds the rows and the checkout bar to the cart, and puts back the type and day title that
     * the product details replace.
     */
    void refresh(OnDemandOrdering ordering) {
        if (adapter != null) {
            // Passing the same list again makes the adapter pick up its current contents.
            adapter.setItems(items);
        }
        updateCheckoutBar();
        ordering.titleView.setText(getOnDemandType().getDisplayName());
        // Without a summary the subtitle is left as it was.
        if (calendarSummary != null) {
            ordering.subtitleView.setText(getDayLabel());
            ordering.subtitleView.setVisibility(View.VISIBLE);
            ordering.getActionBar().getCustomView().findViewById(R.id.action_bar_subtitle_marker).setVisibility(View.VISIBLE);
        }
    }

    String getDayLabel() {
        // dayCount counts days from today. 0 and 1 give words, and any other value gives the full
        // weekday name of the summary's calendar; for example, a calendar on a Friday with
        // dayCount 3 shows Friday.
        if (calendarSummary.dayCount == 0) {
            return "Today";
        } else if (calendarSummary.dayCount == 1) {
            return "Tomorrow";
        }
        return new SimpleDateFormat("EEEE").format(calendarSummary.calendar.getTime());
    }

    void updateCheckoutBar() {
        if (checkoutBar == null) {
            return;
        }
        // The bar is hidden when there is no summary to price against or the cart holds no
        // product.
        if (calendarSummary == null || cartManager.getProductCount() == 0) {
            checkoutBar.setVisibility(View.GONE);
            return;
        }
        checkoutBar.setVisibility(View.VISIBLE);
        int units = cartManager.getTotalQuantity();
        // Only exactly one unit uses the singular: 1 gives "1 item", and 2 gives "2 items".
        cartCountText.setText(units + (units == 1 ? " item" : " items"));
        // The total is computed from the cart against the current summary's product map.
        cartTotalText.setText(getString(R.string.Rs) + " " + cartManager.getTotalPrice(calendarSummary.productsByCalendarId));
    }

    /**
     * One unit more or less of the item, then the rows and the bar follow the cart.
     */
    public void updateCart(boolean add, String calendarId) {
        ((OnDemandOrdering) getActivity()).changeCartQuantity(add, calendarId);
        // The refresh follows straight away so the rows and the bar match the new quantity.
        refresh((OnDemandOrdering) getActivity());
    }

    public void trackEvent(String event, JSONObject properties) {
        ((BaseActivity) getActivity()).trackEvent(event, properties);
    }

    public OnDemandType getOnDemandType() {
        return ((OnDemandOrdering) getActivity()).getOnDemandType();
    }

    /**
     * An unverified mobile number is verified first; ContactVerification answers RESULT_OK once it
     * is.
     */
    void checkout() {
        // The verification state is read from the stored user details on every tap.
        if (UserDetailObject.getInstance(getActivity()).isMobileNoVerified()) {
            openAddressStep();
        } else {
            // Because the fragment starts it, the result returns to this fragment's
            // onActivityResult.
            startActivityForResult(new Intent(getActivity(), ContactVerification.class), contactVerificationRequest);
        }
    }

    void openAddressStep() {
        Intent intent = new Intent(getActivity(), SelectAddress.class);
        intent.putExtra("OnDemandObject", new Gson().toJson(getOnDemandType()));
        // A summary must be set here, since dayCount is read from it.
        intent.putExtra("dayCount", calendarSummary.dayCount);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled verification, keeps the user on the menu.
        if (requestCode == contactVerificationRequest && resultCode == Activity.RESULT_OK) {
            openAddressStep();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
