// Stands in for Play services' polygon options: outline points and fill colour.
package com.google.android.gms.maps.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions
{

    /** Reads back what writeToParcel wrote. */
    public static final class Creator
    {
        public PolygonOptions createFromParcel(Parcel in)
        {
            List<LatLng> points = new ArrayList<LatLng>();
            for(int n = in.readInt(); n > 0; n--)
                points.add(LatLng.CREATOR.createFromParcel(in));
            return new PolygonOptions(points, in.readInt());
        }
    }

    public static final Creator CREATOR = new Creator();

    public final List<LatLng> points;
    public final int fillColor;

    public PolygonOptions(List<LatLng> points, int fillColor)
    {
        this.points = points;
        this.fillColor = fillColor;
    }

    /**
     * Writes only the points and the fill colour; Play services' PolygonOptions also parcels
     * stroke, z-index, visibility, geodesic and holes.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(points.size());
        for(LatLng point : points)
            point.writeToParcel(out, flags);
        out.writeInt(fillColor);
    }
}
