/*
 * Gson fills it from the server reply, and Parcelable lets it travel inside a Bundle or Intent.
 * CREATOR hands each parcel to LastOrderItemCreator, which calls the package-private Parcel
 * constructor.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A dish of the user's last order, offered for feedback. The Parcel constructor reads in the
 * order writeToParcel writes.
 */
public class LastOrderItem implements Parcelable {

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds the object
     * from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new LastOrderItemCreator();

    @Expose
    @SerializedName(value = "order_id")
    private Integer orderId;
    @Expose
    @SerializedName(value = "product_id")
    private Integer productId;
    @Expose
    private String name;
    @Expose
    @SerializedName(value = "image_url")
    private String imageUrl;
    @Expose
    @SerializedName(value = "delivery_date_text")
    private String deliveryDateText;

    LastOrderItem(Parcel in) {
        // readValue brings back the type tag that writeValue stored, so an id written as null is
        // read back as null rather than 0.
        orderId = (Integer) in.readValue(Integer.class.getClassLoader());
        productId = (Integer) in.readValue(Integer.class.getClassLoader());
        // The strings are read as name, imageUrl, deliveryDateText, the same order writeToParcel
        // writes them; swapping two reads would swap the values.
        name = in.readString();
        imageUrl = in.readString();
        deliveryDateText = in.readString();
    }

    public Integer getOrderId() {
        return orderId;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeliveryDateText() {
        return deliveryDateText;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue rather than writeInt because the ids are Integer and may be null.
        dest.writeValue(orderId);
        dest.writeValue(productId);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(deliveryDateText);
    }
}
