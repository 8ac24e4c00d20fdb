/*
 * Parcelable area choice made of display text, a place id, an optional location, an area id and an
 * AreaType tag. Fields are written and read in one fixed order: address, placeId, two location
 * floats, areaId, then the AreaType name. toString returns address, so anything that prints this
 * object shows the display text.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class AreaObject implements Parcelable {
    
    public String address;
    public String placeId;
    /**Location **/
    public LatLng location=null;
    public String areaId;
    public AreaType areaType;
    
    public static final Parcelable.Creator CREATOR
    = new AreaObjectCreator();

    /**
     * This tag is parcelled by its name and restored with valueOf. A name that no longer matches a
     * constant makes valueOf throw IllegalArgumentException.
     */
    public enum AreaType {
        GENERAL,
        PREVIOUS,
        CURRENT
    }

    public AreaObject(Parcel in){
        address=in.readString();
        placeId=in.readString();
        float lat = in.readFloat();
        float lng = in.readFloat();
        // Two zero floats mean no location, matching what writeToParcel writes for a null
        // location.
        if(lat==0&&lng==0)
            location = null;
        else
            location=new LatLng(lat, lng);
        areaId = in.readString();
        String areaName = in.readString();
        // A null name, which is written when areaType is null, leaves areaType null instead of
        // reaching valueOf.
        if (areaName != null) {
            areaType = AreaType.valueOf(areaName);
        }
    }

    /**
     * Sets no location or areaId, so both stay null and the location is parcelled as 0,0.
     */
    public AreaObject(String placeId, String address, AreaType areaType) {
        this.address = address;
        this.placeId = placeId;
        this.areaType = areaType;
    }

    public AreaObject(String placeId, String address, LatLng location, AreaType areaType) {
        this.address = address;
        this.placeId = placeId;
        this.location = location;
        this.areaType = areaType;
    }
    
    public AreaObject(String placeId, String address,LatLng location,String areaId, AreaType areaType) {
        this.address = address;
        this.placeId = placeId;
        this.location=location;
        this.areaId=areaId;
        this.areaType = areaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(placeId);
        if (location == null) {
            dest.writeFloat(0);
            dest.writeFloat(0);
        } else {
            dest.writeFloat((float) location.latitude);
            dest.writeFloat((float) location.longitude);
        }
        dest.writeString(areaId);
        dest.writeString(areaType == null ? null : areaType.name());
    }
    
    @Override
    public String toString() {
        return this.address;
    }

}
