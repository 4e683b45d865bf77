package org.oscim.layers.overlay;

import unnamed.GeoPoint;
import unnamed.OverlayMarker;

/**
 * Represents a geographical place with a title and an associated description.
 */
public class OverlayItem {

	/**
	 * geoPoint is not final and may be reassigned; the other data fields are fixed at
	 * construction.
	 */
	public GeoPoint geoPoint;
	/** The description of the OverlayItem. */
	public final String description;
	/** The title of the OverlayItem. */
	public final String title;

	/**
	 * null when built through the three-argument constructor.
	 */
	public final String uid;
	/**
	 * null until setMarker is called.
	 */
	protected OverlayMarker marker;

	/**
	 * @param title     The title of the {@link OverlayItem}.
	 * @param description   The description of the {@link OverlayItem}.
	 * @param point     The geographical coordinates of the {@link OverlayItem}.
	 */
	public OverlayItem(String title, String description, GeoPoint point) {
		// Delegates with a null uid.
		this(null, title, description, point);
	}

	/**
	 * @param title     The title of the {@link OverlayItem}.
	 * @param description   The description of the {@link OverlayItem}.
	 * @param geoPoint     The geographical coordinates of the {@link OverlayItem}.
	 * @param uid       The unique id of this item
	 */
	public OverlayItem(String uid, String title, String description, GeoPoint geoPoint) {
		this.title = title;
		this.description = description;
		this.geoPoint = geoPoint;
		this.uid = uid;
	}

	/**
	 * @return The marker of this {@link OverlayItem}.
	 */
	public OverlayMarker getMarker() {
		// null if no marker has been set.
		return marker;
	}

	/**
	 * @param marker The marker for this {@link OverlayItem}.
	 */
	public void setMarker(OverlayMarker marker) {
		this.marker = marker;
	}

}
