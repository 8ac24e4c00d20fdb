/*
 * Mutable holder with a getter and setter per field and no checks, filled field by field from two
 * tables rather than from a single reply. All ids are kept as strings, so numeric ids have to be
 * converted before they can be compared as numbers.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

/**
 * A product offered in a subscription type, built from tables ProductSubscription and Product.
 * subscriptionId is the subscription type id; productSubscriptionId the ProductSubscription row.
 */
public class SubscriptionProductItemObject {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String description;
    @Expose
    private String image;
    /**
     * An int, so it reads 0 until it is set.
     */
    @Expose
    private int price;
    @Expose
    private String subscriptionId;
    /**
     * The id a selection records in CartObject's productSubscriptionPreferences set.
     */
    @Expose
    private String productSubscriptionId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getProductSubscriptionId() {
        return productSubscriptionId;
    }

    public void setProductSubscriptionId(String productSubscriptionId) {
        this.productSubscriptionId = productSubscriptionId;
    }
}
