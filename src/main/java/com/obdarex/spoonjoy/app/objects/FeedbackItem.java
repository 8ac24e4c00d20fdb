/*
 * Write-only holder filled through setters and turned into JSON by Gson; order_id and product_id
 * are its snake_case keys.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dish's feedback in the submit-feedback body: rating 0 with skipped true when untouched.
 */
public class FeedbackItem {

    /**
     * An Integer, so an id that was never set stays null instead of becoming 0.
     */
    @Expose
    @SerializedName(value = "order_id")
    private Integer orderId;
    @Expose
    @SerializedName(value = "product_id")
    private Integer productId;
    @Expose
    private int rating;
    @Expose
    private String comment;
    /**
     * Defaults to false, so an untouched dish needs setSkipped(true) called explicitly to be
     * marked as skipped.
     */
    @Expose
    private boolean skipped;

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }
}
