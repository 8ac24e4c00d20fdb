/*
 * Rebuilds AddressObject instances for AddressObject.CREATOR by passing the Parcel to its Parcel
 * constructor. newArray returns an array of nulls.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressObjectCreator implements Parcelable.Creator {

    @Override
    public AddressObject createFromParcel(final Parcel inParcel) {
        return new AddressObject(inParcel);
    }

    @Override
    public AddressObject[] newArray(final int size) {
        return new AddressObject[size];
    }
}
