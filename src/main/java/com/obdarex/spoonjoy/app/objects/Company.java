/*
 * Read-only apart from the name, which setName sets so that a typed name can live in a Company
 * that has no other fields filled.
 */
package com.obdarex.spoonjoy.app.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A company from the company search. A name typed by the user becomes a Company with no id.
 */
public class Company {

    /**
     * An Integer rather than an int, so a company without an id holds null, not 0; that null is
     * what marks a typed name apart from a search result.
     */
    @Expose
    private Integer id;
    @Expose
    private String name;
    @Expose
    @SerializedName(value = "building_name")
    private String buildingName;
    @Expose
    private String floor;
    @Expose
    private String address;
    @Expose
    private String landmark;
    @Expose
    private String description;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getFloor() {
        return floor;
    }

    public String getAddress() {
        return address;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getDescription() {
        return description;
    }
}
