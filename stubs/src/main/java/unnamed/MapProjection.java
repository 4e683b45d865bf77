// Stands in for the map library's projection: tells whether a point lies on the loaded map.
package unnamed;

public class MapProjection {

	/** The loaded map's bounds; null while no map is loaded. */
	volatile GeoBounds bounds;

	public boolean isInside(double latitude, double longitude) {
		GeoBounds b = bounds;
		return b != null && b.contains(latitude, longitude);
	}
}
