package org.oscim.layers.overlay;

import unnamed.GeoPoint;
import unnamed.MarkerIcon;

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
	protected MarkerIcon marker;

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
	public MarkerIcon getMarker() {
		// null if no marker has been set.
		return marker;
	}

	/**
	 * @param marker The marker for this {@link OverlayItem}.
	 */
	public void setMarker(MarkerIcon marker) {
		this.marker = marker;
	}

	/**
	 * The possible positions of the hotspot of an item's marker.
	 */
	public enum HotspotPlace {
		/**
		 * No hotspot is defined.
		 */
		NONE,
		/**
		 * The center of the marker represents the hotspot.
		 */
		CENTER,
		/**
		 * The bottom center of the marker represents the hotspot.
		 */
		BOTTOM_CENTER,
		/**
		 * The top center of the marker represents the hotspot.
		 */
		TOP_CENTER,
		/**
		 * The right center of the marker represents the hotspot.
		 */
		RIGHT_CENTER,
		/**
		 * The left center of the marker represents the hotspot.
		 */
		LEFT_CENTER,
		/**
		 * The upper right corner of the marker represents the hotspot.
		 */
		UPPER_RIGHT_CORNER,
		/**
		 * The lower right corner of the marker represents the hotspot.
		 */
		LOWER_RIGHT_CORNER,
		/**
		 * The upper left corner of the marker represents the hotspot.
		 */
		UPPER_LEFT_CORNER,
		/**
		 * The lower left corner of the marker represents the hotspot.
		 */
		LOWER_LEFT_CORNER
	}
}
