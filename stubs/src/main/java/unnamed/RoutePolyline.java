// Stands in for the map library's path layer: keeps its points, colour and stroke, draws nothing.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RoutePolyline {

	public final MapHandle map;
	public final int color;
	public final float width;
	public final List<GeoPoint> points = new ArrayList<GeoPoint>();
	/** 0 draws a solid line. */
	public float dashLength;

	public RoutePolyline(MapHandle map, int color, float width) {
		this.map = map;
		this.color = color;
		this.width = width;
	}

	public void setPoints(GeoPoint a, GeoPoint b) {
		points.clear();
		points.add(a);
		points.add(b);
	}

	public void addPoint(GeoPoint point) {
		points.add(point);
	}

	/** null while there are no points. */
	public GeoBounds getBounds() {
		if (points.isEmpty())
			return null;
		int minLat = Integer.MAX_VALUE, minLon = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE, maxLon = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			minLat = Math.min(minLat, p.latitudeE6);
			minLon = Math.min(minLon, p.longitudeE6);
			maxLat = Math.max(maxLat, p.latitudeE6);
			maxLon = Math.max(maxLon, p.longitudeE6);
		}
		return new GeoBounds(minLat / 1E6, minLon / 1E6, maxLat / 1E6, maxLon / 1E6);
	}
}
