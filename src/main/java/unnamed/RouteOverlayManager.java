/*
 * Keeps one RouteCard per found route and draws the selected route on the map. setRoutes rebuilds
 * all cards and selects route 0; selectRoute collapses the previous card, expands the new one and
 * calls drawRoute. drawRoute removes the old lines and stop markers, adds one polyline per segment
 * in segment order, stores the route's bounding box and fits the map to it. highlightSegment and
 * zoomToRoute use the map handle that selectRoute fetches and the polylines and bounds drawRoute
 * leaves behind, so they only work after a route has been selected.
 */
package unnamed;

import me.welvora.app.R;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import me.welvora.app.MainActivity;
import me.welvora.route_api.WPLocation;
import me.welvora.route_api.WPRoute;
import me.welvora.route_api.WPRouteSegment;

public class RouteOverlayManager {
    private ArrayList<RouteCard> routeViews = new ArrayList<RouteCard>();
    private WPRoute[] routes;
    private LinearLayout container;
    private LayoutInflater inflater = null;
    private int selectedIndex = -1;
    private MapHandle map = null;
    /**
     * Keys are base transport types; drawRoute unboxes the color for each non-walking segment, so
     * every such type must have an entry.
     */
    private HashMap<Integer, Integer> transportColors = new HashMap<Integer, Integer>(4);
    /**
     * Holds the polylines of the drawn route in segment order, so a segment's index is also the
     * index of its line.
     */
    public ArrayList<RoutePolyline> polylines = new ArrayList<RoutePolyline>();
    /**
     * The route-scroll tip currently shown, or null; it is replaced by a new tip, dismissed on
     * touch and dismissed by clearRoutes.
     */
    PopupWindow popupWindow;

    MainActivity activity;

    public RouteOverlayManager(LayoutInflater inflater, LinearLayout container) {
        this.container = container;
        this.inflater = inflater;

        // Line colors by base transport type
        this.transportColors.put(WPRouteSegment.TransportTypeBus, MapIconCache.colorTextDark);
        this.transportColors.put(WPRouteSegment.TransportTypeTroll, MapIconCache.colorAccentB);
        this.transportColors.put(WPRouteSegment.TransportTypeTram, MapIconCache.colorSecondaryB);
        this.transportColors.put(WPRouteSegment.TransportTypeTrain, MapIconCache.colorSecondaryB);
        this.transportColors.put(WPRouteSegment.TransportTypeMetro, MapIconCache.colorHighlightB);

        this.activity = (MainActivity)inflater.getContext();
    }

    // Clear route slot views
    public void clearRoutes() {
        // Only the cards and the tip are removed here; lines already drawn on the map stay until
        // clearMap runs.
        for (RouteCard i : routeViews) {
            i.removeFromParent();
        }
        routeViews.clear();

        if (popupWindow != null) {
            synchronized (popupWindow) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Select specific route
     * @param routeIndex index of the route to select
     */
    public void selectRoute(int routeIndex) {
        // The map handle is fetched again on every selection and kept for highlightSegment,
        // zoomToRoute and drawRoute.
        this.map = ((MainActivity)this.inflater.getContext()).mapView.getMap();

        if (-1 != selectedIndex) {
            routeViews.get(selectedIndex).collapse();
        }

        routeViews.get(routeIndex).expand();
        selectedIndex = routeIndex;
        drawRoute(routes[routeIndex]);
    }

    /**
     * Highlight route segment
     * @param routeIndex index of the route to highlight from
     * @param segmentIndex index of the highlighted segment
     */
    public void highlightSegment(int routeIndex, int segmentIndex) {
        MapCamera camera = new MapCamera();
        this.map.getViewport().getMapPosition(camera);
        // Looks up the line by segment index, relying on drawRoute having added exactly one
        // polyline per segment in order.
        GeoBounds geoBounds = polylines.get(segmentIndex).getBounds();
        if (geoBounds == null) return;

        int padding;
        WPRouteSegment segment = routes[routeIndex].routeSegments.get(segmentIndex);
        // Walking segments are the dashed straight lines and get 50 dp for the second
        // padding. All others get 25 dp.
        if (segment.by == WPRouteSegment.RSTypeByFeet) padding = 50;
        else padding = 25;

        // The first padding grows with the number of cards: 3 cards at density 2 give 50 × 4 × 2 =
        // 400 px, and a walking segment's second padding is 50 × 2 = 100 px.
        map.fitBounds(geoBounds, (int)((50*(routeViews.size()+1))*MapIconCache.displayDensity), (int)(padding*MapIconCache.displayDensity));
        map.updateMap(true);
    }

    /**
     * Zoom in to specific route bounds
     * @param route route to zoom into
     */
    public void zoomToRoute(WPRoute route) {
        // Uses 60 dp per card for the first padding, so 3 cards at density 1.5 give 270 px, around
        // the bounding box drawRoute stored on the route.
        this.map.fitBounds(route.boundingBox, (int)(60*routeViews.size()*MapIconCache.displayDensity), (int)(25*MapIconCache.displayDensity));
        this.map.updateMap(true);
    }

    public void extendBounds(BoundsAccumulator bl, BoundsAccumulator tr, GeoPoint point) {
        // bl holds the smallest longitude (x) and latitude (y) seen and tr the largest; a zero x
        // counts as unset, so the first point seeds both corners.
        if (bl.x == 0.0) {
            bl.x = point.getLongitude();
            bl.y = point.getLatitude();
        }

        if (tr.x == 0.0) {
            tr.x = point.getLongitude();
            tr.y = point.getLatitude();
        }

        // Example: seeded from (lon 30.50, lat 50.45), adding (lon 30.52, lat 50.40) gives bl
        // (30.50, 50.40) and tr (30.52, 50.45).
        bl.x = Math.min(bl.x, point.getLongitude());
        bl.y = Math.min(bl.y, point.getLatitude());

        tr.x = Math.max(tr.x, point.getLongitude());
        tr.y = Math.max(tr.y, point.getLatitude());
    }

    /**
     * Set routes to display in overlay
     * @param r new routes to display
     */
    public void setRoutes(WPRoute[] r) {
        // Expects at least one route, since route 0 is selected as soon as the cards exist.
        this.routes = r;

        for (RouteCard i : routeViews) {
            i.removeFromParent();
        }
        routeViews.clear();

        int index = 0;
        for (WPRoute route : this.routes) {
            RouteCard card = new RouteCard(this.inflater, container, route, this, index);
            this.routeViews.add(card);
            index ++;
        }

        // Reset before selecting so selectRoute does not try to collapse a card from the previous
        // set.
        selectedIndex = -1;

        selectRoute(0);

        // The tip is skipped while an accessibility service is on; otherwise it is shown after a 1
        // s delay, and the tutorial count rises only when showRouteTip returns true.
        if (CityManager.shouldShowScrollTutorial(activity) && activity.accessibilityManager.isEnabled() == false)
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showRouteTip())
                    CityManager.incrementScrollTutorialCount(activity);
            }
        }, 1000);

    }

    /**
     * Select routes by index
     * @param routeIndex index to select
     */
    public void selectRouteByIndex(int routeIndex) {
        selectRoute(routeIndex);
    }

    public void drawRoute(WPRoute route) {
        // Clears the previous route first so polylines holds only this route's lines.
        this.clearMap();

        BoundsAccumulator bl = new BoundsAccumulator();
        BoundsAccumulator tr = new BoundsAccumulator();

        for (int i=0;i<route.routeSegments.size();i++) {
            WPRouteSegment segment = route.routeSegments.get(i);
            // A walking segment is one dashed line from its start to its end. Other segments
            // follow routePoints between from and to, take the color for their transport type and
            // get a marker at their start.
            if (segment.by == WPRouteSegment.RSTypeByFeet) {
                int color;
                if (segment.isMetroSegment) color = MapIconCache.colorHighlightB;
                else color = MapIconCache.colorPrimary;
                RoutePolyline polyline = new RoutePolyline(this.map, color, 3*MapIconCache.displayDensity);
                GeoPoint p1 = new GeoPoint(segment.from.location.lat, segment.from.location.lon);
                GeoPoint p2 = new GeoPoint(segment.to.location.lat, segment.to.location.lon);

                polyline.setPoints(p1, p2);

                extendBounds(bl, tr, p1);
                extendBounds(bl, tr, p2);

                this.map.getLayers().add(polyline);
                polylines.add(polyline);

                polyline.dashLength = 10;
            } else {
                int color = this.transportColors.get(segment.getBaseTransportType());
                RoutePolyline polyline = new RoutePolyline(this.map, color, 3*MapIconCache.displayDensity);

                GeoPoint firstPoint = new GeoPoint(segment.from.location.lat, segment.from.location.lon);
                polyline.addPoint(firstPoint);
                extendBounds(bl, tr, firstPoint);

                for (WPLocation point : segment.routePoints) {
                    GeoPoint p = new GeoPoint(point.lat, point.lon);
                    polyline.addPoint(p);

                    extendBounds(bl, tr, p);
                }

                GeoPoint lastPoint = new GeoPoint(segment.to.location.lat, segment.to.location.lon);
                polyline.addPoint(lastPoint);

                extendBounds(bl, tr, lastPoint);

                this.map.getLayers().add(polyline);
                polylines.add(polyline);

                this.activity.routeLayer.addStopPoint(segment.from.location, segment.getTransportMapIcon());
            }
        }

        // The corners go in as latitude then longitude, bottom-left before top-right; zoomToRoute
        // reuses this box later.
        route.boundingBox = new GeoBounds(bl.getY(), bl.getX(), tr.getY(), tr.getX());
        // Fits with 50 dp per card, so 4 cards at density 2 give 400 px of first padding.
        this.map.fitBounds(route.boundingBox, (int)(routeViews.size()*50*MapIconCache.displayDensity), (int)(25*MapIconCache.displayDensity));
        this.map.updateMap(true);
    }

    protected boolean showRouteTip() {
        boolean result = true;

        // Only the last card is checked, and the popup is anchored to the container that holds
        // every card.
        int index = this.routeViews.size() - 1;

        if (index >= 0) {
            RouteCard card = this.routeViews.get(index);

            if (card.scrollable) {
                View view = LayoutInflater.from(activity).inflate(R.layout.tip_route_scroll, null);
                ImageView iView = (ImageView)view.findViewById(R.id.tip_badge);

                TextView tipTitle = (TextView)view.findViewById(R.id.tipTitle);
                tipTitle.setTypeface(AppFonts.getRegularTypeface());

                iView.setImageBitmap(MapIconCache.cityBadgeLarge);

                if (popupWindow != null) popupWindow.dismiss();
                popupWindow = new PopupWindow(activity);	// Creating the PopupWindow
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        popupWindow.dismiss();
                        popupWindow = null;
                        // Any touch closes the tip; returning false still lets the popup handle
                        // that touch as usual.
                        return false;
                    }
                });
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setContentView(view);
                // The negative offset lifts the tip 12 dp, or 24 px at density 2, above the
                // anchor's bottom edge.
                popupWindow.showAsDropDown(card.container, 0, (int)(-12*MapIconCache.displayDensity));
            }
        } else result = false;

        // True whenever a card exists, whether or not the tip was shown; false only when there are
        // no cards.
        return result;
    }

    public void clearMap() {
        // A failure while removing lines is printed, and the rest of the clearing is skipped.
        try {
            for (RoutePolyline i : this.polylines) {
                map.getLayers().remove(i);
            }
            this.activity.routeLayer.clearStopPoints();
            this.polylines.clear();

            this.map.updateMap(true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void invalidateRouteViews() {
        // Redraws every card's three views without changing their state.
        for (RouteCard i: this.routeViews) {
            i.invalidateViews();
        }
    }
}
