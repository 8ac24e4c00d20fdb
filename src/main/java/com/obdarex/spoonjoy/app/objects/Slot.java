/*
 * Read-only Gson model; display_name maps to displayName, and id is null when missing.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery slot offered at checkout: its id (sent back as the cart time) and its label.
 */
public class Slot {

    @Expose
    private Integer id;
    @Expose
    @SerializedName(value = "display_name")
    private String displayName;

    public Integer getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
