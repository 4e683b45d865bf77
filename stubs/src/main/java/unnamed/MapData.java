// Stands in for the map library's tile source: what MapHandle read from the map data file.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MapData {

	/** A street label: the name comes from the StreetNameProvider by streetIndex. */
	public static class Label {
		public final int streetIndex;
		public final double latitude;
		public final double longitude;

		Label(int streetIndex, double latitude, double longitude) {
			this.streetIndex = streetIndex;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	public GeoBounds bounds;
	public GeoPoint start;
	public int startZoom;
	public final List<Label> labels = new ArrayList<Label>();
}
