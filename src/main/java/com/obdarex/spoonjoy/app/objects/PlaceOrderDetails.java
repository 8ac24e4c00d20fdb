/*
 * Gson-bound holder for an order amount, a payment mode in numeric and text form, and a delivery
 * date and time, all stored exactly as given.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

public class PlaceOrderDetails {

    @Expose
    private Integer orderAmount;
    /**
     * Nothing here ties this code to paymentModeText; each setter stores its value alone.
     */
    @Expose
    private Integer paymentMode;
    @Expose
    private String paymentModeText;
    @Expose
    private String deliveryTime;
    @Expose
    private String deliveryDate;

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPaymentModeText() {
        return paymentModeText;
    }

    public void setPaymentModeText(String paymentModeText) {
        this.paymentModeText = paymentModeText;
    }


    public Integer getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(Integer paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Integer getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Integer orderAmount) {
        this.orderAmount = orderAmount;
    }

}
