package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

/**
 * Payment Details processed in Order message
 */
public class PaymentDetails {

    /**
     * The field names are the JSON keys: total, prepaid and due. Each is null when its key is
     * absent. Nothing here checks that prepaid and due add up to total.
     */
    @Expose
    private PaymentDetail total;
    @Expose
    private PaymentDetail prepaid;
    @Expose
    private PaymentDetail due;

    /**
     *
     * @return
     * The total
     */
    public PaymentDetail getTotal() {
        return total;
    }

    /**
     *
     * @param total
     * The total
     */
    public void setTotal(PaymentDetail total) {
        this.total = total;
    }

    /**
     *
     * @return
     * The prepaid
     */
    public PaymentDetail getPrepaid() {
        return prepaid;
    }

    /**
     *
     * @param prepaid
     * The prepaid
     */
    public void setPrepaid(PaymentDetail prepaid) {
        this.prepaid = prepaid;
    }

    /**
     *
     * @return
     * The due
     */
    public PaymentDetail getDue() {
        return due;
    }

    /**
     *
     * @param due
     * The due
     */
    public void setDue(PaymentDetail due) {
        this.due = due;
    }

}
