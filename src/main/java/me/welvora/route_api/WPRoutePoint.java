/*
 * A stop or endpoint of a route, holding a location, a stop name and a type that is one of the
 * RSLocationType codes; the empty constructor leaves type at 0, which is the route start.
 */
package me.welvora.route_api;

public class WPRoutePoint {
	public static final int RSLocationTypeRouteStart = 0;
	public static final int RSLocationTypeRouteEnd = 1;
	public static final int RSLocationTypeStopStart = 2;
	public static final int RSLocationTypeStopEnd = 3;
	public static final int RSLocationTypeStopTransfer = 4;
	
	public WPLocation location;
	public String stopName;
	public int type;
	
	public WPRoutePoint() {
		
	}
	
	public WPRoutePoint(WPLocation loc, int type, String name) {
		this.location = loc;
		this.type = type;
		this.stopName = name;
	}
}
