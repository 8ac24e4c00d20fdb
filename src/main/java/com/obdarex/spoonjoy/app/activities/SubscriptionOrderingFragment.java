/*
 * Shows the products for the subscription type held in SubscriptionOrdering's static fields and
 * keeps the user's per-day preferences in a cart. On view creation and on every resume, the cart
 * is reloaded through CartHelper and the product list is rebuilt with a new adapter.
 * refreshPreferences writes a single change and updates only the checkout bar and counts.
 * SubscriptionOrdering.subscriptionType must be set before the view is created, and
 * SubscriptionOrdering.cart is shared static state that this fragment overwrites. Tapping the
 * checkout bar logs an event and opens CheckoutSubscription with the selected type.
 */
package com.obdarex.spoonjoy.app.activities;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.ExpandedListView;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.adapters.SubscriptionProductAdapter;
import com.obdarex.spoonjoy.app.objects.SubscriptionProductItemObject;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.CartHelper;
import com.obdarex.spoonjoy.app.utils.Dialogs;
import com.obdarex.spoonjoy.app.utils.FontUtils;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionOrderingFragment extends Fragment implements View.OnClickListener {
    ExpandedListView listView;
    RelativeLayout checkoutHolder;
    TextView checkoutCountText;
    TextView selectedItemsText;

    public SubscriptionOrderingFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subscription_ordering, container, false);
        listView = (ExpandedListView) view.findViewById(android.R.id.list);
        checkoutHolder = (RelativeLayout) view.findViewById(R.id.subscription_ordering_checkout_holder);
        LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.layout_header_subscription);
        // Forces the header to full width and content height, whatever params the layout file gave
        // it.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        headerLayout.setLayoutParams(layoutParams);
        TextView checkoutText = (TextView) view.findViewById(R.id.subscription_ordering_checkout_holder_text);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.subscription_ordering_menu_list);

        TextView checkoutChartIcon = (TextView) view.findViewById(R.id.subscription_ordering_checkout_holder_cart);
        checkoutCountText = (TextView) view.findViewById(R.id.subscription_ordering_checkout_holder_count);
        selectedItemsText = (TextView) view.findViewById(R.id.txt_selected_items_count);
        TextView checkoutForwardIcon = (TextView) view.findViewById(R.id.subscription_ordering_checkout_holder_forward);

        //For Header
        ImageView itemHeaderImage = (ImageView) headerLayout.findViewById(R.id.img_subscription_header);
        TextView itemHeaderText = (TextView) headerLayout.findViewById(R.id.txt_subscription_header);

        //Fonts
        checkoutChartIcon.setTypeface(FontUtils.getPrimaryTypeface(getActivity()));
        checkoutForwardIcon.setTypeface(FontUtils.getPrimaryTypeface(getActivity()));

        //Setting Icons
        checkoutChartIcon.setText(String.valueOf((char) Integer.parseInt("f3f7", 16)));
        checkoutForwardIcon.setText(String.valueOf((char) Integer.parseInt("f3d1", 16)));

        checkoutHolder.setOnClickListener(this);
        // refreshItems runs here and again in onResume, so the list is built twice when the
        // fragment first appears.
        refreshItems();
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        getActivity().setTitle("Choose Items");

        // Reads the static subscriptionType, which must already be non-null at this point.
        itemHeaderText.setText(SubscriptionOrdering.subscriptionType.getDisplayName().toUpperCase());
        ImageLoader imageLoader = ImageLoader.getInstance();
        SubscriptionOrdering subscriptionOrdering = (SubscriptionOrdering) getActivity();
        imageLoader.displayImage(SubscriptionOrdering.subscriptionType.getImageUrl(), itemHeaderImage,
                AppUtils.getOfferingImageOptions());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscription_ordering_checkout_holder:

                // The bar is visible only when the cart has preferences, so cart is non-null here.
                // A JSONException from put is printed and checkout still goes ahead.
                try {
                    ((BaseActivity) getActivity()).trackEvent("Action Subscription Checkout", new JSONObject().put("quantity", SubscriptionOrdering.cart.getProductSubscriptionPreferences().size()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent checkoutIntent = new Intent(getActivity(), CheckoutSubscription.class);
                Bundle extras = new Bundle();
                extras.putParcelable("selectedSubscription", SubscriptionOrdering.subscriptionType);
                checkoutIntent.putExtras(extras);
                startActivity(checkoutIntent);
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshItems();
    }

    /**
     * Reloads the cart and the products by the type's id. An empty product list opens the
     * unavailable dialog, but the list still receives an empty adapter and the counts are still
     * updated.
     */
    void refreshItems() {
        SubscriptionOrdering.cart = CartHelper.findCartItem(getActivity(), String.valueOf(SubscriptionOrdering.subscriptionType.getId()));
        ArrayList<SubscriptionProductItemObject> subscriptionProductItemObjectArrayList =
                SubscriptionSync.getProductsBySubscriptionType(getActivity(), String.valueOf(SubscriptionOrdering.subscriptionType.getId()));

        if (subscriptionProductItemObjectArrayList.size() == 0) {
            String title = "Service Unavailable";
            String text = "Sorry, " + SubscriptionOrdering.subscriptionType.getDisplayName() + " is not available in your area currently.";
            String positiveText = "Check Available Options";

            Dialog dialog = Dialogs.createConfirmDialog(getActivity(), title, text, positiveText, new ServiceUnavailableListener(this));

            dialog.show();
        }
        // The adapter gets an empty set when there is no cart or no preference set, so it never
        // receives null.
        HashSet<String> preferenceSet = new HashSet<>();
        if (SubscriptionOrdering.cart != null && SubscriptionOrdering.cart.getProductSubscriptionPreferences() != null) {
            preferenceSet = SubscriptionOrdering.cart.getProductSubscriptionPreferences();
        }

        SubscriptionProductAdapter subscriptionProductAdapter = new SubscriptionProductAdapter(this, subscriptionProductItemObjectArrayList, preferenceSet);
        listView.setAdapter(subscriptionProductAdapter);
        updateCheckoutVisibility();
        updateCountText();
    }

    void updateCheckoutVisibility() {
        if (SubscriptionOrdering.cart != null && SubscriptionOrdering.cart.getProductSubscriptionPreferences().size() > 0) {
            checkoutHolder.setVisibility(View.VISIBLE);
        } else {
            checkoutHolder.setVisibility(View.GONE);
        }
    }

    /**
     * With no cart, both texts keep their previous values. For example, a count of 1 gives "Added
     * 1 item" and a count of 3 gives "Added 3 items".
     */
    void updateCountText() {
        if (SubscriptionOrdering.cart != null) {
            int count = SubscriptionOrdering.cart.getProductSubscriptionPreferences().size();
            checkoutCountText.setText(String.valueOf(count));
            String text = "Added " + count + " item";
            if (count > 1) {
                text += "s";
            }
            selectedItemsText.setText(text);
        }
    }

    /**
     * CartHelper returns the updated cart, which replaces the shared static one. The adapter is
     * not rebuilt here.
     */
    public void refreshPreferences(boolean action, String day, String preference) {
        SubscriptionOrdering.cart = CartHelper.updateCartPreferences(getActivity(), action, day, preference);
        updateCheckoutVisibility();
        updateCountText();
    }

    /**
     * Tags the event with the type's display name. org.json put returns the same object, so the
     * caller's JSONObject is changed as well.
     */
    public void trackEvent(String eventName, JSONObject properties) throws JSONException {
        ((BaseActivity) getActivity()).trackEvent(eventName, properties.put("subscription_type", SubscriptionOrdering.subscriptionType.getDisplayName()));
    }
}
