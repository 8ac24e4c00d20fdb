/*
 * Read-only Gson model; every number and the veg flag are boxed, so a missing key reads as null,
 * and is_veg maps to isVeg.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A dish line of an order: name, unit price, quantity and veg flag.
 */
public class OrderedItem {

    @Expose
    private String name;
    @Expose
    private Integer price;
    @Expose
    private Integer quantity;
    @Expose
    @SerializedName(value = "is_veg")
    private Boolean isVeg;

    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * A Boolean, so a reply without is_veg gives null, which must be handled before unboxing.
     */
    public Boolean getIsVeg() {
        return isVeg;
    }
}
