/*
 * Read-only Gson model that nests the display settings and the actions object; show_interval maps
 * to showInterval.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A promotion from active-promotion: its id, how many seconds must pass before it is shown
 * again, how it is displayed and its yes/no actions.
 */
public class DisplayPromotion {

    @Expose
    private int id;
    /**
     * Counted in seconds, so 86400 waits a full day before the promotion shows again; it reads 0
     * when the key is absent.
     */
    @Expose
    @SerializedName(value = "show_interval")
    private int showInterval;
    @Expose
    private PromotionDisplay display;
    @Expose
    private Actions actions;

    public int getId() {
        return id;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public PromotionDisplay getDisplay() {
        return display;
    }

    public Actions getActions() {
        return actions;
    }
}
