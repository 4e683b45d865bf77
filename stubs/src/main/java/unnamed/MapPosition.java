// Stands in for the map library's start position of a loaded map.
package unnamed;

public class MapPosition {

	/** Start centre. */
	public GeoPoint geoPoint;
	/** Start zoom level. */
	public Byte zoomLevel;
}
