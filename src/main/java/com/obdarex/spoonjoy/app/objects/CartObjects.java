/*
 * Mutable cart holder whose product list starts as an empty ArrayList, so getProducts gives null
 * only if setProducts was given null. date and onDemandTypeId have setters but no getters, so they
 * leave this object only through serialization.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-demand cart: its lines, the menu date, the on-demand type id and the chosen slot id.
 * Stored and posted as plain Gson JSON; the keys are the field names.
 */
public class CartObjects {

    @Expose
    private List<Product> products = new ArrayList<Product>();
    @Expose
    private String date;
    @Expose
    private String onDemandTypeId;
    /**
     * Holds the chosen slot's id as text; for example, slot id 12 is stored as "12".
     */
    @Expose
    private String time;

    /**
     * Returns the live list, so adding a Product to it changes the cart directly.
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOnDemandTypeId(String onDemandTypeId) {
        this.onDemandTypeId = onDemandTypeId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
