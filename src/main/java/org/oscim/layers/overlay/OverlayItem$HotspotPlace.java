package org.oscim.layers.overlay;

/**
 * The possible positions of the hotspot of an item's marker.
 */
public enum OverlayItem$HotspotPlace {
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
