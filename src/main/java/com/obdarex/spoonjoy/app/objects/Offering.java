/*
 * Gson holder with two lists read from keys named like the fields: onDemandType holds OnDemandType
 * and subscriptionType holds SubscriptionTypeObject. Both start empty, so a missing key leaves an
 * empty list. The getters return the stored list itself, so a caller's changes to it show up in
 * this object.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Offering {

    @Expose
    private List<OnDemandType> onDemandType = new ArrayList<OnDemandType>();
    @Expose
    private List<SubscriptionTypeObject> subscriptionType = new ArrayList<SubscriptionTypeObject>();

    /**
     * 
     * @return
     *     The onDemandType
     */
    public List<OnDemandType> getOnDemandType() {
        return onDemandType;
    }

    /**
     * 
     * @param onDemandType
     *     The onDemandType
     */
    public void setOnDemandType(List<OnDemandType> onDemandType) {
        this.onDemandType = onDemandType;
    }

    /**
     * 
     * @return
     *     The subscriptionType
     */
    public List<SubscriptionTypeObject> getSubscriptionType() {
        return subscriptionType;
    }

    /**
     * 
     * @param subscriptionType
     *     The subscriptionType
     */
    public void setSubscriptionType(List<SubscriptionTypeObject> subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

}
