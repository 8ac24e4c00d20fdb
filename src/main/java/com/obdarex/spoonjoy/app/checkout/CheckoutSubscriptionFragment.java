/*
 * Shows the subscription checkout. The products whose ids are in the cart's subscription
 * preferences fill a grid under a header that names the subscription and counts the items, a
 * spinner offers the subscription type's time slots, and a button places the order. The cart field
 * is shared state: it is reloaded in onCreateView and onResume, replaced by
 * TimeSlotSelectionListener when a slot is picked, and read by PlaceOrderTask and
 * PlaceOrderResultHandler. A tap on the order button checks the cart and address, then runs
 * PlaceOrderTask on a new thread, and PlaceOrderResultHandler handles its response on the UI
 * thread. The host must be a CheckoutSubscription and also a BaseActivity, since both casts are
 * made.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.activities.CheckoutSubscription;
import com.obdarex.spoonjoy.app.adapters.SubscriptionItemAdapter;
import com.obdarex.spoonjoy.app.objects.CartObject;
import com.obdarex.spoonjoy.app.objects.SubscriptionProductItemObject;
import com.obdarex.spoonjoy.app.objects.SubscriptionTypeObject;
import com.obdarex.spoonjoy.app.utils.CartHelper;
import com.obdarex.spoonjoy.app.utils.SubscriptionSync;
import com.obdarex.spoonjoy.app.views.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckoutSubscriptionFragment extends Fragment implements View.OnClickListener {
    /**
     * Null when CartHelper has no cart, which hides the order container and makes populateItems do
     * nothing. Other classes replace it, so it can change after the grid is built.
     */
    public CartObject cart;
    Button placeOrderButton;
    RelativeLayout mainLayout, emptyLayout;
    LinearLayout placeOrderContainer;
    Spinner timeSpinner;
    TextView subscriptionNameView, chosenItemsCountView;
    /**
     * Taken from the host in onAttach. Its display name and time slots feed the header and
     * spinner, and TimeSlotSelectionListener and the result handler read it as well.
     */
    SubscriptionTypeObject subscriptionType;
    HeaderGridView gridView;
    /**
     * May be null. A null value blocks ordering in onClick, and that check is what lets
     * PlaceOrderTask call toString on it.
     */
    Integer addressId;


    /**
     * The host must be a CheckoutSubscription, or the cast below throws ClassCastException.
     * addressId holds whatever getDefaultAddressId returns and is later sent with the order.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CheckoutSubscription csa = (CheckoutSubscription) activity;
        subscriptionType = csa.getSelectedSubscription();
        addressId = csa.getDefaultAddressId();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_subscription, container, false);
        mainLayout = (RelativeLayout) view.findViewById(R.id.layout_checkout_main);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.layout_no_item);
        gridView = (HeaderGridView) view.findViewById(R.id.grid_selected_items);
        placeOrderButton = (Button) view.findViewById(R.id.checkout_place_order);
        placeOrderContainer = (LinearLayout) view.findViewById(R.id.checkout_place_order_container);
        timeSpinner = (Spinner) view.findViewById(R.id.checkout_item_time);
        Button checkoutGoBack = (Button) view.findViewById(R.id.checkout_go_back);
        // Inflated with the container only to resolve layout parameters. It is not attached there
        // but added to the grid as a header below.
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.header_checkout_subscriptions_grid, container, false);
        // The header spans the grid's width and is only as tall as its content.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        subscriptionNameView = (TextView) header.findViewById(R.id.txt_subscription_name);
        chosenItemsCountView = (TextView) header.findViewById(R.id.txt_chosen_items_count);
        gridView.addHeaderView(header, null, true);

        placeOrderButton.setOnClickListener(this);
        checkoutGoBack.setOnClickListener(this);

        // Add the font icon to the button
        char iconChar = (char) Integer.parseInt("f30f", 16);
        String orderText = "Subscribe";
        // The text is nine letters, three spaces and one icon character, 13 characters in all.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(orderText + "   " + iconChar);
        Typeface font = uk.co.chrisjenx.calligraphy.TypefaceUtils.load(getActivity().getAssets(), "fonts/ionicons.ttf");
        // The span runs from index 11 to 13 and covers the third space and the icon, so only those
        // take the icon typeface. EXCLUSIVE_INCLUSIVE also extends the span to any text later
        // appended at the end.
        spanBuilder.setSpan(new uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan(font), orderText.length() + 2, orderText.length() + 2 + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        placeOrderButton.setText(spanBuilder);

        // Loaded before populateItems and updatePlaceOrderVisibility, because both branch on
        // whether it is null.
        cart = CartHelper.getFirstCartItem(getActivity());
        ((BaseActivity)getActivity()).trackEvent("Visit Subscription Order Confirmation", new JSONObject());
        populateItems();
        updatePlaceOrderVisibility();
        // Setup the spinner for time slot selection
        timeSpinner.setOnItemSelectedListener(new TimeSlotSelectionListener(this));
        getActivity().setTitle("Order Summary");

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkout_place_order:
                try {
                    // Only a null cart or no address is rejected here. An empty preference list is
                    // shown through the empty layout instead.
                    String errorMessage = "";
                    if (cart == null) {
                        errorMessage = "Your Cart is empty";
                    } else if (addressId == null) {
                        errorMessage = "Please add a delivery address to subscribe";
                    }
                    if (errorMessage.length() > 0) {
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // Disabling the button stops further taps from starting a second order
                        // thread. PlaceOrderResultHandler restores the text and re-enables it.
                        placeOrderButton.setText("Placing Order...");
                        placeOrderButton.setEnabled(false);
                        Thread placeOrderThread = new Thread(new PlaceOrderTask(this));
                        placeOrderThread.start();
                    }
                } catch (Exception e) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
                break;
            case R.id.checkout_go_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume. On first display this follows onCreateView, so the grid and
        // spinner are built twice.
        cart = CartHelper.getFirstCartItem(getActivity());
        populateItems();
    }

    /**
     * Does nothing when the cart is null. An empty product list shows the empty layout; otherwise
     * the grid, time slots and count are rebuilt. Any exception is passed to Crashlytics.logException.
     */
    public void populateItems(){
        try{
            if(cart!=null){
                this.refreshCart();
                // Products are looked up by the ids held in the cart's subscription preferences.
                ArrayList<SubscriptionProductItemObject> itemList = SubscriptionSync.getProductsByIds(getActivity(), cart.getProductSubscriptionPreferences());
                if(itemList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    SubscriptionItemAdapter itemAdapter = new SubscriptionItemAdapter(this, itemList);
                    gridView.setAdapter(itemAdapter);
                    // Rebuilding the spinner puts it back on the placeholder, so each refill,
                    // including every resume, shows "Select Time" again.
                    setupTimeSlots();
                    // Pluralises only above one: 1 gives "You have chosen 1 item" and 3 gives "You
                    // have chosen 3 items".
                    chosenItemsCountView.setText("You have chosen "+String.valueOf(itemList.size())+" item"+(itemList.size()>1?"s":""));

                }
            }

        }catch (Exception e){
            com.crashlytics.android.Crashlytics.logException(e);
        }

    }

    void setupTimeSlots() {
        // The cast needs getTimeSlot to return an ArrayList at run time. Otherwise the
        // ClassCastException ends up in populateItems' catch.
        ArrayList<String> slots = (ArrayList<String>) subscriptionType.getTimeSlot();
        String subscriptionName = subscriptionType.getDisplayName();
        subscriptionNameView.setText(subscriptionName);
        List<String> list = new ArrayList<String>();
        // The placeholder at position 0 shifts each real slot down by one, so slots A and B land
        // at positions 1 and 2. TimeSlotSelectionListener maps a choice back by its text, and the
        // placeholder gives index -1.
        list.add("Select Time");
        for (int i = 0; i < slots.size(); i++) {
            list.add(slots.get(i));
        }
        ArrayAdapter dataAdapter = new TimeSlotSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(dataAdapter);

        // Starts on the placeholder rather than on a real slot.
        timeSpinner.setSelection(0);
    }

    void refreshCart(){
    }

    /**
     * Shows the order controls only while a cart exists. Called at creation and again after a
     * successful order.
     */
    public void updatePlaceOrderVisibility() {
        if (cart != null) {
            placeOrderContainer.setVisibility(View.VISIBLE);
        } else {
            placeOrderContainer.setVisibility(View.GONE);
        }
    }
}
