/*
 * Gson envelope for a single-order response: the order under order_details plus a cancellation
 * phone number.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class OrderDetailsResponse {

    @Expose
    @SerializedName("order_details")
    private Order orderDetails;

    /**
     * Held as a BigInteger number, so any leading zeros in the sent value are not kept.
     */
    @Expose
    @SerializedName("cancellation_phone_number")
    private BigInteger cancellationPhoneNumber;

    public BigInteger getCancellationPhoneNumber() {
        return cancellationPhoneNumber;
    }

    public void setCancellationPhoneNumber(BigInteger cancellationPhoneNumber) {
        this.cancellationPhoneNumber = cancellationPhoneNumber;
    }

    public Order getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(Order orderDetails) {
        this.orderDetails = orderDetails;
    }
}
