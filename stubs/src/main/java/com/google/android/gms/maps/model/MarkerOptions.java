// Stands in for Play services' marker options: where the marker goes and its title.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class MarkerOptions
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public MarkerOptions createFromParcel(Parcel in)
        {
            return new MarkerOptions(LatLng.CREATOR.createFromParcel(in), in.readString());
        }
    }

    public static final Creator CREATOR = new Creator();

    public final LatLng position;
    /** May be null. */
    public final String title;

    public MarkerOptions(LatLng position, String title)
    {
        this.position = position;
        this.title = title;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        position.writeToParcel(out, flags);
        out.writeString(title);
    }
}
