/*
 * Creator behind AreaObject.CREATOR. It builds each instance through AreaObject's Parcel
 * constructor and allocates arrays for newArray.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class AreaObjectCreator implements Parcelable.Creator{

    public AreaObject createFromParcel(Parcel in){
        return new AreaObject(in);
    }

    public AreaObject[] newArray(int size){
        return new AreaObject[size];
    }
}
