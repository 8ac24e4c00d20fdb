/*
 * Package-private creator in the same package as OnDemandProductItemObject so that it can call the
 * package-private Parcel constructor.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates OnDemandProductItemObject from a parcel; newArray only allocates an empty array.
 */
final class OnDemandProductItemObjectCreator implements Parcelable.Creator {

    public OnDemandProductItemObject createFromParcel(Parcel in) {
        return new OnDemandProductItemObject(in);
    }

    public OnDemandProductItemObject[] newArray(int size) {
        return new OnDemandProductItemObject[size];
    }
}
