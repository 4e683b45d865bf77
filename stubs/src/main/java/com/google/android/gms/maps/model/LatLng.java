// Stands in for Play services' map point, in degrees, as it crosses a binder.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class LatLng
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public LatLng createFromParcel(Parcel in)
        {
            return new LatLng(in.readDouble(), in.readDouble());
        }
    }

    public static final Creator CREATOR = new Creator();

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }
}
