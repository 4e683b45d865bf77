// Stands in for Play services' map rectangle: its south-west and north-east corners.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class LatLngBounds
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public LatLngBounds createFromParcel(Parcel in)
        {
            return new LatLngBounds(LatLng.CREATOR.createFromParcel(in), LatLng.CREATOR.createFromParcel(in));
        }
    }

    public static final Creator CREATOR = new Creator();

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast)
    {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        southwest.writeToParcel(out, flags);
        northeast.writeToParcel(out, flags);
    }
}
