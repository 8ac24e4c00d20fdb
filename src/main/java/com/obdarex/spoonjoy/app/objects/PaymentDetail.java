/*
 * Read-only pair bound by Gson; display_text maps to displayText, and amount stays null when
 * absent because it is an Integer.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One part of an order's payment (total, prepaid or due): amount in rupees and its label.
 */
public class PaymentDetail {

    @Expose
    private Integer amount;
    @Expose
    @SerializedName(value = "display_text")
    private String displayText;

    public Integer getAmount() {
        return amount;
    }

    public String getDisplayText() {
        return displayText;
    }
}
