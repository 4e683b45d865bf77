/*
 * Summarizes one found route: total length, walking distance, transfer and crossing counts, and
 * its ordered segments.
 */
package me.welvora.route_api;

import java.util.ArrayList;
import java.util.List;

import unnamed.GeoBounds;

public class WPRoute {
    public int                        totalRouteLength;
    public int                        totalDistanceByFeet;
    public int                        numOfTransfers;
    public int                        numOfCrossings;
    public List<WPRouteSegment>       routeSegments;
    /**
     * Starts null; this class never fills it.
     */
    public GeoBounds                  boundingBox              = null;

    public WPRoute(int totalRouteLength, int totalDistanceByFeet, int numOfTransfers, int numOfCrossings, WPRouteSegment[] routeSegmentsArray) {
        this.totalRouteLength = totalRouteLength;
        this.totalDistanceByFeet = totalDistanceByFeet;
        this.numOfTransfers = numOfTransfers;
        this.numOfCrossings = numOfCrossings;

        // The array is copied into a list in order; a null array leaves routeSegments null rather
        // than empty.
        if(routeSegmentsArray != null) {
            routeSegments = new ArrayList<WPRouteSegment>(routeSegmentsArray.length);

            for(WPRouteSegment segment : routeSegmentsArray) {
                routeSegments.add(segment);
            }
        }
    }
}
