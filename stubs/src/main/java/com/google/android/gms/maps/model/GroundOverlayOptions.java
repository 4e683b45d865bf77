// Stands in for Play services' ground overlay options: the area covered and its transparency.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class GroundOverlayOptions
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public GroundOverlayOptions createFromParcel(Parcel in)
        {
            return new GroundOverlayOptions(LatLngBounds.CREATOR.createFromParcel(in), in.readFloat());
        }
    }

    public static final Creator CREATOR = new Creator();

    public final LatLngBounds bounds;
    /** 0 is opaque, 1 invisible. */
    public final float transparency;

    public GroundOverlayOptions(LatLngBounds bounds, float transparency)
    {
        this.bounds = bounds;
        this.transparency = transparency;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        bounds.writeToParcel(out, flags);
        out.writeFloat(transparency);
    }
}
