/*
 * Builds one card row for a route inside a shared container and reacts to taps on its distance
 * header and its segment strip. A tap on a collapsed card only asks RouteOverlayManager to select
 * this route, which in turn calls expand. Once expanded, tapping a segment opens its details and
 * highlights it on the map, and tapping the same segment again closes them and zooms back to the
 * whole route. The card tracks expanded and selectedSegmentIndex, where -1 means no segment is
 * open, and collapse resets both.
 */
package unnamed;

import me.welvora.app.R;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import me.welvora.route_api.WPRoute;
import me.welvora.route_api.WPRouteSegment;
import me.welvora.ui.RouteDistanceInfoView;
import me.welvora.ui.RouteSegmentsView;
import me.welvora.ui.SegmentDetailsView;
import me.welvora.ui.WPRouteHorizonatlScrollView;

public class RouteCard implements RouteSelectionListener, OnIndexSelectedListener {
    private final int segmentWidth = 80;
    private int selectedSegmentIndex = -1;
    public RouteSegmentsView segmentsView = null;
    private LinearLayout rowView = null;
    private RouteDistanceInfoView distanceInfoView = null;
    private SegmentDetailsView segmentDetailsView = null;
    protected WPRoute route;
    private final int routeIndex;
    private boolean expanded = false;
    public LinearLayout container;
    private RouteOverlayManager routeManager;
    private Display display = null;
    public boolean scrollable = false;

    public RouteCard(LayoutInflater inflater, LinearLayout container, WPRoute route, RouteOverlayManager manager, int position) {
        super();

        this.route = route;
        this.routeIndex = position;

        this.container = container;
        this.routeManager = manager;

        Activity activity = (Activity)inflater.getContext();
        this.display = activity.getWindowManager().getDefaultDisplay();
        // The strip scrolls when its natural width, 80 dp per segment, exceeds the screen: 6
        // segments at density 2 need 960 px, so on a 720 px wide display the card is scrollable.
        scrollable = (route.routeSegments.size() * segmentWidth * MapIconCache.displayDensity) > display.getWidth();

        int topMargin;
        // Cards after the first are pushed 5 dp down to leave a gap between rows.
        if (position > 0) topMargin = (int)(5 * MapIconCache.displayDensity);
        else topMargin = 0;

        this.rowView = (LinearLayout)inflater.inflate(R.layout.segments_row, container, false);

        assert this.rowView != null;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rowView.getLayoutParams();
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
        this.rowView.setLayoutParams(params);

        this.distanceInfoView = (RouteDistanceInfoView)this.rowView.findViewById(R.id.segments_detail_view);
        this.distanceInfoView.setDistance(route.totalRouteLength);
        this.distanceInfoView.setDistanceInfoViewListener(this);
        // The header's badge flag follows scrollable.
        this.distanceInfoView.showBadge = this.scrollable;

        this.segmentDetailsView = (SegmentDetailsView) this.rowView.findViewById(R.id.route_segments_view);

        LinearLayout holderView = (LinearLayout)this.rowView.findViewById(R.id.segments_scroll_view_holder);

        // The strip holder is fixed to the full display width, the same width scrollable was
        // measured against.
        LinearLayout.LayoutParams scrollViewLayout = new LinearLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        holderView.setLayoutParams(scrollViewLayout);

        addSegmentsView(inflater, holderView);

        // The card attaches itself to the container as the last step of construction;
        // removeFromParent undoes this.
        this.container.addView(this.rowView);

    }

    @Override
    public void onRouteSelected() {
        // On an expanded card the header tap replays the open segment: with none open (-1) nothing
        // happens, otherwise onIndexSelected sees the same index and closes it, zooming back to
        // the route.
        if (!expanded) {
            routeManager.selectRouteByIndex(routeIndex);
        } else {
            onIndexSelected(selectedSegmentIndex);
        }
    }

    @Override
    public void onIndexSelected(int position) {
        if (position >=0) {
            // A collapsed card spends the segment tap on selecting its route, so the segment
            // itself opens only on a later tap.
            if (!expanded) {
                routeManager.selectRouteByIndex(routeIndex);
            } else {
                if (this.selectedSegmentIndex == position) {
                    this.segmentDetailsView.hide();
                    this.selectedSegmentIndex = -1;
                    this.segmentsView.setSelectedIndex(this.selectedSegmentIndex);

                    routeManager.zoomToRoute(this.route);
                } else {
                    FlurryAgent.logEvent("ROUTE_SEGMENT_CLICKED");
                    this.segmentDetailsView.setSegment(this.route.routeSegments.get(position));
                    this.segmentDetailsView.show();
                    // The segment index is passed on unchanged, so it must match the order of the
                    // polylines the manager drew for this route.
                    routeManager.highlightSegment(routeIndex, position);
                    this.selectedSegmentIndex = position;
                    this.segmentsView.setSelectedIndex(this.selectedSegmentIndex);
                }
            }
        }
    }

    public void addSegmentsView(LayoutInflater inflater, LinearLayout holder) {
        segmentsView = new RouteSegmentsView(inflater.getContext(), route, this, routeIndex);

        // A scrolling strip gets an explicit width of 80 dp per segment inside a horizontal scroll
        // view; otherwise it simply fills the holder.
        if (scrollable) {
            WPRouteHorizonatlScrollView scrollView = new WPRouteHorizonatlScrollView(inflater.getContext());
            scrollView.setScrollbarFadingEnabled(false);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setFillViewport(false);

            LinearLayout segmentsHolder = new LinearLayout(inflater.getContext());
            segmentsHolder.setOrientation(LinearLayout.HORIZONTAL);
            segmentsHolder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            int viewWidth = (int)(route.routeSegments.size()*segmentWidth*MapIconCache.displayDensity);

            segmentsView.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            segmentsHolder.addView(segmentsView);
            scrollView.addView(segmentsHolder);
            holder.addView(scrollView);
        } else {
            segmentsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.addView(segmentsView);
        }
    }

    public void expand() {
        this.distanceInfoView.setRouteSelected(true);
        this.expanded = true;
    }

    public void collapse() {
        this.distanceInfoView.setRouteSelected(false);
        // Resets the open segment so a re-expanded card starts with no segment shown.
        if (this.segmentDetailsView.getVisibility() == View.VISIBLE) segmentDetailsView.hide();
        this.selectedSegmentIndex = -1;
        this.segmentsView.setSelectedIndex(this.selectedSegmentIndex);
        this.expanded = false;
    }

    /**
     * Requires the row to be attached, since its parent is cast to ViewManager to remove it.
     */
    public void removeFromParent() {
        ((ViewManager)this.rowView.getParent()).removeView(this.rowView);
    }

    public void invalidateViews() {
        this.segmentDetailsView.invalidate();
        this.distanceInfoView.invalidate();
        this.segmentsView.invalidate();
    }
}
