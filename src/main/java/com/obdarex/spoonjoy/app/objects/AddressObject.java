/*
 * Parcelable address value with an optional map location plus text and contact fields, so it can
 * pass between Android components in a Parcel. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order: six strings and one int, then latitude and longitude
 * as two floats. Adding or moving a field on only one side shifts every value read after it.
 */
package com.obdarex.spoonjoy.app.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class AddressObject implements Parcelable {

    /**
     * Location
     */
    public LatLng location = null;

    /**
     * String containing the address
     */
    public String addressLine;
    public String buildingName;
    public String subArea;
    public String area;
    public String landmark;
    /**
     * Held as an int and parcelled with writeInt and readInt, so it can hold at most 2147483647
     * and cannot keep leading zeros.
     */
    public int contactNo;
    public String contactName;

    /**
     * Android finds this raw Creator by the name CREATOR when unparcelling, and it rebuilds
     * instances through AddressObjectCreator.
     */
    public static final Parcelable.Creator CREATOR = new AddressObjectCreator();

    /* Constructor for default parcelable constructor to re-create from parcel */
    protected AddressObject(final Parcel in) {
        addressLine = in.readString();
        buildingName = in.readString();
        subArea = in.readString();
        area = in.readString();
        landmark = in.readString();
        contactNo = in.readInt();
        contactName = in.readString();
        // The location comes last as two floats, and a pair of exact zeros means no location.
        // Writing a null location gives 0,0, which reads back as null, and a real point at
        // latitude 0, longitude 0 also reads back as null.
        float lat = in.readFloat();
        float lng = in.readFloat();
        if (lat == 0 && lng == 0) {
            location = null;
        } else {
            location = new LatLng(lat, lng);
        }
    }

    /**
     * Leaves every other field at its default: null strings, a null location and contactNo 0.
     */
    protected AddressObject(final String addressLine) {
        this.addressLine = addressLine;
    }

    protected AddressObject(final LatLng location, final String contactName,
                          final int contactNo, final String landmark, final String area,
                          final String subArea, final String buildingName, final String addressLine) {
        this.location = location;
        this.contactName = contactName;
        this.contactNo = contactNo;
        this.landmark = landmark;
        this.area = area;
        this.subArea = subArea;
        this.buildingName = buildingName;
        this.addressLine = addressLine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(addressLine);
        dest.writeString(buildingName);
        dest.writeString(subArea);
        dest.writeString(area);
        dest.writeString(landmark);
        dest.writeInt(contactNo);
        dest.writeString(contactName);
        if (location == null) {
            dest.writeFloat(0);
            dest.writeFloat(0);
        } else {
            // The coordinates are narrowed from double to float, so only about seven significant
            // digits survive the round trip.
            dest.writeFloat((float) location.latitude);
            dest.writeFloat((float) location.longitude);
        }
    }

}
