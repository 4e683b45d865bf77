// Stands in for the map library's label layer: names the map's street labels, draws nothing.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class LabelLayer {

	public final MapHandle map;
	public final MapData source;
	/** Street names by street index, as the provider gave them. */
	public final Map<Integer, String> names = new HashMap<Integer, String>();

	public LabelLayer(MapHandle map, MapData source) {
		this.map = map;
		this.source = source;
	}

	/** Asks for every label not named yet; an empty name counts as not named. */
	void update(StreetNameProvider provider) {
		for (MapData.Label label : source.labels) {
			String name = names.get(label.streetIndex);
			if (name == null || name.length() == 0)
				names.put(label.streetIndex, provider.getStreetName(label.streetIndex));
		}
	}

	void clearNames() {
		names.clear();
	}
}
