/*
 * Read-only model built in two ways. Gson fills every exposed field from the server. The
 * constructor sets only eight fields, so an object built with it has comingSoon and active false
 * and timeRange null.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An on-demand offering (e.g. lunch) as the server sends it and as table OnDemandType stores it.
 * coming_soon, time_range and active are not stored, so a type read back from the table has
 * their defaults.
 */
public class OnDemandType {

    /**
     * id and cutOffTime are Integer, so Gson leaves them null when their keys are missing; the
     * constructor takes ints and boxes them.
     */
    @Expose
    private Integer id;
    @Expose
    private String name;
    @Expose
    @SerializedName(value = "display_name")
    private String displayName;
    @Expose
    private String description;
    /**
     * Starts as an empty ArrayList, so a reply without time_slot still gives a list; the
     * constructor replaces it with whatever list it is given.
     */
    @Expose
    @SerializedName(value = "time_slot")
    private List<String> timeSlot = new ArrayList<String>();
    @Expose
    @SerializedName(value = "image_url")
    private String imageUrl;
    @Expose
    @SerializedName(value = "last_slot")
    private String lastSlot;
    @Expose
    @SerializedName(value = "cut_off_time")
    private Integer cutOffTime;
    @Expose
    @SerializedName(value = "coming_soon")
    private boolean comingSoon;
    @Expose
    @SerializedName(value = "time_range")
    private String timeRange;
    @Expose
    private boolean active;

    public OnDemandType(int id, String name, String displayName, String description, ArrayList<String> timeSlot,
                        String imageUrl, String lastSlot, int cutOffTime) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        // Keeps the caller's list itself, not a copy, so later changes to that list show up here.
        this.timeSlot = timeSlot;
        this.imageUrl = imageUrl;
        this.lastSlot = lastSlot;
        this.cutOffTime = cutOffTime;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * An ArrayList, which callers cast to.
     */
    public List<String> getTimeSlot() {
        return timeSlot;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastSlot() {
        return lastSlot;
    }

    public Integer getCutOffTime() {
        return cutOffTime;
    }

    public boolean isComingSoon() {
        return comingSoon;
    }

    /**
     * Null when the server sends none.
     */
    public String getTimeRange() {
        return timeRange;
    }

    public boolean isActive() {
        return active;
    }
}
