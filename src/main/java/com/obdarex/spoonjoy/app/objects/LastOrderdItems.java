/*
 * Gson holder for a list of LastOrderItem under the lastOrderItem key. The list starts empty, so a
 * reply without that key yields an empty list rather than null.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class LastOrderdItems {

    @Expose
    private List<LastOrderItem> lastOrderItem = new ArrayList<LastOrderItem>();

    /**
     * 
     * @return
     *     The lastOrderItem
     */
    public List<LastOrderItem> getLastOrderItem() {
        return lastOrderItem;
    }

    /**
     * 
     * @param lastOrderItem
     *     The lastOrderItem
     */
    public void setLastOrderItem(List<LastOrderItem> lastOrderItem) {
        this.lastOrderItem = lastOrderItem;
    }

}
