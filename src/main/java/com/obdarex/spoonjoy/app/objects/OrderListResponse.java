/*
 * Gson envelope for a page of orders: pagination details, a contact string and the orders.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse {

    @Expose
    @SerializedName("pagination_details")
    private PaginationDetails paginationDetails;
    @Expose
    private String contact;
    /**
     * Starts empty, so a response without an orders key yields an empty list rather than null.
     */
    @Expose
    private List<Order> orders = new ArrayList<Order>();

    /**
     *
     * @return
     * The paginationDetails
     */
    public PaginationDetails getPaginationDetails() {
        return paginationDetails;
    }

    public void setPaginationDetails(PaginationDetails paginationDetails) {
        this.paginationDetails = paginationDetails;
    }

    /**
     *
     * @return
     * The orders
     */
    public List<Order> getOrders() {
        return orders;
    }

    /**
     *
     * @param orders
     * The orders
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String value) {
        contact = value;
    }
}
