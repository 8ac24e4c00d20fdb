/*
 * Package-private creator placed in the same package as LastOrderItem so that it can reach the
 * package-private Parcel constructor.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates LastOrderItem from a parcel; newArray only allocates an empty array.
 */
final class LastOrderItemCreator implements Parcelable.Creator {

    public LastOrderItem createFromParcel(Parcel in) {
        return new LastOrderItem(in);
    }

    public LastOrderItem[] newArray(int size) {
        return new LastOrderItem[size];
    }
}
