// Stands in for the map library's bounding box, in degrees.
package unnamed;

public class GeoBounds {

	public final double minLatitude;
	public final double minLongitude;
	public final double maxLatitude;
	public final double maxLongitude;

	public GeoBounds(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
		this.minLatitude = minLatitude;
		this.minLongitude = minLongitude;
		this.maxLatitude = maxLatitude;
		this.maxLongitude = maxLongitude;
	}

	public boolean contains(double latitude, double longitude) {
		return latitude >= minLatitude && latitude <= maxLatitude
				&& longitude >= minLongitude && longitude <= maxLongitude;
	}
}
