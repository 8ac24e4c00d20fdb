/*
 * Gson binding for one order as the server sends it: each annotated field reads the snake_case
 * JSON key named in its @SerializedName, and nested objects (payment, delivery status, delivery
 * person, address, items) bind to their own types. The class holds no logic. SharedOrderData keys
 * its position map by getOrderId(), sorts orders into its active set by the delivery status, and
 * replaces that status in place through setDeliveryStatus.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Order {

    /**
     * Boxed, so a missing key leaves it null; SharedOrderData uses it as its position-map key, so
     * two orders with the same id share one entry.
     */
    @Expose
    @SerializedName("order_id")
    private Integer orderId;
    @Expose
    @SerializedName("on_demand_type")
    private String onDemandType;
    @Expose
    @SerializedName("on_demand_type_id")
    private Integer onDemandTypeId;
    @Expose
    @SerializedName("order_date")
    private String orderDate;
    /**
     * Sent separately from orderedItems; nothing here keeps this count equal to the list size.
     */
    @Expose
    @SerializedName("items_count")
    private Integer itemsCount;
    /**
     * A missing key leaves this Integer null, and unboxing that null into an int throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("total_amount")
    private Integer totalAmount;
    @Expose
    @SerializedName("selected_time")
    private String selectedTime;
    @Expose
    @SerializedName("payment_details")
    private PaymentDetails paymentDetails;
    /**
     * SharedOrderData.updateItemsInfo calls getOrderStatus() on this to place the order in or out
     * of the active set, so it must be non-null for every order passed there.
     */
    @Expose
    @SerializedName("delivery_status")
    private DeliveryStatus deliveryStatus;
    @Expose
    @SerializedName("delivery_boy_details")
    private DeliveryBoyDetails deliveryBoyDetails;
    @Expose
    @SerializedName("delivery_address")
    private Address deliveryAddress;
    /**
     * Starts as an empty list, so JSON without ordered_items still yields an empty list; an
     * explicit null in the JSON, or null passed to the setter, replaces it.
     */
    @Expose
    @SerializedName("ordered_items")
    private List<OrderedItem> orderedItems = new ArrayList<OrderedItem>();

    /**
     * 
     * @return
     *     The orderId
     */
    public Integer getOrderId() {
        return orderId;
    }

    /**
     * 
     * @param orderId
     *     The order_id
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * 
     * @return
     *     The onDemandType
     */
    public String getOnDemandType() {
        return onDemandType;
    }

    /**
     * 
     * @param onDemandType
     *     The on_demand_type
     */
    public void setOnDemandType(String onDemandType) {
        this.onDemandType = onDemandType;
    }

    /**
     * 
     * @return
     *     The onDemandTypeId
     */
    public Integer getOnDemandTypeId() {
        return onDemandTypeId;
    }

    /**
     * 
     * @param onDemandTypeId
     *     The on_demand_type_id
     */
    public void setOnDemandTypeId(Integer onDemandTypeId) {
        this.onDemandTypeId = onDemandTypeId;
    }

    /**
     * 
     * @return
     *     The orderDate
     */
    public String getOrderDate() {
        return orderDate;
    }

    /**
     * 
     * @param orderDate
     *     The order_date
     */
    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * 
     * @return
     *     The itemsCount
     */
    public Integer getItemsCount() {
        return itemsCount;
    }

    /**
     * 
     * @param itemsCount
     *     The items_count
     */
    public void setItemsCount(Integer itemsCount) {
        this.itemsCount = itemsCount;
    }

    /**
     * 
     * @return
     *     The totalAmount
     */
    public Integer getTotalAmount() {
        return totalAmount;
    }

    /**
     * 
     * @param totalAmount
     *     The total_amount
     */
    public void setTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * 
     * @return
     *     The selectedTime
     */
    public String getSelectedTime() {
        return selectedTime;
    }

    /**
     * 
     * @param selectedTime
     *     The selected_time
     */
    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    /**
     * 
     * @return
     *     The paymentDetails
     */
    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    /**
     * 
     * @param paymentDetails
     *     The payment_details
     */
    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    /**
     * 
     * @return
     *     The deliveryStatus
     */
    public DeliveryStatus getDeliveryStatus() {
        return deliveryStatus;
    }

    /**
     * 
     * @param deliveryStatus
     *     The delivery_status
     */
    public void setDeliveryStatus(DeliveryStatus deliveryStatus) {
        // SharedOrderData.updateDeliveryStatusInOrder calls this on the stored instance, so every
        // holder of the same Order object sees the new status.
        this.deliveryStatus = deliveryStatus;
    }

    public DeliveryBoyDetails getDeliveryBoyDetails() {
        return deliveryBoyDetails;
    }

    public void setDeliveryBoyDetails(DeliveryBoyDetails deliveryBoyDetails) {
        this.deliveryBoyDetails = deliveryBoyDetails;
    }

    /**
     * 
     * @return
     *     The deliveryAddress
     */
    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * 
     * @param deliveryAddress
     *     The delivery_address
     */
    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * 
     * @return
     *     The orderedItems
     */
    public List<OrderedItem> getOrderedItems() {
        // Returns the live list rather than a copy, so adding or removing through it changes this
        // order.
        return orderedItems;
    }

    /**
     * 
     * @param orderedItems
     *     The ordered_items
     */
    public void setOrderedItems(List<OrderedItem> orderedItems) {
        this.orderedItems = orderedItems;
    }

}
