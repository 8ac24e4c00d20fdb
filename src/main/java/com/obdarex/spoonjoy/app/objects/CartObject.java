/*
 * Plain mutable holder with one getter and setter per field and no checks; values are stored
 * exactly as given. Gson uses the Java field names as JSON keys here, because no field has
 * @SerializedName.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

import java.util.HashSet;

/**
 * One subscription cart entry as CartJson reads and writes it: subscription type id, count,
 * price (-1 when unknown), time slot id, whether it is a subscription, and the chosen product
 * subscription ids.
 */
public class CartObject {

    @Expose
    private String id;
    @Expose
    private int count;
    /**
     * An int, so -1 is the only marker for an unknown price; an entry whose price was never set
     * reads 0, not -1.
     */
    @Expose
    private int price;
    @Expose
    private int timeSlotId;
    /**
     * True for a subscription entry; the boolean getter for it is isType.
     */
    @Expose
    private boolean type;
    /**
     * A HashSet, so each product subscription id appears at most once; it stays null until a set
     * is assigned.
     */
    @Expose
    private HashSet<String> productSubscriptionPreferences;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTimeSlotId() {
        return timeSlotId;
    }

    public void setTimeSlotId(int timeSlotId) {
        this.timeSlotId = timeSlotId;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    /**
     * Returns the stored set itself, so a caller's changes to it change this entry.
     */
    public HashSet<String> getProductSubscriptionPreferences() {
        return productSubscriptionPreferences;
    }

    public void setProductSubscriptionPreferences(HashSet<String> productSubscriptionPreferences) {
        this.productSubscriptionPreferences = productSubscriptionPreferences;
    }
}
