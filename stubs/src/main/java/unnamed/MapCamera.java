// Stands in for the map library's map position: a centre in degrees and a scale (2^zoom).
package unnamed;

public class MapCamera {

	double latitude;
	double longitude;
	public double scale = 1;

	public void setPosition(GeoPoint point) {
		setPosition(point.getLatitude(), point.getLongitude());
	}

	public void setPosition(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public GeoPoint getGeoPoint() {
		return new GeoPoint(latitude, longitude);
	}
}
