/*
 * A latitude/longitude pair that defaults to 0,0, plus point type and index fields; one
 * constructor copies the coordinates from a BoundsAccumulator.
 */
package me.welvora.route_api;

import unnamed.BoundsAccumulator;

public class WPLocation {
	public static final byte FORWARD = 1;
	public static final byte BACKWARD = 2;

	public double lat = 0;
	public double lon = 0;
	
	public int pointType;
	public int locIndex;
	
	public WPLocation() {
		
	}
	
	public WPLocation(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}
	
	public WPLocation(BoundsAccumulator boundsAccumulator) {
		lat = boundsAccumulator.getLatitude();
		lon = boundsAccumulator.getLongitude();
	}
}
