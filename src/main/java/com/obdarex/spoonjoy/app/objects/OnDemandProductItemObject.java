/*
 * Mutable model with plain getters and setters. Gson binds it by field name, and Parcelable copies
 * all ten fields. The public no-argument constructor lets an item be built empty and filled
 * through setters. The Parcel constructor serves CREATOR.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One dish on an on-demand menu day, keyed by its calendar id. image is a full URL. The Parcel
 * constructor reads in the order writeToParcel writes.
 */
public class OnDemandProductItemObject implements Parcelable {

    /**
     * Bound to OnDemandProductItemObjectCreator, which calls the package-private Parcel
     * constructor; Android finds it through this field name.
     */
    public static final Parcelable.Creator CREATOR = new OnDemandProductItemObjectCreator();

    @Expose
    private String id;
    @Expose
    private String calendarId;
    @Expose
    private String name;
    @Expose
    private String description;
    @Expose
    private String image;
    @Expose
    private int price;
    @Expose
    private int unitsLeft;
    @Expose
    private int displayOrder;
    @Expose
    private boolean isVeg;
    @Expose
    private String shortDescription;

    public OnDemandProductItemObject() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: five strings, three ints, the
     * veg flag, then shortDescription. A new field must go in at the same position in both
     * methods, or every value after it shifts.
     */
    OnDemandProductItemObject(Parcel in) {
        id = in.readString();
        calendarId = in.readString();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        price = in.readInt();
        unitsLeft = in.readInt();
        displayOrder = in.readInt();
        // The veg flag travels as an int: 1 reads back as true, and any other value reads back as
        // false.
        isVeg = in.readInt() == 1;
        shortDescription = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getUnitsLeft() {
        return unitsLeft;
    }

    public void setUnitsLeft(int unitsLeft) {
        this.unitsLeft = unitsLeft;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isVeg() {
        return isVeg;
    }

    public void setIsVeg(boolean isVeg) {
        this.isVeg = isVeg;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing image or description comes back null after the
        // round trip.
        dest.writeString(id);
        dest.writeString(calendarId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeInt(price);
        dest.writeInt(unitsLeft);
        dest.writeInt(displayOrder);
        // true is written as 1 and false as 0, which matches the == 1 check in the Parcel
        // constructor.
        dest.writeInt(isVeg ? 1 : 0);
        dest.writeString(shortDescription);
    }
}
