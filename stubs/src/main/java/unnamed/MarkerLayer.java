// Stands in for the map library's marker overlay: keeps its items in a list, draws nothing.
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.oscim.layers.overlay.OverlayItem;

public class MarkerLayer {

	public final MapHandle map;
	public final List<OverlayItem> items;
	/** Icon for items without a marker of their own. */
	public final MarkerIcon defaultMarker;
	public int drawPriority;

	/** The listener would get marker taps; this stand-in handles none, so it is not kept. */
	public MarkerLayer(MapHandle map, List<OverlayItem> items, MarkerIcon defaultMarker, Object listener) {
		this.map = map;
		this.items = new ArrayList<OverlayItem>(items);
		this.defaultMarker = defaultMarker;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public void removeItem(OverlayItem item) {
		if (item != null)
			items.remove(item);
	}

	/** Items are read live from the list, so there is nothing cached to rebuild. */
	public void refreshItems() {
	}
}
