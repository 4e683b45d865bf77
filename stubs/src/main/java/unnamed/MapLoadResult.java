// Stands in for the map library's open result: the source the base and label layers read.
package unnamed;

public class MapLoadResult {

	private final MapData data;

	MapLoadResult(MapData data) {
		this.data = data;
	}

	public MapData getLayerSource() {
		return data;
	}
}
