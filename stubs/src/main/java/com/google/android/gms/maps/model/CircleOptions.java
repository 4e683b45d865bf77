// Stands in for Play services' circle options: centre and radius in metres.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class CircleOptions
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public CircleOptions createFromParcel(Parcel in)
        {
            return new CircleOptions(LatLng.CREATOR.createFromParcel(in), in.readDouble());
        }
    }

    public static final Creator CREATOR = new Creator();

    public final LatLng center;
    public final double radius;

    public CircleOptions(LatLng center, double radius)
    {
        this.center = center;
        this.radius = radius;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        center.writeToParcel(out, flags);
        out.writeDouble(radius);
    }
}
