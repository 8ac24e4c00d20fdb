/*
 * Read-only Gson model; image_url maps to imageUrl, and the other keys match the field names.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The person delivering an order: name, photo URL and phone number to call.
 */
public class DeliveryBoyDetails {

    @Expose
    private String name;
    @Expose
    @SerializedName(value = "image_url")
    private String imageUrl;
    /**
     * Kept as text, so a leading zero or a plus sign survives.
     */
    @Expose
    private String phone;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPhone() {
        return phone;
    }
}
