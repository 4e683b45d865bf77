// Stands in for the map library's open options: the map file's bytes and who names the streets.
package unnamed;

import java.nio.ByteBuffer;

public class MapLoadOptions {

	final StreetNameProvider streetNameProvider;
	ByteBuffer data;
	private final MapPosition position = new MapPosition();

	public MapLoadOptions(StreetNameProvider streetNameProvider) {
		this.streetNameProvider = streetNameProvider;
	}

	public void setTheData(ByteBuffer data) {
		this.data = data;
	}

	/** Filled in by MapHandle.loadMap. */
	public MapPosition getPosition() {
		return position;
	}
}
