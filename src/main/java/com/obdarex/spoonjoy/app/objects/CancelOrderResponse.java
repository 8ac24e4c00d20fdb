/*
 * Gson-mapped reply to an order cancellation: whether the order was cancelled, a reason string,
 * and the nested DeliveryStatus read from the delivery_status key. The accessors only get and set
 * these fields. Each field is a boxed or object type, so a key absent from the JSON leaves it
 * null, and orderCancelled must be checked for null before it is unboxed to a boolean.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelOrderResponse {

    @Expose
    @SerializedName(value = "delivery_status")
    private DeliveryStatus deliveryStatus;
    @Expose
    @SerializedName(value = "order_cancelled")
    private Boolean orderCancelled;
    @Expose
    private String reason;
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
        this.deliveryStatus = deliveryStatus;
    }

    /**
     * 
     * @return
     *     The orderCancelled
     */
    public Boolean getOrderCancelled() {
        return orderCancelled;
    }

    /**
     * 
     * @param orderCancelled
     *     The order_cancelled
     */
    public void setOrderCancelled(Boolean orderCancelled) {
        this.orderCancelled = orderCancelled;
    }

    /**
     * 
     * @return
     *     The reason
     */
    public String getReason() {
        return reason;
    }

    /**
     * 
     * @param reason
     *     The reason
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

}
