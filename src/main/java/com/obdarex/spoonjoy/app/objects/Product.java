/*
 * Mutable cart line that can be parcelled, turned into JSON and cloned. clone is the shallow
 * Object.clone, which is enough here: the fields are an immutable String and an int, so changing a
 * clone's quantity leaves the original untouched.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One on-demand cart line: a calendar id (integer text) and how many units of it. Stored and
 * posted as plain Gson JSON {"calendarId", "quantity"} inside CartObjects.
 */
public class Product implements Parcelable, Cloneable {

    /**
     * Bound to ProductCreator, which calls the package-private Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new ProductCreator();

    @Expose
    private String calendarId;
    @Expose
    private int quantity;

    public Product() {
    }

    /**
     * Reads calendarId and then quantity, the same order writeToParcel uses.
     */
    Product(Parcel in) {
        calendarId = in.readString();
        quantity = in.readInt();
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Narrows the return type to Product; the class implements Cloneable, which is what lets
     * super.clone succeed instead of throwing.
     */
    @Override
    public Product clone() throws CloneNotSupportedException {
        return (Product) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(calendarId);
        dest.writeInt(quantity);
    }
}
