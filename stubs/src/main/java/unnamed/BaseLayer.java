// Stands in for the map library's base tile layer: holds the loaded map data, draws nothing.
package unnamed;

public class BaseLayer {

	public final MapHandle map;
	public final MapData source;

	public BaseLayer(MapHandle map, MapData source) {
		this.map = map;
		this.source = source;
	}
}
