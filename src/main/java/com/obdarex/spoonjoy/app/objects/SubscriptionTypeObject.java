/*
 * Has no setters, so its values are fixed at construction. It is built by the eight-argument
 * constructor, by Gson from server JSON, or from a Parcel. CREATOR points to
 * SubscriptionTypeObjectCreator for unparcelling.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscription offering as the server sends it and as table SubscriptionType stores it. The
 * Parcel constructor reads in the order writeToParcel writes.
 */
public class SubscriptionTypeObject implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SubscriptionTypeObjectCreator();

    /**
     * A primitive int, unlike OnDemandType's id, so a missing id reads 0 rather than null.
     */
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    @SerializedName(value = "display_name")
    private String displayName;
    @Expose
    private String description;
    /**
     * Starts empty, so a reply without time_slot still gives a list; both constructors replace it.
     */
    @Expose
    @SerializedName(value = "time_slot")
    private List<String> timeSlot = new ArrayList<String>();
    @Expose
    @SerializedName(value = "image_url")
    private String imageUrl;
    /**
     * minSelectedItems and mobileDisplayOrder are ints, so each reads 0 when the server leaves it
     * out.
     */
    @Expose
    @SerializedName(value = "min_selected_items")
    private int minSelectedItems;
    @Expose
    @SerializedName(value = "mobile_display_order")
    private int mobileDisplayOrder;

    public SubscriptionTypeObject(int id, String name, String displayName, String description, ArrayList<String> timeSlot,
                                  String imageUrl, int minSelectedItems, int mobileDisplayOrder) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        // Keeps the caller's list itself, not a copy.
        this.timeSlot = timeSlot;
        this.imageUrl = imageUrl;
        this.minSelectedItems = minSelectedItems;
        this.mobileDisplayOrder = mobileDisplayOrder;
    }

    SubscriptionTypeObject(Parcel in) {
        id = in.readInt();
        name = in.readString();
        displayName = in.readString();
        description = in.readString();
        // createStringArrayList pairs with writeStringList and returns an ArrayList, so the
        // ArrayList cast on getTimeSlot still holds after unparcelling.
        timeSlot = in.createStringArrayList();
        imageUrl = in.readString();
        minSelectedItems = in.readInt();
        mobileDisplayOrder = in.readInt();
    }

    public int getId() {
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

    /**
     * The method name starts with a lowercase m; it returns minSelectedItems.
     */
    public int getminSelectedItems() {
        return minSelectedItems;
    }

    public int getMobileDisplayOrder() {
        return mobileDisplayOrder;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(description);
        // writeStringList writes the count and then each string, and writes a null list as -1,
        // which createStringArrayList reads back as null.
        dest.writeStringList(timeSlot);
        dest.writeString(imageUrl);
        dest.writeInt(minSelectedItems);
        dest.writeInt(mobileDisplayOrder);
    }
}
