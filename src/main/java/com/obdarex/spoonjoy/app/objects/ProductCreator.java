/*
 * Package-private creator in the same package as Product so that it can call the package-private
 * Parcel constructor.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates Product from a parcel; newArray only allocates an empty array.
 */
final class ProductCreator implements Parcelable.Creator {

    public Product createFromParcel(Parcel in) {
        return new Product(in);
    }

    public Product[] newArray(int size) {
        return new Product[size];
    }
}
