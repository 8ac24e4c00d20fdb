package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

/**
 * This class contains the Order details of the items placed
 */
public class PlaceOrder<T> {

    /**
     * The key is orderDetails in camel case. Reading it back from JSON needs the concrete T
     * supplied through a TypeToken, since the field's type is erased.
     */
    @Expose
    private T orderDetails;

    /**
     *
     * @return
     * The orderDetails
     */
    public T getOrderDetails() {
        return orderDetails;
    }

    /**
     *
     * @param orderDetails
     * The orderDetails
     */
    public void setOrderDetails(T orderDetails) {
        this.orderDetails = orderDetails;
    }

}
