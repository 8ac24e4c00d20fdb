/*
 * Binds orders from the shared order store into history rows, recycling inflated views through a
 * holder that caches each child view. Each row shows type, date, time slot and item count. It then
 * shows either a single total, when the order status is 2 or 3, or a payment breakdown of total,
 * prepaid and due, chosen by which amounts are null. It also shows the delivery person, updates
 * delivery status through a controller built for each row, and styles the text by status. Tapping
 * the meta-data area reports the position to the OrderSelectionListener, and updateOrders pushes
 * new data into the store and redraws.
 */
package com.obdarex.spoonjoy.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdarex.spoonjoy.app.R;
import com.obdarex.spoonjoy.app.objects.DeliveryBoyDetails;
import com.obdarex.spoonjoy.app.objects.Order;
import com.obdarex.spoonjoy.app.objects.OrderDeliveryStatusController;
import com.obdarex.spoonjoy.app.objects.PaymentDetails;
import com.obdarex.spoonjoy.app.objects.SharedOrderData;
import com.obdarex.spoonjoy.app.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

public class OrderHistoryAdapter extends ArrayAdapter {
    /**
     * The row count comes from the list given to the constructor, while getOrder reads this
     * singleton's order history list, so both must hold the same orders at the same positions.
     */
    SharedOrderData sharedOrderData;

    /**
     * Replaced on every getView call with a controller wrapping that row's delivery update layout,
     * so it only refers to the most recently bound row.
     */
    OrderDeliveryStatusController deliveryController;

    final Activity activity;

    /**
     * Receives the position of a tapped row through OrderItemClickListener.
     */
    OrderSelectionListener listener;

    /**
     * Returns the order from the shared store, so callers of getItem see the same order that the
     * row displays.
     */
    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public OrderHistoryAdapter(Activity activity, List<Order> orders, OrderSelectionListener listener) {
        super(activity, R.layout.item_orders_list, orders);
        this.activity = activity;
        this.listener = listener;
        this.sharedOrderData = SharedOrderData.getInstance();
    }

    public Order getOrder(int position) {
        return sharedOrderData.getOrderHistoryList().get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // Views are inflated and cached only for a new row; a recycled row reuses the holder
        // stored in its tag, so every branch below must set each view's text and visibility
        // explicitly.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflating with a null parent means the root's XML layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.item_orders_list, null);
            holder = new OrderViewHolder();

            holder.typeText = (TextView) convertView.findViewById(R.id.text_order_type);
            holder.dateText = (TextView) convertView.findViewById(R.id.text_order_date);
            holder.timeSlotText = (TextView) convertView.findViewById(R.id.text_order_time_slot);
            holder.itemsCountText = (TextView) convertView.findViewById(R.id.text_order_items_count);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.text_order_total_price);
            holder.metaDataLayout = (RelativeLayout) convertView.findViewById(R.id.order_meta_data);
            holder.totalLayout = (LinearLayout) convertView.findViewById(R.id.layout_payment_total);
            holder.minusLayout = (LinearLayout) convertView.findViewById(R.id.layout_payment_minus);
            holder.prepaidLayout = (LinearLayout) convertView.findViewById(R.id.layout_payment_prepaid);
            holder.equalLayout = (LinearLayout) convertView.findViewById(R.id.layout_payment_equal);
            holder.dueLayout = (LinearLayout) convertView.findViewById(R.id.layout_payment_due);
            holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.layout_payment_details);

            holder.deliveryBoyLayout = (LinearLayout) convertView.findViewById(R.id.layout_delivery_boy);
            holder.deliveryUpdateLayout = (LinearLayout) convertView.findViewById(R.id.order_delivery_update_layout);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // Built anew for each binding, so that it drives this row's delivery update layout rather
        // than a previous row's.
        deliveryController = new OrderDeliveryStatusController(activity, holder.deliveryUpdateLayout, true);

        Order order = getOrder(position);
        // getOnDemandType and getSelectedTime must be non-null because they are upper-cased
        // directly.
        holder.typeText.setText(order.getOnDemandType().toUpperCase());
        holder.dateText.setText(order.getOrderDate());
        holder.timeSlotText.setText(order.getSelectedTime().toUpperCase());
        int itemsCount = order.getItemsCount();

        // The listener captures the position, so a recycled row gets a fresh listener for its new
        // position.
        holder.metaDataLayout.setOnClickListener(new OrderItemClickListener(this, position));

        // Status 2 or 3 gives a compact row: the count gets a trailing comma and is followed by
        // the single total price, and the payment breakdown is hidden. For example, 3 items with a
        // total of 250 read '3 items, ' then 'Rs. 250'.
        if (Arrays.asList(2, 3).contains(order.getDeliveryStatus().getOrderStatus())) {
            holder.itemsCountText.setText(
                    itemsCount <= 1 ? itemsCount + " item, " : itemsCount + " items, ");
            holder.detailsLayout.setVisibility(View.GONE);
            holder.totalPriceText.setText("Rs. " + order.getTotalAmount());
            holder.totalPriceText.setVisibility(View.VISIBLE);
        } else {
            // Other statuses drop the comma and show the payment breakdown instead of the total
            // price. One item reads '1 item', and zero also reads '0 item' because the test is <=
            // 1.
            holder.itemsCountText.setText(itemsCount <= 1 ? itemsCount + " item" : itemsCount + " items");

            holder.detailsLayout.setVisibility(View.VISIBLE);
            holder.totalPriceText.setVisibility(View.GONE);

            PaymentDetails paymentDetails = order.getPaymentDetails();
            // The rows shown depend on which of prepaid and due is null. With no prepaid amount
            // only due shows, with no due amount only prepaid shows, and with both present the
            // line reads total minus prepaid equals due.
            if (paymentDetails.getPrepaid() == null) {
                // no prepaid amount
                holder.totalLayout.setVisibility(View.GONE);
                holder.minusLayout.setVisibility(View.GONE);
                holder.equalLayout.setVisibility(View.GONE);
                holder.prepaidLayout.setVisibility(View.GONE);
                holder.dueLayout.setVisibility(View.VISIBLE);

                ((TextView) holder.dueLayout.findViewById(R.id.text_payment_due_label))
                        .setText(paymentDetails.getDue().getDisplayText());
                ((TextView) holder.dueLayout.findViewById(R.id.text_payment_due_amount))
                        .setText("Rs. " + paymentDetails.getDue().getAmount());
            } else if (paymentDetails.getDue() == null) {
                // no due amount
                holder.totalLayout.setVisibility(View.GONE);
                holder.minusLayout.setVisibility(View.GONE);
                holder.equalLayout.setVisibility(View.GONE);
                holder.dueLayout.setVisibility(View.GONE);
                holder.prepaidLayout.setVisibility(View.VISIBLE);

                ((TextView) holder.prepaidLayout.findViewById(R.id.text_payment_prepaid_label))
                        .setText(paymentDetails.getPrepaid().getDisplayText());
                ((TextView) holder.prepaidLayout.findViewById(R.id.text_payment_prepaid_amount))
                        .setText("Rs. " + paymentDetails.getPrepaid().getAmount());
            } else {
                // Both amounts are present, so all five parts show and getTotal must be non-null
                // here.
                holder.totalLayout.setVisibility(View.VISIBLE);
                holder.minusLayout.setVisibility(View.VISIBLE);
                holder.equalLayout.setVisibility(View.VISIBLE);
                holder.dueLayout.setVisibility(View.VISIBLE);
                holder.prepaidLayout.setVisibility(View.VISIBLE);

                ((TextView) holder.prepaidLayout.findViewById(R.id.text_payment_prepaid_label))
                        .setText(paymentDetails.getPrepaid().getDisplayText());
                ((TextView) holder.prepaidLayout.findViewById(R.id.text_payment_prepaid_amount))
                        .setText("Rs. " + paymentDetails.getPrepaid().getAmount());

                ((TextView) holder.totalLayout.findViewById(R.id.text_payment_total_label))
                        .setText(paymentDetails.getTotal().getDisplayText());
                ((TextView) holder.totalLayout.findViewById(R.id.text_payment_total_amount))
                        .setText("Rs. " + paymentDetails.getTotal().getAmount());

                ((TextView) holder.dueLayout.findViewById(R.id.text_payment_due_label))
                        .setText(paymentDetails.getDue().getDisplayText());
                ((TextView) holder.dueLayout.findViewById(R.id.text_payment_due_amount))
                        .setText("Rs. " + paymentDetails.getDue().getAmount());
            }
        }
        DeliveryBoyDetails deliveryBoyDetails = order.getDeliveryBoyDetails();
        // The delivery person appears only when details exist and the status is neither 2 nor 3.
        // Otherwise the layout is hidden, which also clears a recycled row that showed one.
        if (deliveryBoyDetails != null && !Arrays.asList(2, 3).contains(order.getDeliveryStatus().getOrderStatus())) {
            holder.deliveryBoyLayout.setVisibility(View.VISIBLE);
            ((TextView) holder.deliveryBoyLayout.findViewById(R.id.txt_delivery_boy_name)).setText(deliveryBoyDetails.getName());
            // Loads the photo through the shared Universal Image Loader instance into this row's
            // image view, with options built by AppUtils from the account drawable.
            ImageLoader.getInstance().displayImage(deliveryBoyDetails.getImageUrl(), (ImageView) holder.deliveryBoyLayout.findViewById(R.id.img_delivery_boy_pic)
                    , AppUtils.buildImageOptions(R.drawable.account));

            // The call listener gets this row's details and replaces any listener left on a
            // recycled row.
            holder.deliveryBoyLayout.findViewById(R.id.layout_delivery_boy_call).setOnClickListener(new DeliveryBoyCallClickListener(this, deliveryBoyDetails));
        } else {
            holder.deliveryBoyLayout.setVisibility(View.GONE);
        }
        // update the order item status
        if (order.getDeliveryStatus() != null) {
            // Updates the status display through the controller built above for this row's layout.
            deliveryController.updateOrderDeliveryStatus(order.getDeliveryStatus());
        }

        // set text styles by order status
        if (order.getDeliveryStatus().getOrderStatus() == 2 || order.getDeliveryStatus().getOrderStatus() == 3) {
            holder.typeText.setTextAppearance(getContext(), R.style.DeliveryText1);
            holder.dateText.setTextAppearance(getContext(), R.style.DeliveryText2);
            holder.timeSlotText.setTextAppearance(getContext(), R.style.DeliveryText2);
            holder.itemsCountText.setTextAppearance(getContext(), R.style.DeliveryText3);
        } else {
            holder.typeText.setTextAppearance(getContext(), R.style.TitleText_text_light_black);
            holder.dateText.setTextAppearance(getContext(), R.style.DeliveryText4);
            holder.timeSlotText.setTextAppearance(getContext(), R.style.DeliveryText4);
            holder.itemsCountText.setTextAppearance(getContext(), R.style.BodyText_grey);
        }


        return convertView;
    }

    /**
     * Passes the new orders to the shared store; notifyDataSetChanged then makes the list rebind
     * its visible rows, which read from that store.
     */
    public void updateOrders(List<Order> updatedOrders) {
        sharedOrderData.updateItemsInfo(updatedOrders);
        notifyDataSetChanged();
    }
}
