// Stands in for the map library's animator; moves the map at once.
package unnamed;

public class MapController {

	private final MapViewport viewport;

	MapController(MapViewport viewport) {
		this.viewport = viewport;
	}

	public void animateTo(GeoPoint point) {
		viewport.setCenter(point);
	}
}
