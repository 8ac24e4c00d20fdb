/*
 * Gson-mapped delivery progress of an order, read from snake_case keys and nested in
 * CancelOrderResponse under delivery_status. It holds a numeric orderStatus, several raw times,
 * three prefix-paired groups of "string_status"/"string_time" values, and a delay given both as
 * text and as minutes. All time values are kept as Strings exactly as sent; nothing here parses,
 * orders or compares them. The accessors only get and set fields, and every field is a boxed or
 * object type that stays null when the server omits its key.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryStatus {

    /**
     * Like every time value in this class, this is a raw String, so any parsing or formatting
     * happens in the code that reads it. A malformed value is stored unchanged.
     */
    @Expose
    @SerializedName(value = "in_dispatch_time")
    private String inDispatchTime;
    @Expose
    @SerializedName(value = "actual_delivery_time")
    private String actualDeliveryTime;
    /**
     * First of three pairs that share a prefix: order_time_string_*,
     * out_for_delivery_time_string_* and delivery_time_string_*. Each pair maps to two separate
     * fields, and nothing links a pair's members, so either can arrive without the other.
     */
    @Expose
    @SerializedName(value = "order_time_string_status")
    private String orderTimeStringStatus;
    @Expose
    @SerializedName(value = "order_time_string_time")
    private String orderTimeStringTime;
    @Expose
    @SerializedName(value = "out_for_delivery_time")
    private String outForDeliveryTime;
    @Expose
    @SerializedName(value = "delivery_time_string_status")
    private String deliveryTimeStringStatus;
    @Expose
    @SerializedName(value = "order_time")
    private String orderTime;
    /**
     * Arrives separately from delay_mins, and nothing here keeps the text and the minute count
     * consistent with each other.
     */
    @Expose
    @SerializedName(value = "delay_text")
    private String delayText;
    /**
     * A boxed Integer, so a missing delay_mins gives null, not 0, and a caller must check for null
     * before comparing it with a number. A fractional value in the JSON makes the Gson parse fail.
     */
    @Expose
    @SerializedName(value = "delay_mins")
    private Integer delayMins;
    /**
     * A numeric code, not a DeliveryStatusEnum value. Nothing in this class maps one to the other,
     * so the code's meaning is not fixed here.
     */
    @Expose
    @SerializedName(value = "order_status")
    private Integer orderStatus;
    @Expose
    @SerializedName(value = "out_for_delivery_time_string_status")
    private String outForDeliveryTimeStringStatus;
    @Expose
    @SerializedName(value = "out_for_delivery_time_string_time")
    private String outForDeliveryTimeStringTime;
    @Expose
    @SerializedName(value = "delivery_time_string_time")
    private String deliveryTimeStringTime;

    /**
     * 
     * @return
     *     The orderStatus
     */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    /**
     * 
     * @param orderStatus
     *     The order_status
     */
    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * 
     * @return
     *     The orderTime
     */
    public String getOrderTime() {
        return orderTime;
    }

    /**
     * 
     * @param orderTime
     *     The order_time
     */
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * 
     * @return
     *     The orderTimeStringStatus
     */
    public String getOrderTimeStringStatus() {
        return orderTimeStringStatus;
    }

    /**
     * 
     * @param orderTimeStringStatus
     *     The order_time_string_status
     */
    public void setOrderTimeStringStatus(String orderTimeStringStatus) {
        this.orderTimeStringStatus = orderTimeStringStatus;
    }

    /**
     * 
     * @return
     *     The orderTimeStringTime
     */
    public String getOrderTimeStringTime() {
        return orderTimeStringTime;
    }

    /**
     * 
     * @param orderTimeStringTime
     *     The order_time_string_time
     */
    public void setOrderTimeStringTime(String orderTimeStringTime) {
        this.orderTimeStringTime = orderTimeStringTime;
    }

    /**
     * 
     * @return
     *     The inDispatchTime
     */
    public String getInDispatchTime() {
        return inDispatchTime;
    }

    /**
     * 
     * @param inDispatchTime
     *     The in_dispatch_time
     */
    public void setInDispatchTime(String inDispatchTime) {
        this.inDispatchTime = inDispatchTime;
    }

    /**
     * 
     * @return
     *     The outForDeliveryTime
     */
    public String getOutForDeliveryTime() {
        return outForDeliveryTime;
    }

    /**
     * 
     * @param outForDeliveryTime
     *     The out_for_delivery_time
     */
    public void setOutForDeliveryTime(String outForDeliveryTime) {
        this.outForDeliveryTime = outForDeliveryTime;
    }

    /**
     * 
     * @return
     *     The outForDeliveryTimeStringStatus
     */
    public String getOutForDeliveryTimeStringStatus() {
        return outForDeliveryTimeStringStatus;
    }

    /**
     * 
     * @param outForDeliveryTimeStringStatus
     *     The out_for_delivery_time_string_status
     */
    public void setOutForDeliveryTimeStringStatus(String outForDeliveryTimeStringStatus) {
        this.outForDeliveryTimeStringStatus = outForDeliveryTimeStringStatus;
    }

    /**
     * 
     * @return
     *     The outForDeliveryTimeStringTime
     */
    public String getOutForDeliveryTimeStringTime() {
        return outForDeliveryTimeStringTime;
    }

    /**
     * 
     * @param outForDeliveryTimeStringTime
     *     The out_for_delivery_time_string_time
     */
    public void setOutForDeliveryTimeStringTime(String outForDeliveryTimeStringTime) {
        this.outForDeliveryTimeStringTime = outForDeliveryTimeStringTime;
    }

    /**
     * 
     * @return
     *     The deliveryTimeStringStatus
     */
    public String getDeliveryTimeStringStatus() {
        return deliveryTimeStringStatus;
    }

    /**
     * 
     * @param deliveryTimeStringStatus
     *     The delivery_time_string_status
     */
    public void setDeliveryTimeStringStatus(String deliveryTimeStringStatus) {
        this.deliveryTimeStringStatus = deliveryTimeStringStatus;
    }

    /**
     * 
     * @return
     *     The deliveryTimeStringTime
     */
    public String getDeliveryTimeStringTime() {
        return deliveryTimeStringTime;
    }

    /**
     * 
     * @param deliveryTimeStringTime
     *     The delivery_time_string_time
     */
    public void setDeliveryTimeStringTime(String deliveryTimeStringTime) {
        this.deliveryTimeStringTime = deliveryTimeStringTime;
    }

    public String getDelayText() {
        return delayText;
    }

    public void setDelayText(String delayText) {
        this.delayText = delayText;
    }

    /**
     * Returns the stored Integer as is, including null when the key was absent. Assigning it to an
     * int at the call site would then throw NullPointerException.
     */
    public Integer getDelayMins() {
        return delayMins;
    }

    public void setDelayMins(Integer delayMins) {
        this.delayMins = delayMins;
    }

    /**
     * A separate key from out_for_delivery_time and in_dispatch_time, so any of these times can be
     * present while the others are null.
     */
    public String getActualDeliveryTime() {
        return actualDeliveryTime;
    }

    public void setActualDeliveryTime(String actualDeliveryTime) {
        this.actualDeliveryTime = actualDeliveryTime;
    }

}
