// Stands in for Play services' tile overlay options: drawing order and visibility.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class TileOverlayOptions
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public TileOverlayOptions createFromParcel(Parcel in)
        {
            return new TileOverlayOptions(in.readFloat(), in.readInt() != 0);
        }
    }

    public static final Creator CREATOR = new Creator();

    public final float zIndex;
    public final boolean visible;

    public TileOverlayOptions(float zIndex, boolean visible)
    {
        this.zIndex = zIndex;
        this.visible = visible;
    }

    public void writeToParcel(Parcel out, int flags)
    {
        out.writeFloat(zIndex);
        out.writeInt(visible ? 1 : 0);
    }
}
