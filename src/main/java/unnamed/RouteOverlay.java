/*
 * Maintains map markers on one MarkerLayer that it creates and adds to the map: a current-position
 * marker, lazily created A and B points, and a list of stop points. Setters convert a WPLocation
 * into a GeoPoint and then create or move the matching marker. Changes to A and B and position
 * updates are followed by refreshItems and updateMap(true). The activity passed in must be a
 * MainActivity, whose currentLocation feeds the position marker.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

import me.welvora.app.MainActivity;
import me.welvora.route_api.WPLocation;

import org.oscim.android.MapActivity;
import org.oscim.layers.overlay.OverlayItem;

	public class RouteOverlay {

		protected OverlayItem startMarker;
		protected OverlayItem pointAMarker;
		protected OverlayItem pointBMarker;
		
		private MapHandle map;
		
		/**
		 * Tracks stop-point items separately so clearStopPoints can remove just them from the
		 * shared layer.
		 */
		protected ArrayList<OverlayItem> stopPoints;
		protected MarkerLayer markerLayer;
		private MainActivity mainActivity;
		
		
		// Constructs our overlay
		public RouteOverlay(MapActivity activity, MapHandle map) {		
			super();
			this.map = map;
			startMarker = null;
			pointAMarker = null;
			pointBMarker = null;
			stopPoints = new ArrayList<OverlayItem>();
			markerLayer = null;
			mainActivity = null;
					
			// The cast fails with ClassCastException unless the activity is a MainActivity.
			mainActivity = (MainActivity) activity;
			// Created at a fixed initial position that updateCurrentLocation later overwrites with
			// the activity's currentLocation.
			startMarker = new OverlayItem("atitle", "aDescription", 
					new GeoPoint(12, 12));
			ArrayList start = new ArrayList();
			start.add(startMarker);
			MarkerIcon newCurItemMarker = new MarkerIcon(new MarkerBitmap(MapIconCache.gpsIcon), 
					OverlayItem.HotspotPlace.CENTER);
			markerLayer = new MarkerLayer(this.map, start, newCurItemMarker, null);
			markerLayer.drawPriority = 100;
			map.getLayers().add(markerLayer);
		}
		
		public void clearStopPoints()
		{
			// Remove all stop points from the map
			for (OverlayItem stopPoint : stopPoints) {
				markerLayer.removeItem(stopPoint);
			}
			stopPoints.clear();
		}
		
		public void setPointA(WPLocation location)
		{
			GeoPoint point = new GeoPoint(location.lat, location.lon);
			updatePointA(point);
		}
		
		public void addStopPoint(WPLocation location, Bitmap icon)
		{
			GeoPoint point = new GeoPoint(location.lat, location.lon);
			// Stop points anchor at bottom-center, so the icon sits above the location, while the
			// position marker is centered.
			MarkerIcon newCurItemMarker = new MarkerIcon(new MarkerBitmap(icon), 
					OverlayItem.HotspotPlace.BOTTOM_CENTER);
			OverlayItem stopPoint = new OverlayItem("point", "a stop point", point);
			stopPoint.setMarker(newCurItemMarker);
			markerLayer.addItem(stopPoint);
			stopPoints.add(stopPoint);
		}
		
	    public void updatePointA(GeoPoint geoPoint)
	    {
	    	// The marker is built on first use; later calls only move its geoPoint, so the layer
	    	// holds a single A item.
	    	if (pointAMarker == null) {
	    		MarkerIcon newCurItemMarker = new MarkerIcon(new MarkerBitmap(MapIconCache.locateIcon), 
	    				OverlayItem.HotspotPlace.BOTTOM_CENTER);
	    		pointAMarker = new OverlayItem("pointA", "a point A", geoPoint);
	    		pointAMarker.setMarker(newCurItemMarker);
	    		markerLayer.addItem(pointAMarker);
	    	} else {
	    		pointAMarker.geoPoint = geoPoint;
	    	}
	    	markerLayer.refreshItems();
	    	map.updateMap(true);
	    }
	    
	    public void clearPointA()
	    {
	    	// Nulling the field makes the next updatePointA create and add a fresh marker.
	    	markerLayer.removeItem(pointAMarker);
	    	pointAMarker = null;
	    	markerLayer.refreshItems();
	    	map.updateMap(true);
	    }
	    
	    public void setPointB(WPLocation location)
	    {
			GeoPoint point = new GeoPoint(location.lat, location.lon);
			updatePointB(point);
	    }
	    
	    public void updatePointB(GeoPoint geoPoint)
	    {
	    	if (pointBMarker == null) {
	    		MarkerIcon newCurItemMarker = new MarkerIcon(new MarkerBitmap(MapIconCache.locateAltIcon), 
	    				OverlayItem.HotspotPlace.BOTTOM_CENTER);
	    		pointBMarker = new OverlayItem("pointB", "a point B", geoPoint);
	    		pointBMarker.setMarker(newCurItemMarker);
	    		markerLayer.addItem(pointBMarker);
	    	} else {
	    		pointBMarker.geoPoint = geoPoint;
	    	}
	    	markerLayer.refreshItems();
	    	map.updateMap(true);
	    }

	    public void clearPointB()
	    {
	    	markerLayer.removeItem(pointBMarker);
	    	pointBMarker = null;
	    	markerLayer.refreshItems();
	    	map.updateMap(true);
	    }
	    
		public void updateCurrentLocation() {
			// Does nothing until the activity has a location.
			if (mainActivity.currentLocation != null) {
				startMarker.geoPoint = new GeoPoint(mainActivity.currentLocation.getLatitude(), 
						mainActivity.currentLocation.getLongitude());
				markerLayer.refreshItems();
				map.updateMap(true);
			}
		}
		
	}
