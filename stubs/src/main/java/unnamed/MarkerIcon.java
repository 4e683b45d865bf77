// Stands in for the map library's marker symbol: a bitmap and where its hotspot sits.
package unnamed;

import org.oscim.layers.overlay.OverlayItem;

public class MarkerIcon {

	public final MarkerBitmap bitmap;
	public final OverlayItem.HotspotPlace hotspot;

	public MarkerIcon(MarkerBitmap bitmap, OverlayItem.HotspotPlace hotspot) {
		this.bitmap = bitmap;
		this.hotspot = hotspot;
	}
}
