/*
 * Rebuilds SubscriptionTypeObject instances when Android reads them back out of a Parcel.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates SubscriptionTypeObject from a parcel; newArray only allocates an empty array.
 */
final class SubscriptionTypeObjectCreator implements Parcelable.Creator {

    /**
     * The object's Parcel constructor does the reading, so it must consume fields in the order the
     * object writes them.
     */
    public SubscriptionTypeObject createFromParcel(Parcel in) {
        return new SubscriptionTypeObject(in);
    }

    public SubscriptionTypeObject[] newArray(int size) {
        return new SubscriptionTypeObject[size];
    }
}
