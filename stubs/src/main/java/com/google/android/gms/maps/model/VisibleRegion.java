// Stands in for Play services' visible region: the four corners of the view and their bounds.
package com.google.android.gms.maps.model;

import android.os.Parcel;

/**
 * Keeps Object's identity equals and hashCode; Play services' VisibleRegion compares its five
 * fields.
 */
public final class VisibleRegion
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public VisibleRegion createFromParcel(Parcel in)
        {
            return new VisibleRegion(LatLng.CREATOR.createFromParcel(in), LatLng.CREATOR.createFromParcel(in), LatLng.CREATOR.createFromParcel(in),
                    LatLng.CREATOR.createFromParcel(in), LatLngBounds.CREATOR.createFromParcel(in));
        }
    }

    public static final Creator CREATOR = new Creator();

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds)
    {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        nearLeft.writeToParcel(out, flags);
        nearRight.writeToParcel(out, flags);
        farLeft.writeToParcel(out, flags);
        farRight.writeToParcel(out, flags);
        latLngBounds.writeToParcel(out, flags);
    }
}
