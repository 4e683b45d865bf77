// Stands in for Play services' camera position: target, zoom, tilt and bearing.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class CameraPosition
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public CameraPosition createFromParcel(Parcel in)
        {
            return new CameraPosition(LatLng.CREATOR.createFromParcel(in), in.readFloat(), in.readFloat(), in.readFloat());
        }
    }

    public static final Creator CREATOR = new Creator();

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * Play services rejects a null target or a tilt outside 0–90; this stub keeps any values.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing)
    {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        target.writeToParcel(out, flags);
        out.writeFloat(zoom);
        out.writeFloat(tilt);
        out.writeFloat(bearing);
    }
}
