/*
 * Order-summary screen of a checkout flow. It lists the cart items for one on-demand calendar day,
 * lets the user pick a delivery slot from a panel that slides up, applies or removes a promo code,
 * and places the order. onAttach copies the cart, address, type and day count from the Checkout
 * host. onCreateView binds the views and calls refreshCart, which loads the calendar summary,
 * builds the CartAdapter and requests delivery slots. Placing an order checks the address, cart
 * and slot, runs a stock check task, and then submitOrder posts the cart JSON, address id and
 * current promoCode. Helper listener and callback classes get this fragment and call back into its
 * package-private methods and fields.
 */
package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.BaseActivity;
import com.obdarex.spoonjoy.app.activities.Checkout;
import com.obdarex.spoonjoy.app.activities.Home;
import com.obdarex.spoonjoy.app.adapters.CartAdapter;
import com.obdarex.spoonjoy.app.api.CalendarUpdateTask;
import com.obdarex.spoonjoy.app.objects.CouponResponse;
import com.obdarex.spoonjoy.app.objects.OnDemandProductItemObject;
import com.obdarex.spoonjoy.app.objects.OnDemandType;
import com.obdarex.spoonjoy.app.objects.RetrofitResponse;
import com.obdarex.spoonjoy.app.objects.Slot;
import com.obdarex.spoonjoy.app.objects.UserDetailObject;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.AppUtils;
import com.obdarex.spoonjoy.app.utils.CartManager;
import com.obdarex.spoonjoy.app.utils.FontUtils;
import com.obdarex.spoonjoy.app.utils.NetworkUtils;
import com.obdarex.spoonjoy.app.utils.OnDemandCalendarSummary;
import com.obdarex.spoonjoy.app.utils.OnDemandDataHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryFragment extends Fragment implements View.OnClickListener {

    static final String TAG = OrderSummaryFragment.class.getSimpleName();
    CartManager cartManager;
    /**
     * Package-private, like most fields here, so the same-package listener and callback classes
     * built with this fragment can reach it.
     */
    boolean applyingCoupon = false;
    /**
     * When true, a quantity change in updateItemQuantity revalidates the coupon through
     * applyPromoCode instead of just recomputing the plain total.
     */
    boolean couponApplied = false;
    /**
     * Sent with every validation and with the order itself; resetCouponDisplay puts it back to
     * empty, so a later order goes out with no code.
     */
    String promoCode = "";
    /**
     * Last cart total from cartManager for cartItems, refreshed by refreshTotal and
     * showCouponAppliedDialog before the discount is subtracted.
     */
    int couponTotal;
    Spannable rupeeSpannable;
    View timeSlotLoader;
    OnDemandType onDemandType = null;
    int dayCount = 0;
    RelativeLayout headerLayout;
    RelativeLayout applyDiscountLayout;
    TreeMap<String, OnDemandProductItemObject> cartItems;
    Context context;
    Integer selectedAddressId;
    View parentFrameLayout;
    CartAdapter cartAdapter;
    RelativeLayout placeOrderLayout;
    Button placeOrderButton;
    ListView itemList;
    LinearLayout noItemLayout;
    TextView noItemText;
    Button goBackButton;
    RelativeLayout deliveryTimeLayout;
    NumberPicker deliveryTimePicker;
    Button okButton;
    TextView timeSlotText;
    View showDeliveryTimeView;
    View selectDeliveryTimeView;
    View selectTimeLabelLayout;
    TextView nextIcon;
    TextView applyDiscountText;
    TextView couponAppliedText;
    TextView removeCouponCross;
    TextView rupeeText;
    ImageView couponAppliedCheck;
    ScrollView itemListScroll;
    /**
     * Index into slotLabels/slotIds of the slot the user confirmed; -1 means none yet, and the
     * picker then uses its own default.
     */
    int selectedSlotPosition = -1;
    ArrayList<Slot> deliverySlots;
    /**
     * slotIds and slotLabels are parallel arrays: the label shown at picker position i belongs to
     * the slot id at the same index.
     */
    Integer[] slotIds;
    String[] slotLabels;
    /**
     * Panels whose visibility setVisibleViews switches together; onCreateView adds six views to
     * it.
     */
    ArrayList<View> animatedViews;
    LinearLayout errorLayout;
    Button errorGoBackButton;
    TextView errorText;
    View cartTotalLayout;
    TextView checkoutDate;
    TextView costBeforeDiscount;
    TextView cashbackText;
    TextView cartItemsCount;
    TextView cartTotalAmount;
    TextView viewBorder;
    String selectedSlotLabel;
    int selectedIndex;
    public boolean orderInProgress = false;
    Slot selectedSlot;
    View applyDiscountView;
    ProgressBar couponProgress;
    CouponResponse appliedCoupon;
    /**
     * Coupon validation requests still awaiting a reply; applyPromoCode cancels and clears every
     * entry before adding the new request, so at most one stays registered.
     */
    ArrayList<CancellableCallback<RetrofitResponse<CouponResponse>>> pendingCallbacks = new ArrayList<CancellableCallback<RetrofitResponse<CouponResponse>>>();

    @Override
    public void onAttach(Activity activity) {
        // The host must be Checkout: each cast below throws ClassCastException otherwise, and
        // cartItems, the address id, the type and the day count all come from it.
        super.onAttach(activity);
        cartManager = CartManager.getInstance(getActivity());
        cartItems = ((Checkout) activity).getProducts();
        selectedAddressId = ((Checkout) activity).getAddressId();
        onDemandType = ((Checkout) activity).getOnDemandType();
        dayCount = ((Checkout) activity).getDayCount();
        context = activity;

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment framework adds the returned view to
        // the container itself.
        View view = layoutInflater.inflate(R.layout.fragment_checkout, container, false);

        itemList = (ListView) view.findViewById(android.R.id.list);
        itemListScroll = (ScrollView) view.findViewById(R.id.checkout_place_order_item_list_scroll);
        goBackButton = (Button) view.findViewById(R.id.checkout_go_back);
        noItemText = (TextView) view.findViewById(R.id.checkout_no_item);

        placeOrderButton = (Button) view.findViewById(R.id.btnPlaceOrder);
        // Starts disabled; this method never re-enables it, so the button stays off until other
        // code enables it.
        placeOrderButton.setEnabled(false);
        noItemLayout = (LinearLayout) view.findViewById(R.id.no_item_cart_layout);
        deliverySlots = new ArrayList<Slot>();

        animatedViews = new ArrayList<View>();

        // Place order view
        placeOrderLayout = (RelativeLayout) view.findViewById(R.id.view_place_order);
        animatedViews.add(placeOrderLayout);

        parentFrameLayout = view.findViewById(R.id.parent_frame_layout);

        // error landing layout
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
        errorGoBackButton = (Button) view.findViewById(R.id.error_layout_go_back);
        errorText = (TextView) view.findViewById(R.id.error_layout_text);

        // Choose delivery time layout
        deliveryTimeLayout = (RelativeLayout) view.findViewById(R.id.delivery_time_select_layout);
        animatedViews.add(deliveryTimeLayout);
        deliveryTimePicker = (NumberPicker) view.findViewById(R.id.delivery_time_picker);
        okButton = (Button) view.findViewById(R.id.ok_button);
        applyDiscountView = view.findViewById(R.id.apply_discount);

        showDeliveryTimeView = view.findViewById(R.id.show_delivery_time);
        animatedViews.add(showDeliveryTimeView);
        selectDeliveryTimeView = view.findViewById(R.id.select_delivery_time);
        animatedViews.add(selectDeliveryTimeView);
        timeSlotText = (TextView) view.findViewById(R.id.txt_time_slot);

        // Rs string coloured text_grey over its full length.
        rupeeSpannable = new SpannableString(getString(R.string.Rs));
        rupeeSpannable.setSpan(new ForegroundColorSpan(getActivity().getResources()
                        .getColor(R.color.text_grey)), 0,
                getString(R.string.Rs).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // progress view
        couponProgress = (ProgressBar) view.findViewById(R.id.coupon_progress);
        timeSlotLoader = view.findViewById(R.id.timeSlotLoader);

        // Cart total Layout
        cartTotalLayout = view.findViewById(R.id.cart_total_layout);
        animatedViews.add(cartTotalLayout);
        cartItemsCount = (TextView) view.findViewById(R.id.cart_items_count);
        cartTotalAmount = (TextView) view.findViewById(R.id.cart_total_amount);
        cashbackText = (TextView) view.findViewById(R.id.cashback);
        costBeforeDiscount = (TextView) view.findViewById(R.id.costBeforeDiscount);
        removeCouponCross = (TextView) view.findViewById(R.id.cross);
        applyDiscountText = (TextView) view.findViewById(R.id.txt_apply_discount_txt);
        couponAppliedText = (TextView) view.findViewById(R.id.txt_coupon_applied_txt);
        couponAppliedCheck = (ImageView) view.findViewById(R.id.txt_coupon_applied_check);
        viewBorder = (TextView) view.findViewById(R.id.view_border);
        rupeeText = (TextView) view.findViewById(R.id.txt_rupee);

        animatedViews.add(viewBorder);
        // The header is added before refreshCart sets an adapter, which older ListView versions
        // require; passing false makes the header row non-selectable.
        headerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.checkout_items_header, itemList, false);
        itemList.addHeaderView(headerLayout, null, false);
        checkoutDate = (TextView) headerLayout.findViewById(R.id.checkout_date);
        nextIcon = (TextView) view.findViewById(R.id.icn_next);
        // The icon font typeface must be set before the text, since the single character built
        // from the hex code point only shows a glyph in that font.
        nextIcon.setTypeface(FontUtils.getIconTypeface(context));
        String nextIconHex = "f125";
        char nextIconChar = (char) Integer.parseInt(nextIconHex, 16);
        nextIcon.setText(String.valueOf(nextIconChar));

        // Select Time Label Layout
        selectTimeLabelLayout = view.findViewById(R.id.select_time_label_layout);

        // Apply Discount view
        applyDiscountLayout = (RelativeLayout) view.findViewById(R.id.apply_discount);
        applyDiscountLayout.setOnClickListener(new ApplyCouponClickListener(this));

        selectTimeLabelLayout = view.findViewById(R.id.select_time_label_layout);

        placeOrderButton.setOnClickListener(this);

        goBackButton.setOnClickListener(this);

        selectDeliveryTimeView.setOnClickListener(this);
        showDeliveryTimeView.setOnClickListener(this);

        // The loader is shown at once, because refreshCart below starts the slot request while
        // this view is still being built.
        timeSlotLoader.setVisibility(View.VISIBLE);

        //Override the black divider on picker
        setPickerDivider(deliveryTimePicker, getResources().getColor(R.color.spoonjoy_orange_light));
        // Clears any slot time left in the shared CartManager from an earlier visit, so a new
        // order needs a fresh slot choice.
        cartManager.setTime("");

        // A null onDemandType makes getDisplayName throw NullPointerException; it is caught here,
        // so only the tracking event is lost.
        try {
            ((BaseActivity) getActivity()).trackEvent("Visit OnDemand Order Confirmation",
                    new JSONObject().put("on_demand_type_name", onDemandType.getDisplayName()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }

        // Order matters: refreshCart replaces cartItems with the calendar summary's products, and
        // refreshTotal then prices that map.
        refreshCart();
        refreshTotal();
        updateCartCount();

        getActivity().setTitle("ORDER SUMMARY");

        return view;
    }

    // Replaces the picker's private selection divider drawable through reflection
    public boolean setPickerDivider(NumberPicker picker, int color) {
        // Acts only when the picker has an EditText child; the first successful reflective write
        // returns true at once.
        int childCount = picker.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Object child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // mSelectionDivider is a private NumberPicker field reached by reflection; if
                    // a platform version lacks it, NoSuchFieldException is logged and the method
                    // ends up returning false.
                    Field dividerField = picker.getClass().getDeclaredField("mSelectionDivider");
                    dividerField.setAccessible(true);
                    dividerField.set(picker, getActivity().getResources().getDrawable(R.drawable.bg_address_item));
                    picker.invalidate();
                    return true;
                } catch (NoSuchFieldException e) {
                    Log.d("setNumberPickerTxtColor", e.getMessage());
                } catch (IllegalAccessException e) {
                    Log.d("setNumberPickerTxtColor", e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.d("setNumberPickerTxtColor", e.getMessage());
                }
            }
        }
        // Also reached when no EditText child exists, so the picker keeps its default divider.
        return false;
    }

    /**
     * Fills the picker from the parallel label and id arrays and wires the listeners that record
     * the choice; labels must hold at least one entry.
     */
    private void setupSlotPicker(String[] labels, final Integer[] slotID) {
        deliveryTimePicker.setDisplayedValues(labels);
        // The picker range is 0..length-1, so labels must be non-empty. onClick only calls this
        // after checking that slotLabels has entries.
        deliveryTimePicker.setMinValue(0);
        deliveryTimePicker.setMaxValue(labels.length - 1);

        // A confirmed earlier choice is restored. Otherwise index 1 is preselected when there are
        // two or more labels: for three labels the picker starts on the second one, and for a
        // single label on index 0.
        if (selectedSlotPosition >= 0) {
            deliveryTimePicker.setValue(selectedSlotPosition);
            selectedIndex = selectedSlotPosition;
        } else {
            if (labels.length > 1) {
                deliveryTimePicker.setValue(1);
                selectedIndex = 1;
            } else {
                deliveryTimePicker.setValue(0);
                selectedIndex = 0;
            }
        }
        // Without wrapping, scrolling stops at the first and last slot instead of cycling round.
        deliveryTimePicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner EditText from taking focus and
        // opening the soft keyboard.
        deliveryTimePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        deliveryTimePicker.setOnValueChangedListener(new SelectedValueChangeListener(this));
        // The OK listener gets the same arrays that were just shown, so what it picks matches the
        // displayed labels.
        okButton.setOnClickListener(new TimeSlotClickListener(this, labels, slotID));
    }

    /**
     * Requests the delivery slots for the products in the cart. SlotsCallback handles the reply;
     * until then the loader shows and the select-time view is disabled.
     */
    void loadCheckoutSlots() {

        // With an empty cart no request is made and the loader keeps whatever visibility it had.
        if (cartManager.getProductCount() > 0) {

            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                timeSlotLoader.setVisibility(View.VISIBLE);
                selectTimeLabelLayout.setVisibility(View.INVISIBLE);
                // Disabled so the panel can't open before slotLabels is filled.
                selectDeliveryTimeView.setEnabled(false);

                SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class,
                        "https://www.shop.example/mobile/", getActivity());
                // The product ids go as JSON from CartManager; the response is delivered
                // asynchronously to SlotsCallback.
                service.getCheckoutSlots(cartManager.getProductIdsJson(), new SlotsCallback(this));
            } else {
                Toast.makeText(getActivity(), "Seems you are not connected to " +
                        "internet. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.checkout_go_back:
                getActivity().finish();
                break;

            case R.id.select_delivery_time:
            case R.id.show_delivery_time:
                // Tapping before slots have loaded does nothing, because setupSlotPicker needs at
                // least one label.
                if (slotLabels != null && slotLabels.length > 0) {
                    setupSlotPicker(slotLabels, slotIds);
                    // Slides the picker panel up over 500 ms.
                    slideOutPanel(500);
                }

                break;

            case R.id.btnPlaceOrder:

                try {
                    String errorMessage = "";

                    // A missing address (null or -1) sends the user back to the previous screen
                    // instead of placing the order.
                    if (selectedAddressId == null || selectedAddressId == -1) {
                        Toast.makeText(getActivity(), "Please select an address", Toast.LENGTH_LONG).show();
                        getActivity().onBackPressed();
                        return;
                    }

                    if (cartManager.getProductCount() == 0) {
                        errorMessage = "Your Cart is empty";
                    }

                    // Checked after the empty-cart test, so when both fail the delivery-time
                    // message is the one shown.
                    if (cartManager.getTime() == -1) {
                        errorMessage = "Please select Delivery time";
                    }

                    if (errorMessage.equals("")) {
                        // Every way to start or change an order is disabled here, so a second tap
                        // can't begin another request; submitOrder restores them when there is no
                        // network.
                        placeOrderButton.setText("Placing Order...");
                        placeOrderButton.setEnabled(false);
                        applyDiscountView.setClickable(false);
                        showDeliveryTimeView.setClickable(false);
                        ((Checkout) getActivity()).setPlacingOrder(true);
                        placeOrder();

                    } else {
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception is reported to Crashlytics and swallowed, so the buttons may
                    // stay disabled if it happens after they were switched off.
                    Crashlytics.logException(e);
                }

                break;
        }
    }

    /**
     * Shows a non-cancellable promo code dialog; CouponApplyClickListener gets its views to show
     * progress, errors and the result.
     */
    public void showCouponDialog() {

        // Showing a dialog on a finishing activity can fail with a window error, so nothing is
        // shown then.
        if (getActivity().isFinishing()) {
            return;
        }
        final Dialog applyCouponDialog = new Dialog(context);
        applyCouponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        applyCouponDialog.setContentView(R.layout.apply_coupon_discount_layout);

        // The window attributes are copied first so that only width, height and gravity change:
        // content width, wrapped height, centred.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(applyCouponDialog.getWindow().getAttributes());
        wmlp.width = AppUtils.getContentWidth((Activity) context);
        wmlp.height = (WindowManager.LayoutParams.WRAP_CONTENT);
        wmlp.gravity = Gravity.CENTER;
        applyCouponDialog.getWindow().setAttributes(wmlp);
        // Alpha 20 of 255 leaves the white background nearly transparent behind the dialog layout.
        ColorDrawable dialogColor = new ColorDrawable(Color.WHITE);
        dialogColor.setAlpha(20);
        applyCouponDialog.getWindow().setBackgroundDrawable(dialogColor);
        applyCouponDialog.show();

        final EditText userCoupon = (EditText) applyCouponDialog.findViewById(R.id.coupon_text);
        userCoupon.setHint(Html.fromHtml("<small>Enter Promo Code eg.RS5QB7</small>"));

        // AllCaps turns typed letters into upper case before they reach the field.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.AllCaps();
        userCoupon.setFilters(filterArray);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT only asks for the keyboard; the system may decline to show it.
        imm.showSoftInput(userCoupon, InputMethodManager.SHOW_IMPLICIT);

        final ProgressBar progress = (ProgressBar) applyCouponDialog.findViewById(R.id.apply_coupon_progress);
        final LinearLayout errorLayout = (LinearLayout) applyCouponDialog.findViewById(R.id.error_msg_layout);
        final TextView errorMsg = (TextView) applyCouponDialog.findViewById(R.id.error_text);
        final Button applyButton = (Button) applyCouponDialog.findViewById(R.id.apply_coupon_button);
        final Button cancelButton = (Button) applyCouponDialog.findViewById(R.id.apply_coupon_cancel);

        // The apply listener gets both buttons and the input field, so it can toggle them while a
        // validation is running.
        applyButton.setOnClickListener(new CouponApplyClickListener(this, progress, applyCouponDialog, errorLayout, errorMsg, cancelButton, applyButton, userCoupon));
        cancelButton.setOnClickListener(new CouponCancelClickListener(this, applyCouponDialog));

        // Not cancellable, so back presses and outside taps leave it open; only the dialog's own
        // buttons close it.
        applyCouponDialog.setCancelable(false);
    }

    /**
     * Summary dialog for a validated coupon: original total, discount, payable amount and terms,
     * with remove and confirm actions.
     */
    public void showCouponAppliedDialog(final CouponResponse coupon) {

        if (getActivity().isFinishing()) {
            return;
        }

        final Dialog couponAppliedDialog = new Dialog(context);
        couponAppliedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponAppliedDialog.setContentView(R.layout.coupon_applied_success_layout);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(couponAppliedDialog.getWindow().getAttributes());
        wmlp.width = AppUtils.getContentWidth((Activity) context);
        wmlp.height = (WindowManager.LayoutParams.WRAP_CONTENT);
        wmlp.gravity = Gravity.CENTER;
        couponAppliedDialog.getWindow().setAttributes(wmlp);
        couponAppliedDialog.setCancelable(false);

        ColorDrawable dialogColor = new ColorDrawable(Color.WHITE);
        dialogColor.setAlpha(10);
        couponAppliedDialog.getWindow().setBackgroundDrawable(dialogColor);

        couponAppliedDialog.show();

        final TextView originalCost = (TextView) couponAppliedDialog.findViewById(R.id.original_amount);
        final TextView couponDiscountText = (TextView) couponAppliedDialog.findViewById(R.id.coupon_amount_label);
        final TextView couponDiscountAmount = (TextView) couponAppliedDialog.findViewById(R.id.coupon_amount);
        final TextView totalLabel = (TextView) couponAppliedDialog.findViewById(R.id.total_amount_label);
        final TextView totalAmount = (TextView) couponAppliedDialog.findViewById(R.id.payable_amount);
        final TextView couponTitleMsg = (TextView) couponAppliedDialog.findViewById(R.id.coupon_title);
        final TextView removeCoupon = (TextView) couponAppliedDialog.findViewById(R.id.remove_coupon);
        final TextView couponTnc = (TextView) couponAppliedDialog.findViewById(R.id.coupon_tnc_msg);

        Button okButton = (Button) couponAppliedDialog.findViewById(R.id.discount_applied_ok_button);

        // The total is recomputed here instead of trusting couponTotal, so quantity changes made
        // after the last refresh are included.
        couponTotal = cartManager.getTotalPrice(cartItems);

        originalCost.setText(getString(R.string.Rs) + String.valueOf(couponTotal));
        couponDiscountText.setText(coupon.getDiscountLabel());

        couponDiscountAmount.setText("- " + getString(R.string.Rs) + coupon.getDiscountAmount());
        couponTitleMsg.setText(coupon.getCouponTitle());
        couponTnc.setText(coupon.getTncMsg());
        totalLabel.setText(coupon.getPayableLabel());

        // Payable amount is cart total minus the coupon's discount, for example 250 - 50 = 200; it
        // is not clamped, so a larger discount gives a negative value.
        final int totalCost = couponTotal - coupon.getDiscountAmount();

        totalAmount.setText(getString(R.string.Rs) + totalCost);

        removeCoupon.setOnClickListener(new CouponRemoveClickListener(this, couponAppliedDialog));
        // The confirm listener gets the computed payable total, so the main screen can show it
        // without redoing the subtraction.
        okButton.setOnClickListener(new CouponConfirmClickListener(this, couponAppliedDialog, coupon, totalCost));

    }

    /**
     * Updates the main total area after a coupon is accepted. Types 1 and 2 reduce the price; type
     * 3 leaves the price and shows a cashback line.
     */
    void showCouponDiscount(int cartTotal, int payableTotal, CouponResponse coupon) {

        couponAppliedText.setText("Coupon  Applied");
        couponAppliedCheck.setVisibility(View.VISIBLE);
        couponAppliedText.setVisibility(View.VISIBLE);
        applyDiscountText.setVisibility(View.GONE);

        // For a discount, the original total goes in costBeforeDiscount and the payable amount in
        // the main figure: a cart of 300 with payable 250 shows the Rs string plus 300 beside 250.
        if (coupon != null && (coupon.getCouponType() == 1 || coupon.getCouponType() == 2)) {
            costBeforeDiscount.setText(getString(com.obdarex.spoonjoy.app.R.string.Rs) + cartTotal);
            removeCouponCross.setVisibility(View.VISIBLE);
            costBeforeDiscount.setVisibility(View.VISIBLE);
            cartTotalAmount.setText(String.valueOf(payableTotal));
            cashbackText.setVisibility(View.GONE);
            rupeeText.setTextColor(getResources().getColor(com.obdarex.spoonjoy.app.R.color.text_grey));
        } else if (coupon.getCouponType() == 3) {
            rupeeText.setTextColor(getResources().getColor(com.obdarex.spoonjoy.app.R.color.text_light_black));
            removeCouponCross.setVisibility(View.GONE);
            costBeforeDiscount.setVisibility(View.GONE);
            cartTotalAmount.setText(String.valueOf(cartTotal));
            cashbackText.setVisibility(View.VISIBLE);
            cashbackText.setText(getString(com.obdarex.spoonjoy.app.R.string.Rs) + coupon.getDiscountAmount() + "  Cashback");
        }
    }

    /**
     * Undoes showCouponDiscount: clears promoCode and shows the undiscounted total again, without
     * touching couponApplied or pending requests.
     */
    void resetCouponDisplay() {
        promoCode = "";
        cartTotalAmount.setText(String.valueOf(cartManager.getTotalPrice(cartItems)));
        cashbackText.setVisibility(View.GONE);
        costBeforeDiscount.setVisibility(View.GONE);
        removeCouponCross.setVisibility(View.GONE);
        applyDiscountText.setVisibility(View.VISIBLE);
        couponAppliedText.setVisibility(View.GONE);
        couponAppliedCheck.setVisibility(View.GONE);
    }

    /**
     * Walks the tree depth first and sets enabled on every descendant; the parent passed in keeps
     * its own state.
     */
    public static void setChildrenEnabled(final ViewGroup parent, final boolean enabled) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /**
     * Slides the slot panel from one full height below its place up to its layout position, while
     * the item list fades and stops taking input.
     */
    public void slideOutPanel(int interval) {

        // Arguments are fromX, toX, fromY, toY, each relative to the view's own size: Y goes from
        // 1.0 (hidden below) to 0.0 (in place).
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(interval);
        // Fill-after keeps the view where the animation ends instead of snapping back to its
        // start.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);

        deliveryTimeLayout.setVisibility(View.VISIBLE);
        deliveryTimeLayout.startAnimation(animation);
        itemListScroll.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_out_partial));
        // Disabled so taps on the dimmed list behind the panel don't act on cart items.
        setChildrenEnabled(itemListScroll, false);

        animation.setAnimationListener(new SlideOutAnimationListener(this));
    }

    /**
     * Reverse of slideOutPanel: Y moves from 0.0 to 1.0 of the panel's height, pushing it below
     * its place over a fixed 500 ms, and the list becomes usable again.
     */
    public void slideInPanel() {

        TranslateAnimation transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        transAnimation.setDuration(500);
        transAnimation.setFillAfter(true);
        transAnimation.setFillEnabled(true);

        deliveryTimeLayout.setVisibility(View.VISIBLE);
        deliveryTimeLayout.startAnimation(transAnimation);
        itemListScroll.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.checkout_fade_in));
        // Re-enables the list that slideOutPanel disabled.
        setChildrenEnabled(itemListScroll, true);

        transAnimation.setAnimationListener(new ViewAnimationListener(this));
    }

    /**
     * Runs the stock check task for the cart's products; CheckoutStockCallback receives the
     * result.
     */
    private void placeOrder() {
        new CalendarUpdateTask(getActivity(), new CheckoutStockCallback(this), cartManager.getProductIdsJson()).execute();
    }

    /**
     * Sends the order to the server. When there is no activity or no network it undoes the
     * disabling done in onClick and shows the no-network dialog.
     */
    final void submitOrder() {
        if (getActivity() == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
            // Restores the state that onClick changed before placeOrder, so the user can try
            // again.
            placeOrderButton.setText("PLACE ORDER");
            placeOrderButton.setEnabled(true);
            applyDiscountView.setClickable(true);
            showDeliveryTimeView.setClickable(true);
            if (getActivity() != null) {
                ((Checkout) getActivity()).setPlacingOrder(false);
            }
            showNoNetworkDialog();
        } else {
            try {
                // A logged-out user finishes the activity instead of submitting.
                if (!UserDetailObject.getInstance(getActivity()).isUserLoggedIn()) {
                    getActivity().finish();
                    Toast.makeText(getActivity(), "User not Logged in", Toast.LENGTH_SHORT).show();
                } else {
                    // The cart JSON, address id and current promoCode are sent together; an empty
                    // promoCode means no coupon.
                    String jsonData = cartManager.toJson();
                    String addressId = selectedAddressId.toString();

                    // call web service only if network is available
                    SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class,
                            "https://www.shop.example/mobile/", getActivity());
                    // The reply goes asynchronously to PlaceOrderCallback.
                    service.placeOrderDetails(jsonData, addressId, promoCode,
                            new PlaceOrderCallback(this));
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Dialog for a lost connection; its settings button and cancel listener each get the dialog so
     * they can dismiss it.
     */
    public void showNoNetworkDialog() {

        // Returns quietly when detached or finishing, because a dialog needs a live activity
        // window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_network_landing);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = AppUtils.getContentWidth(getActivity());
        wmlp.height = (WindowManager.LayoutParams.WRAP_CONTENT);
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wmlp);

        // custom background color
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        // Alpha 40 of 255 gives a light dark tint behind the dialog content.
        dialogColor.setAlpha(40);
        dialog.getWindow().setBackgroundDrawable(dialogColor);
        dialog.show();
        // The cancel listener is set after show(), which is fine because cancellation only comes
        // from later user input.
        dialog.setOnCancelListener(new CheckoutDialogCancelListener(this, dialog));

        ImageView networkDialogImage = (ImageView) dialog.findViewById(R.id.error_network_image);

        // SRC_ATOP tints only the drawable's opaque pixels with the given colour. The drawable may
        // be shared with other users of the same resource unless mutated, so the tint can show
        // elsewhere.
        networkDialogImage.getDrawable().setColorFilter(getResources().getColor(
                R.color.spoonjoy_orange_design),
                PorterDuff.Mode.SRC_ATOP);

        Button settingsButton = (Button) dialog.findViewById(R.id.open_settings);
        settingsButton.setOnClickListener(new SettingsClickListener(this, dialog));

    }

    /**
     * Replaces the screen with an error overlay: both view trees are disabled, every animated
     * panel is hidden, and the go-back button leads to Home.
     */
    public void showErrorState(final String message) {

        setChildrenEnabled(itemListScroll, false);
        setChildrenEnabled((ViewGroup) parentFrameLayout, false);
        // An empty list hides all animated panels, leaving only the overlay in view.
        setVisibleViews(new ArrayList<Integer>());
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setAlpha(0.96f);
        errorText.setText(message);
        // Cleared on the host after the overlay is shown, so the activity no longer treats an
        // order as in progress.
        errorGoBackButton.setOnClickListener(new GoHomeClickListener(this));

        ((Checkout) getActivity()).setPlacingOrder(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens Home and closes this activity.
     */
    public void goHome() {
        Intent intent = new Intent(getActivity(), Home.class);
        // CLEAR_TOP removes the activities above an existing Home instance; NEW_TASK starts it in
        // a new task when none fits.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Views whose id is in visibleIds become VISIBLE; every other animated view becomes INVISIBLE, so it
     * keeps its layout space. An empty list hides them all.
     */
    void setVisibleViews(List<Integer> visibleIds) {
        for (View view : animatedViews) {
            if (visibleIds.contains(view.getId())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rebuilds the screen from the cart state. It picks the empty or filled layout, reloads the
     * calendar summary for this type, rebinds the adapter, requests slots once, and reapplies any
     * chosen slot.
     */
    public void refreshCart() {

        ArrayList<Integer> animArray = new ArrayList<Integer>();

        // Empty cart: shows only the no-item message and go-back button and hides every animated
        // panel.
        if (cartManager.getProductCount() == 0) {
            noItemLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            noItemText.setVisibility(View.VISIBLE);
            goBackButton.setVisibility(View.VISIBLE);
            itemList.setVisibility(View.INVISIBLE);
            viewBorder.setVisibility(View.INVISIBLE);
            // The root view; getView() is still null while onCreateView runs this.
            ((View) parentFrameLayout.getParent()).setBackgroundColor(getResources().getColor(R.color.light_white));
            setVisibleViews(animArray);
        } else {
            errorLayout.setVisibility(View.GONE);
            noItemLayout.setVisibility(View.GONE);
            noItemText.setVisibility(View.GONE);
            goBackButton.setVisibility(View.GONE);
            itemList.setVisibility(View.VISIBLE);
            viewBorder.setVisibility(View.VISIBLE);
            // Filled cart: the place-order bar, the cart total and exactly one of the two
            // delivery-time views stay visible; all other animated views are hidden.
            animArray.add(placeOrderLayout.getId());

            // Before a slot is chosen the select prompt is shown; afterwards the view showing the
            // chosen time replaces it.
            if (selectedSlot == null) {
                animArray.add(selectDeliveryTimeView.getId());
            } else {
                animArray.add(showDeliveryTimeView.getId());
            }
            animArray.add(cartTotalLayout.getId());
            setVisibleViews(animArray);
        }

        // onDemandType must be non-null here, or getId throws.
        OnDemandCalendarSummary calendarSummary = OnDemandDataHelper.loadCalendarSummary(getActivity(), onDemandType.getId());

        // Without a saved summary nothing can be shown, so the activity closes and the rest of the
        // refresh is skipped.
        if (calendarSummary == null) {
            getActivity().finish();
            return;
        }

        Calendar cal = calendarSummary.calendar;
        int dayCount = calendarSummary.dayCount;
        // The product map from onAttach is replaced by the summary's map; totals and the adapter
        // use this one from here on.
        cartItems = calendarSummary.productsByCalendarId;

        updateDateLabel(dayCount, cal);
        cartAdapter = new CartAdapter(this, cartItems);
        itemList.setAdapter(cartAdapter);

        // deliverySlots is created empty in onCreateView, so the slot request is made on the first
        // refresh and again only while the list stays empty.
        if (deliverySlots != null && deliverySlots.isEmpty()) {
            loadCheckoutSlots();
        }
        // Reapplies the slot id at the saved position, so the cart time and button look stay in
        // step after the cart changes.
        if (slotIds != null && selectedSlotPosition != -1) {
            updateCheckoutButton(slotIds[selectedSlotPosition]);
        }
    }

    /**
     * Builds the header date: Today or Tomorrow for day counts 0 and 1, otherwise the weekday
     * name, then the padded day, its suffix and the short month.
     */
    public void updateDateLabel(int dayCount, Calendar calendarDate) {

        // The dd pattern pads to two digits, so the 3rd is built from 03, parsed to 3, and gets
        // the rd suffix, giving 03rd.
        SimpleDateFormat simpleDate = new SimpleDateFormat("dd");
        SimpleDateFormat simpleDay = new SimpleDateFormat("MMM");
        String checkoutDateValue = simpleDate.format(calendarDate.getTime());
        String checkoutMonth = simpleDay.format(calendarDate.getTime());

        String displayDate = null;

        // For example, a dayCount of 1 on the 22nd of March gives Tomorrow, 22nd Mar in the
        // default locale.
        if (dayCount == 0) {
            displayDate = "Today, " + checkoutDateValue + getDaySuffix(Integer.parseInt(checkoutDateValue))
                    + " " + checkoutMonth;
        } else if (dayCount == 1) {
            displayDate = "Tomorrow, " + checkoutDateValue + getDaySuffix(Integer.parseInt(checkoutDateValue))
                    + " " + checkoutMonth;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
            String checkoutDay = dateFormat.format(calendarDate.getTime());
            displayDate = checkoutDay + ", " + checkoutDateValue + getDaySuffix(Integer.parseInt(checkoutDateValue))
                    + " " + checkoutMonth;
        }
        checkoutDate.setText(displayDate);
    }

    /**
     * Returns the English ordinal suffix for a day number.
     */
    public static String getDaySuffix(int dayValue) {

        String dayNumberSuffix = null;
        // Index is the last digit: 0 and 4 to 9 take th, 1 st, 2 nd, 3 rd.
        String[] suffix = {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};

        // 11, 12 and 13 are tested on the last two digits first, so 12 gives th, not nd.
        switch (dayValue % 100) {
            case 11:
            case 12:
            case 13:
                dayNumberSuffix = "th";
                break;

            default:
                // Example: 22 % 10 = 2 gives nd; 31 % 10 = 1 gives st.
                dayNumberSuffix = suffix[dayValue % 10];
        }
        return dayNumberSuffix;
    }

    /**
     * Changes one product's quantity by one, logs the matching tracking event, and then refreshes
     * the list, counts and either the coupon or the plain total.
     */
    public void updateItemQuantity(boolean add, String pId, int quantity, String productName) {
        if (add) {
            try {
                ((Checkout) getActivity()).trackEvent("Action Add quantity",
                        new JSONObject().put("product_name", productName));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cartManager.addProduct(pId);
        } else {

            try {
                ((Checkout) getActivity()).trackEvent("Action Reduce quantity",
                        new JSONObject().put("product_name", productName));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // After removing one unit, a findProduct that returns null means that was the last
            // unit, so a delete event is also tracked.
            cartManager.removeOneProduct(pId);
            if (cartManager.findProduct(pId) == null)
                try {
                    ((Checkout) getActivity()).trackEvent("Action Delete from Cart", new JSONObject()
                            .put("product_name", productName));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        cartAdapter.refresh();
        refreshCart();
        updateCartCount();
        // An applied coupon is revalidated against the new cart, since its discount can depend on
        // the total; without one the total is simply recomputed.
        if (couponApplied) {
            applyPromoCode();
        } else {
            refreshTotal();
        }
    }

    /**
     * Validates promoCode against the current cart, dropping any earlier request so only the
     * newest reply is handled.
     */
    public void applyPromoCode() {

        // Each earlier callback is cancelled and removed through the iterator, which avoids a
        // ConcurrentModificationException while the list is modified.
        Iterator<CancellableCallback<RetrofitResponse<CouponResponse>>> itr = pendingCallbacks.iterator();

        while (itr.hasNext()) {
            CancellableCallback<RetrofitResponse<CouponResponse>> callback = itr.next();
            callback.cancel();
            itr.remove();
        }

        // Registered before the request is sent, so a later call can cancel it even if no reply
        // has arrived.
        CouponValidateCallback callback = new CouponValidateCallback(this);
        pendingCallbacks.add(callback);

        // Hides all coupon labels and shows the spinner while the request runs; the callback sets
        // the final state.
        couponAppliedCheck.setVisibility(View.GONE);
        couponAppliedText.setVisibility(View.GONE);
        applyDiscountText.setVisibility(View.GONE);

        couponProgress.setVisibility(View.VISIBLE);

        String cartData = cartManager.toJson();
        SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class,
                "https://www.shop.example/mobile/", context);
        // Sends the cart JSON, code, current total and on-demand type id; onDemandType must be
        // non-null.
        service.validatePromoCode(cartData, promoCode, cartManager.getTotalPrice(cartItems), onDemandType.getId(), callback);

    }

    /**
     * Shows the total unit count across all products, not the number of distinct products.
     */
    public void updateCartCount() {
        cartItemsCount.setText(String.valueOf(cartManager.getTotalQuantity()));
    }

    /**
     * Recomputes the undiscounted total for cartItems, stores it in couponTotal and shows it as
     * the main amount.
     */
    public void refreshTotal() {
        couponTotal = cartManager.getTotalPrice(cartItems);
        cartTotalAmount.setText(String.valueOf(couponTotal));
    }

    /**
     * Stores the slot id as the cart's delivery time and styles the place-order button: the
     * checkout drawable when the id is positive, grey otherwise.
     */
    void updateCheckoutButton(int slotId) {
        try {
            // The id is stored as text; the place-order check later reads it back through getTime.
            cartManager.setTime(String.valueOf(slotId));
            if (slotId > 0) {
                // setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    placeOrderButton.setBackground(getActivity().getResources()
                            .getDrawable(R.drawable.place_order_checkout_background));
                } else {
                    placeOrderButton.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.place_order_checkout_background));
                }
            } else {
                // Ids of zero or less get a flat grey background; this changes only the look, not
                // whether the button is enabled.
                placeOrderButton.setBackgroundColor(Color.parseColor("#999999"));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
