/*
 * Gson-bound promotions payload: a list of promotions and the api_interval value sent with it.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PromotionsData {

    @Expose
    @SerializedName("api_interval")
    private Integer apiInterval;
    /**
     * Starts empty, so a payload without promotions still gives an empty list; apiInterval has no
     * default and stays null.
     */
    @Expose
    private List<DisplayPromotion> promotions = new ArrayList<DisplayPromotion>();

    public Integer getApiInterval() {
        return apiInterval;
    }

    public void setApiInterval(Integer apiInterval) {
        this.apiInterval = apiInterval;
    }

    public List<DisplayPromotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<DisplayPromotion> promotions) {
        this.promotions = promotions;
    }
}
