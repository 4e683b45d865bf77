// Stands in for Play services' polyline options: points, stroke width and colour.
package com.google.android.gms.maps.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public PolylineOptions createFromParcel(Parcel in)
        {
            List<LatLng> points = new ArrayList<LatLng>();
            for(int n = in.readInt(); n > 0; n--)
                points.add(LatLng.CREATOR.createFromParcel(in));
            return new PolylineOptions(points, in.readFloat(), in.readInt());
        }
    }

    public static final Creator CREATOR = new Creator();

    public final List<LatLng> points;
    public final float width;
    public final int color;

    public PolylineOptions(List<LatLng> points, float width, int color)
    {
        this.points = points;
        this.width = width;
        this.color = color;
    }

    /**
     * Writes only the points, width and colour; Play services' PolylineOptions also parcels
     * z-index, visibility, geodesic and clickable.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(points.size());
        for(LatLng point : points)
            point.writeToParcel(out, flags);
        out.writeFloat(width);
        out.writeInt(color);
    }
}
