/*
 * Gson reads total_count into an int, so a reply without that key reports 0 orders.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging of the orders list: how many orders the user has in all.
 */
public class PaginationDetails {

    @Expose
    @SerializedName(value = "total_count")
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
