/*
 * Draws one route as a horizontal strip split into equal cells, one per route segment, each with a
 * coloured line, an icon, a label and a distance, and turns taps into segment indices for an
 * OnIndexSelectedListener. The constructor fills static colour and icon maps keyed by base
 * transport type, which onDraw reads for transport cells and for the stop circles between cells.
 * setSelectedIndex lightens one cell. An accessibility delegate builds a spoken description of the
 * whole route on first request and caches it in accessibilityText.
 */
package me.welvora.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import me.welvora.app.R;
import me.welvora.route_api.WPRoute;
import me.welvora.route_api.WPRouteSegment;

import unnamed.MapIconCache;
import unnamed.AppFonts;
import unnamed.Logger;
import unnamed.OnIndexSelectedListener;

/**
 * Class implementing visualisation of WPRoute instance.
 */
public class RouteSegmentsView extends View implements GestureDetector.OnGestureListener {

    /**
     * Static, so each construction replaces these maps and the colour fields below for every
     * instance at once.
     */
    private static HashMap<Integer, Integer> transportColors;
    private static HashMap<Integer, Bitmap> transportIcons;
    private static int blueColor;
    private static int busRouteColor;
    private static int redColor;
    private static int orangeColor;
    private static int subwayColor;

    /**
     * Also static and reset by each constructor; lineWidth is in dp and becomes the line stroke in
     * initPaints.
     */
    private static float density;
    private static float lineWidth = 4.0f;
    /**
     * Zero-based position of this route among the shown routes; the spoken text reads it as index
     * + 1.
     */
    int index = -1;
    /**
     * Null until the delegate first builds the description; after that the cached text is returned
     * unchanged.
     */
    String accessibilityText = null;
    protected RectF rect = new RectF();
    WPRoute route;
    private GestureDetectorCompat gestureDetector;
    private OnIndexSelectedListener listener;
    /**
     * Cell to lighten, or -1 for none; onDraw draws it at selectedIndex times the cell width, so
     * it should stay below the segment count.
     */
    private int selectedIndex = -1;
    private DecimalFormat distanceFormat = new DecimalFormat("#.#");
    Paint labelPaint;
    private Paint smallLabelPaint;
    private Paint circlePaint;
    private Paint linePaint;
    private Paint fillPaint;
    private Paint clearPaint;

    public RouteSegmentsView(final Context context, WPRoute r, OnIndexSelectedListener listener, int index) {
        super(context);

        this.index = index;

        blueColor = context.getResources().getColor(R.color.p_blue_500);
        orangeColor = context.getResources().getColor(R.color.p_orange_500);
        busRouteColor = context.getResources().getColor(R.color._bus_route);
        subwayColor = context.getResources().getColor(R.color.p_blue_green_500);
        redColor = context.getResources().getColor(R.color.p_red_500);

        route = r;

        // Must be set before initPaints, which scales text sizes and stroke widths by it.
        density = getResources().getDisplayMetrics().density;

        // keyed by base transport type
        transportColors = new HashMap<>(4);
        // Tram and train share the bus route color.
        transportColors.put(WPRouteSegment.TransportTypeBus, orangeColor);
        transportColors.put(WPRouteSegment.TransportTypeTram, busRouteColor);
        transportColors.put(WPRouteSegment.TransportTypeTroll, redColor);
        transportColors.put(WPRouteSegment.TransportTypeTrain, busRouteColor);
        transportColors.put(WPRouteSegment.TransportTypeMetro, subwayColor);

        // Train and metro reuse tabIconB. onDraw swaps the metro icon for its branch icon.
        transportIcons = new HashMap<>(4);
        transportIcons.put(WPRouteSegment.TransportTypeBus, MapIconCache.tabIconA);
        transportIcons.put(WPRouteSegment.TransportTypeTram, MapIconCache.tabIconB);
        transportIcons.put(WPRouteSegment.TransportTypeTroll, MapIconCache.tabIconC);
        transportIcons.put(WPRouteSegment.TransportTypeTrain, MapIconCache.tabIconB);
        transportIcons.put(WPRouteSegment.TransportTypeMetro, MapIconCache.tabIconB);

        gestureDetector = new GestureDetectorCompat(context, this);
        this.listener = listener;
        setFocusable(true);

        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                // Later requests reuse the cached text without rebuilding it.
                if (accessibilityText != null) {
                    info.setText(accessibilityText);
                } else {
                    String r;

                    // Index 0 is spoken as route 1.
                    r = getContext().getString(R.string.route_s) + (RouteSegmentsView.this.index + 1) + ".\n";
                    String t = "";
                    // A positive transfer count is spoken as its number; zero or less as the
                    // direct text.
                    if (route.numOfTransfers > 0)
                        t += route.numOfTransfers;
                    else
                        t += getContext().getText(R.string.txt_direct);

                    r += getContext().getString(R.string.route_number_of_transfers) + ": " + t + ".\n";

                    r += getContext().getString(R.string.route_length) + ": " + formatDistance(route.totalRouteLength) + ".\n";
                    r += getContext().getString(R.string.route_walking_distance) + ": " + formatDistance(route.totalDistanceByFeet) + ".\n";

                    String routes_str_begin = getContext().getString(R.string.route_l) + " ";

                    for (WPRouteSegment wps : route.routeSegments) {

                        // RSTypeByFeet marks a walking segment. Any other value is read as a transport
                        // segment.
                        if (wps.by == WPRouteSegment.RSTypeByFeet) {
                            r += getContext().getString(R.string.route_s_walk, formatDistance(wps.dist)) + " \"" + wps.to.stopName + "\". ";
                        } else {

                            r += routes_str_begin;

                            // Types are read in the order bus, trolley, tram, train, metro, the same
                            // order SegmentDetailsView draws them.
                            if (wps.transport.keySet().contains(WPRouteSegment.TransportTypeBus)) {
                                String txtB = getContext().getString(R.string.txt_routetab_a) + " ";
                                // labelPaint is only read when accessibility asks, after
                                // initPaints has run at the end of the constructor. Each returned
                                // entry has every comma replaced by a space, the short "and"
                                // string and a space.
                                Vector tabA = wps.getFormattedRoutesFullList(WPRouteSegment.TransportTypeBus, labelPaint, 10000);
                                for (int ta = 0; ta < tabA.size(); ta++) {
                                    txtB += ((String) tabA.get(ta)).replace(",", " " + getContext().getString(R.string.txt_and_short) + " ");
                                }
                                r += txtB;
                            }

                            if (wps.transport.keySet().contains(WPRouteSegment.TransportTypeTroll)) {
                                String txtB = getContext().getString(R.string.txt_routetab_c) + " ";
                                Vector tabC = wps.getFormattedRoutesFullList(WPRouteSegment.TransportTypeTroll, labelPaint, 10000);
                                for (int ta = 0; ta < tabC.size(); ta++) {
                                    txtB += ((String) tabC.get(ta)).replace(",", " " + getContext().getString(R.string.txt_and_short) + " ");
                                }
                                r += txtB;
                            }

                            if (wps.transport.keySet().contains(WPRouteSegment.TransportTypeTram)) {
                                String txtB = getContext().getString(R.string.txt_routetab_b) + " ";
                                Vector tabB = wps.getFormattedRoutesFullList(WPRouteSegment.TransportTypeTram, labelPaint, 10000);
                                for (int ta = 0; ta < tabB.size(); ta++) {
                                    txtB += ((String) tabB.get(ta)).replace(",", " " + getContext().getString(R.string.txt_and_short) + " ");
                                }
                                r += txtB;
                            }

                            if (wps.transport.keySet().contains(WPRouteSegment.TransportTypeTrain)) {
                                String txtB = getContext().getString(R.string.txt_oldtram_short) + " ";
                                Vector tabB = wps.getFormattedRoutesFullList(WPRouteSegment.TransportTypeTrain, labelPaint, 10000);
                                for (int ta = 0; ta < tabB.size(); ta++) {
                                    txtB += ((String) tabB.get(ta)).replace(",", " " + getContext().getString(R.string.txt_and_short) + " ");
                                }
                                r += txtB;
                            }

                            if (wps.transport.keySet().contains(WPRouteSegment.TransportTypeMetro)) {
                                // Metro is spoken as the subway string plus the branch number,
                                // with no route list.
                                int branch = wps.getMetroBranchIndex();
                                r += getContext().getString(R.string.route_subway) + " " + branch;
                            }

                            r += ".\n";

                            // Each transport segment ends with its ride distance and the
                            // destination stop in quotes.
                            r += getContext().getString(R.string.route_ride) + " " + formatDistance(wps.dist) + " ";


                            r += getContext().getString(R.string.direction) + " \"" + wps.to.stopName + "\".\n";
                        }
                    }

                    Logger.log("Accessibility_text is " + r);

                    info.setText(r);
                    // Stored so the next request takes the cached branch above.
                    accessibilityText = r;
                }
            }
        });

        initPaints();

    }

    /**
     * Paints are made once; onDraw changes their colour and alpha per segment, so each step sets
     * what it needs before drawing.
     */
    private void initPaints() {

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(12 * density);
        labelPaint.setTypeface(AppFonts.getRegularTypeface());
        labelPaint.setColor(Color.WHITE);

        smallLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallLabelPaint.setTextSize(11 * density);
        smallLabelPaint.setTypeface(AppFonts.getRegularTypeface());
        smallLabelPaint.setColor(Color.WHITE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth * density);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);

        clearPaint = new Paint();
        // CLEAR turns the pixels under the shape transparent; onDraw uses it to cut the selected
        // cell out of the dark background.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(1.5f * density);

    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
        invalidate();
    }

    /**
     * Below 1000 the raw metre count is shown; otherwise kilometres with at most one decimal in
     * the default locale: 999 gives "999" plus the metre string, 1540 gives 1.5 plus the km
     * string, 2000 gives "2".
     */
    public String formatDistance(int meters) {
        if (meters < 1000) return meters + " " + getContext().getString(R.string.txt_meters);
        else return distanceFormat.format(meters / 1000f) + " " + getContext().getString(R.string.txt_km);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // There must be at least one segment, since getWidth() / routeCount is an integer division
        // and throws on zero. The quotient is truncated before it becomes a float: width 1000 with
        // 3 segments gives 333 px cells and leaves 1 px at the right.
        int routeCount = route.routeSegments.size();
        float partWidth = getWidth() / routeCount;
        // Also integer halving: a height of 41 puts the line at y 20.
        float y = getHeight() / 2;

        // Reset on each draw because the stop-circle pass below leaves fillPaint fully opaque.
        fillPaint.setAlpha(153);


        rect.set(0, 0, this.getWidth(), this.getHeight());
        // At 153 of 255, the whole strip gets a 60 percent dark background.
        canvas.drawRoundRect(rect, 4 * density, 4 * density, fillPaint);

        if (selectedIndex > -1) {
            rect.set(selectedIndex * partWidth, 0, (selectedIndex + 1) * partWidth, this.getHeight());
            // The cell is first cleared to transparent and then refilled at 102, 40 percent, so it
            // ends up lighter than the rest rather than darker from a second fill.
            canvas.drawRect(rect, clearPaint);

            fillPaint.setAlpha(102);
            canvas.drawRoundRect(rect, 4 * density, 4 * density, fillPaint);
        }

        for (int i = 0; i < route.routeSegments.size(); i++) {
            WPRouteSegment wps = route.routeSegments.get(i);

            // Walking cells take their line colour from isMetroSegment and show the banner icon,
            // centred in the cell, moved 4 dp right and 6 dp below the top.
            if (wps.by == WPRouteSegment.RSTypeByFeet) {
                if (wps.isMetroSegment)
                    linePaint.setColor(RouteSegmentsView.subwayColor);
                else
                    linePaint.setColor(RouteSegmentsView.blueColor);
                float x = i * partWidth + partWidth / 2 - MapIconCache.bannerIcon.getWidth() / 2 + 4 * density;
                float bannericonTop = 6 * density;
                canvas.drawBitmap(MapIconCache.bannerIcon, x, bannericonTop, linePaint);
            } else {
                int transportType = wps.getBaseTransportType();
                // The base type must be one of the five transport types. Any other key returns null, and unboxing null throws.
                linePaint.setColor(transportColors.get(transportType));
                Bitmap icon = transportIcons.get(transportType);
                float left = i * partWidth + 2 * density;

                // metro is drawn with the icon of its branch
                if (transportType != WPRouteSegment.TransportTypeMetro) {
                    // The icon sits 2 dp inside the cell's left edge, and the short route list
                    // starts 18 dp into the cell, 11 px above the line.
                    canvas.drawBitmap(icon, left, 0, linePaint);
                    canvas.drawText(wps.getFormattedRoutesShortList(), i * partWidth + 18 * density, y - 11, smallLabelPaint);

                } else {
                    // Branches 1 to 3 pick tabIconD, E or F; any other branch keeps tabIconB from
                    // the map. Centring uses tabIconD's width in every case.
                    switch (wps.getMetroBranchIndex()) {
                        case 1:
                            icon = MapIconCache.tabIconD;
                            break;
                        case 2:
                            icon = MapIconCache.tabIconE;
                            break;
                        case 3:
                            icon = MapIconCache.tabIconF;
                            break;
                    }

                    canvas.drawBitmap(icon, i * partWidth + partWidth / 2 - MapIconCache.tabIconD.getWidth() / 2, 0, linePaint);
                }
            }

            // Every cell gets a full-width line at mid-height in the colour set above, so
            // neighbouring lines meet at the cell boundary.
            canvas.drawLine(i * partWidth, y, (i + 1) * partWidth, y, linePaint);

            String dst = wps.getFormattedDistance(getContext());

            // The distance label is centred in its cell, with its baseline 7 dp above the bottom.
            canvas.drawText(dst, i * partWidth + partWidth / 2 - labelPaint.measureText(dst) / 2, getHeight() - 7 * density, labelPaint);
        }

        // A second pass, so each stop circle is painted over both lines meeting at its boundary;
        // if it were drawn in the first loop, the next cell's line would cover part of it.
        for (int i = 0; i < route.routeSegments.size(); i++) {
            WPRouteSegment wps = route.routeSegments.get(i);
            // Only inner boundaries get a circle: with 3 segments they go at partWidth and 2 ×
            // partWidth, with none at the ends.
            if (i < route.routeSegments.size() - 1) {
                fillPaint.setAlpha(255);
                // An opaque black disk of radius 5 dp hides the lines beneath it before the
                // coloured ring is stroked on top.
                canvas.drawCircle((i + 1) * partWidth, y, 10 * density / 2, fillPaint);

                // The ring takes the colour of the segment that ends at this boundary, using the
                // same rules as that segment's line.
                if (wps.by == WPRouteSegment.RSTypeByFeet) {
                    if (wps.isMetroSegment)
                        circlePaint.setColor(transportColors.get(WPRouteSegment.TransportTypeMetro));
                    else
                        circlePaint.setColor(blueColor);
                } else {
                    circlePaint.setColor(transportColors.get(wps.getBaseTransportType()));
                }

                canvas.drawCircle((i + 1) * partWidth, y, 10 * density / 2, circlePaint);
            }

        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
            // Tap x as a fraction of the full width, times the segment count, then truncated:
            // width 900, 3 segments, x 450 gives 0.5 × 3 = 1.5, so index 1.
            int part = (int) ((e.getX() / this.getWidth()) * route.routeSegments.size());
            listener.onIndexSelected(part);
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to the detector, which calls back into this view's listener
        // methods.
        return gestureDetector.onTouchEvent(event);
    }

}
