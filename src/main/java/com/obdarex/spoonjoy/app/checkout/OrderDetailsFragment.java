package com.obdarex.spoonjoy.app.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.activities.Orders;
import com.obdarex.spoonjoy.app.objects.Address;
import com.obdarex.spoonjoy.app.objects.DeliveryStatusEnum;
import com.obdarex.spoonjoy.app.objects.Order;
import com.obdarex.spoonjoy.app.objects.OrderDeliveryStatusController;
import com.obdarex.spoonjoy.app.objects.OrderedItem;
import com.obdarex.spoonjoy.app.objects.SharedOrderData;
import com.obdarex.spoonjoy.app.retrofit.ApiClientFactory;
import com.obdarex.spoonjoy.app.retrofit.SpoonJoyService;
import com.obdarex.spoonjoy.app.utils.AppUtils;

import java.math.BigInteger;

import retrofit.Callback;

public class OrderDetailsFragment extends LoadingDisplayFragment {

    TextView categoryText;
    TextView dateText;
    TextView itemsCountText;
    TextView totalAmountText;
    TextView actionsText;
    TextView deliveryAddressText;
    TextView addressTypeIcon;
    TextView addressTypeText;
    TextView totalLabel;
    TextView totalText;
    TextView totalItemsText;
    LayoutInflater inflater;
    LinearLayout orderedItemsContainer;
    LinearLayout deliveryUpdaterLayout;
    ScrollView detailsScrollView;
    Order order;
    BigInteger cancellationPhoneNumber;
    int orderId;
    Button cancelOrderButton;
    OrderDeliveryStatusController statusController;
    DeliveryStatusEnum deliveryStatus;
    SharedOrderData sharedOrderData;

    public OrderDetailsFragment() {
        // Required empty public constructor
    }

    public static OrderDetailsFragment newInstance() {
        return new OrderDetailsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getInt("order_id");
        }
        sharedOrderData = SharedOrderData.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        getActivity().getActionBar().setTitle("ORDER DETAILS");
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_order_details, container, false);

        categoryText = (TextView) v.findViewById(R.id.order_category_text);
        dateText = (TextView) v.findViewById(R.id.order_date_text);
        itemsCountText = (TextView) v.findViewById(R.id.order_items_count_text);
        totalAmountText = (TextView) v.findViewById(R.id.order_total_amount_text);
        actionsText = (TextView) v.findViewById(R.id.order_actions);
        deliveryAddressText = (TextView) v.findViewById(R.id.order_delivery_address);
        addressTypeIcon = (TextView) v.findViewById(R.id.order_address_type);
        addressTypeText = (TextView) v.findViewById(R.id.order_txt_address_type);
        deliveryUpdaterLayout = (LinearLayout) v.findViewById(R.id.order_delivery_updater);
        statusController = new OrderDeliveryStatusController(context, deliveryUpdaterLayout, false);
        cancelOrderButton = (Button) v.findViewById(R.id.order_cancel_order);
        orderedItemsContainer = (LinearLayout) v.findViewById(R.id.ordered_items_container);
        detailsScrollView = (ScrollView) v.findViewById(R.id.order_details_scrollview);
        totalLabel = (TextView) v.findViewById(R.id.order_total_label);
        totalText = (TextView) v.findViewById(R.id.order_total_text);
        totalItemsText = (TextView) v.findViewById(R.id.order_total_items);

        loadOrderDetails();
        return v;
    }

    public int getOrderId(){
        return orderId;
    }

    public void loadOrderDetails() {
        messageListener.showLoading("Fetching Order Details ...");
        SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class, "https://www.mealservice.example/mobile/", context);
        Callback callback = new OrderDetailsCallback(this);
        service.getOrderDetails(orderId, callback);
    }

    public void showOrderDetails(Order order) {
        categoryText.setText(order.getOnDemandType().toUpperCase() + ", ");
        dateText.setText(order.getOrderDate());

        itemsCountText.setText(Orders.formatItemCount(order.getItemsCount()) + ", ");
        totalAmountText.setText("Total Rs." + order.getTotalAmount());

        statusController.updateOrderDeliveryStatus(order.getDeliveryStatus());
        updateDeliveryStatus(order);

        showDeliveryAddress(order.getDeliveryAddress());

        totalLabel.setText("Total Rs.");
        totalText.setText(String.valueOf(order.getTotalAmount()));
        totalItemsText.setText(Orders.formatItemCount(order.getItemsCount()));

        if(orderedItemsContainer.getChildCount() == 0){
            addOrderedItems(order);
        }

        cancelOrderButton.setOnClickListener(new OrderClickListener(this, order));
    }

    void updateDeliveryStatus(Order order){
        switch (order.getDeliveryStatus().getOrderStatus()) {
            case 1:
                deliveryStatus = DeliveryStatusEnum.ORDERED;
                break;
            case 5:
                deliveryStatus = DeliveryStatusEnum.IN_DISPATCH;
                break;
            case 4:
                deliveryStatus = DeliveryStatusEnum.DISPATCHED;
                break;
            case 3:
                cancelOrderButton.setVisibility(View.GONE);
                deliveryStatus = DeliveryStatusEnum.CANCELLED;
                break;
            case 2:
                cancelOrderButton.setVisibility(View.GONE);
                deliveryStatus = DeliveryStatusEnum.DELIVERED;
                break;
        }
    }

    void addOrderedItems(Order order){
        LinearLayout itemsContainer = orderedItemsContainer;
        for (OrderedItem orderedItem : order.getOrderedItems()) {

            RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.order_each_item, null, true);
            ImageView dishTypeIcon = (ImageView) itemLayout.findViewById(R.id.order_item_dish_type);
            TextView itemName = (TextView) itemLayout.findViewById(R.id.order_item_checkout_item_name);
            TextView itemPrice = (TextView) itemLayout.findViewById(R.id.order_item_checkout_item_each_price);
            TextView itemTotal = (TextView) itemLayout.findViewById(R.id.order_item_checkout_item_total);
            TextView itemsCount = (TextView) itemLayout.findViewById(R.id.order_item_items_count);

            if (orderedItem.getIsVeg()) {
                dishTypeIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.veg_indicator));
            } else {
                dishTypeIcon.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.non_veg_indicator));
            }
            itemName.setText(orderedItem.getName());
            itemPrice.setText("Rs." + orderedItem.getPrice() + " x " + orderedItem.getQuantity() + " = ");
            itemTotal.setText("Rs." + (orderedItem.getPrice().intValue() * orderedItem.getQuantity().intValue()));
            itemsCount.setText(Orders.formatItemCount(orderedItem.getQuantity()));

            itemsContainer.addView(itemLayout);
        }
    }

    void showDeliveryAddress(Address deliveryAddress){
        String buildingName = "" ;
        if (deliveryAddress.getTypeId() == 1) {
            addressTypeText.setText("OFFICE");
            addressTypeIcon.setText(""+(char)Integer.parseInt("f1c1", 16));
        }else{
            addressTypeText.setText("HOME");
            addressTypeIcon.setText(""+(char)Integer.parseInt("f036", 16));
        }

        if (deliveryAddress.getTypeId() == 1) {
            buildingName += ((deliveryAddress.getCompany() != null && deliveryAddress.getCompany().length() != 0)? deliveryAddress.getCompany() + ", ":"");
            buildingName += ((deliveryAddress.getFloor() != null && deliveryAddress.getFloor().length() != 0)? deliveryAddress.getFloor() + ", ":"");
        } else {
            buildingName += ((deliveryAddress.getFlatNo() != null && deliveryAddress.getFlatNo().length() != 0)? deliveryAddress.getFlatNo() + ", ":"");
        }

        buildingName += ((deliveryAddress.getBuildingName() != null && deliveryAddress.getBuildingName().length() != 0)? deliveryAddress.getBuildingName() + ", ":"");
        buildingName += deliveryAddress.getAddressLine();
        buildingName += ((deliveryAddress.getArea() != null &&  deliveryAddress.getArea().length() !=  0)? ", " + deliveryAddress.getArea():"");
        buildingName += ((deliveryAddress.getCity() != null &&  deliveryAddress.getCity().length() !=  0)? ", " + deliveryAddress.getCity():"");
        buildingName += ((deliveryAddress.getLandmark() != null &&  deliveryAddress.getLandmark().length() !=  0)? ", " + deliveryAddress.getLandmark():"");

        if (buildingName != null && buildingName.length() > 0) {
            deliveryAddressText.setText(buildingName.replaceAll("(\\r|\\n|\\t)", ""));
        } else {
            deliveryAddressText.setText("No Delivery Address Found");
        }

    }

    public void showCancellationDialog(Order order){
        final Dialog cancellationDialog = new Dialog(getActivity());
        cancellationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancellationDialog.setContentView(R.layout.order_cancellation_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(cancellationDialog.getWindow()
                .getAttributes());
        lp.width = AppUtils.getContentWidth(getActivity());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        cancellationDialog.getWindow().setAttributes(lp);
        ColorDrawable dialogColor = new ColorDrawable(Color.BLACK);
        dialogColor.setAlpha(40);
        cancellationDialog.getWindow().setBackgroundDrawable(dialogColor);
        cancellationDialog.show();
        cancellationDialog.setOnCancelListener(new DialogCancelListener(this, cancellationDialog));

        TextView cancellationText = (TextView)cancellationDialog.findViewById(R.id.order_cancellation_text);

        TextView cancelCategoryText = (TextView)cancellationDialog.findViewById(R.id.order_cancel_category_text);
        TextView cancelDateText = (TextView)cancellationDialog.findViewById(R.id.order_cancel_date_text);
        TextView cancelItemsCountText = (TextView)cancellationDialog.findViewById(R.id.order_cancel_items_count_text);
        TextView cancelTotalAmountText = (TextView)cancellationDialog.findViewById(R.id.order_cancel_total_amount_text);

        TextView cancelCancelText = (TextView)cancellationDialog.findViewById(R.id.order_cancel_cancel_text);
        TextView cancelCallUsText = (TextView)cancellationDialog.findViewById(R.id.order_cancel_call_us_text);
        TextView cancelCallUsIcon = (TextView)cancellationDialog.findViewById(R.id.order_cancel_call_us_icon);

        cancelCategoryText.setText(order.getOnDemandType().toUpperCase() + ", ");
        cancelDateText.setText(order.getOrderDate());

        cancelItemsCountText.setText("Order includes " + Orders.formatItemCount(order.getItemsCount()) + ", ");
        cancelTotalAmountText.setText("Total Rs." + order.getTotalAmount());
        Button goBack = (Button)cancellationDialog.findViewById(R.id.order_cancel_go_back);
        goBack.setOnClickListener(new DialogDismissListener(this, cancellationDialog));

        LinearLayout cancelAction = (LinearLayout)cancellationDialog.findViewById(R.id.order_cancel_action);
        LinearLayout cancelActionDialog = (LinearLayout)cancellationDialog.findViewById(R.id.order_cancel_action_dialog);
        cancelActionDialog.setVisibility(View.VISIBLE);

        LinearLayout cancellingOrderLayout = (LinearLayout)cancellationDialog.findViewById(R.id.cancelling_order);
        cancellingOrderLayout.setVisibility(View.GONE);
        switch (deliveryStatus){
            case ORDERED: cancellationText.setText("Do you want to Cancel this Order?");
                cancelCancelText.setVisibility(View.VISIBLE);cancelCallUsText.setVisibility(View.GONE);
                cancelCallUsIcon.setVisibility(View.GONE);
                cancelAction.setOnClickListener(new ToggleLayoutClickListener(this, cancelActionDialog, cancellingOrderLayout, cancellationDialog));
                break;
            case IN_DISPATCH:
            case DISPATCHED: cancelCancelText.setVisibility(View.GONE);
                cancelCallUsText.setVisibility(View.VISIBLE);
                cancelCallUsIcon.setVisibility(View.VISIBLE);
                if(deliveryStatus == DeliveryStatusEnum.IN_DISPATCH){
                    cancellationText.setText("Your order is under processing.\n Please call us to cancel the order");
                }else{
                    cancellationText.setText("We have already dispatched your order.\n Please call us to cancel the order");
                }
                cancelAction.setOnClickListener(new DialPhoneClickListener(this, cancellationDialog));
                break;
        }
    }

    public void cancelOrder2(Dialog cancellationDialog){
        SpoonJoyService service = ApiClientFactory.createService(SpoonJoyService.class, "https://www.mealservice.example/mobile/", getActivity());
        Callback callback = new CancelOrderCallback(this, cancellationDialog);
        service.cancelOrder(orderId, callback);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void perform() {
        super.perform();
        loadingCallback.hideError();
        loadOrderDetails();
    }
}
