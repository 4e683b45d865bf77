/*
 * Draws a panel describing one route segment. A walking segment is one line naming the destination
 * stop. A transport segment shows a header, then an icon and route numbers wrapped into rows for
 * each transport type present, then the destination stop. updateLayout derives text positions and
 * the wrap width from header width, icon sizes and screen width, and onDraw reruns it each time.
 * getNeededHeight predicts the panel height from the same wrap width, and show and hide animate
 * the view's height to that value or to zero.
 */
package me.welvora.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import java.util.Set;
import java.util.Vector;

import me.welvora.app.R;
import me.welvora.route_api.WPRouteSegment;

import unnamed.MapIconCache;
import unnamed.AppFonts;
import unnamed.HeightAnimation;

/**
 * Class implementing visual representation of WPRouteSegment instance.
 */
public class SegmentDetailsView extends View {

    protected RectF rect = new RectF();
    WPRouteSegment segment = null;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backgroundPaint;
    /**
     * x where route text starts after the header and a tabIconA-wide icon; textStartB is the same
     * measured with tabIconD.
     */
    float textStartA;
    float textStartB;
    /**
     * Width left for route text; the row splitting in onDraw and the row count in getNeededHeight
     * both use it.
     */
    float maxTextWidth;
    public String headerText;
    float headerWidth;

    /**
     * Static, so these are shared by every instance and recomputed from display density by each
     * constructor.
     */
    static float lineSpacing;
    static float textHeight;
    static float iconMargin;

    public SegmentDetailsView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * MapIconCache.displayDensity);
        textPaint.setTypeface(AppFonts.getBoldTypeface());

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.BLACK);

        lineSpacing = 2 * MapIconCache.displayDensity;
        textHeight = 14 * MapIconCache.displayDensity;
        iconMargin = 4 * MapIconCache.displayDensity;

        // Reads MapIconCache icon sizes and screen width, so those have to be loaded before the
        // view is built.
        updateLayout();

    }

    public void updateLayout() {
        headerText = getContext().getString(R.string.route_l) + " ";
        headerWidth = textPaint.measureText(headerText);

        textStartA = iconMargin + headerWidth + MapIconCache.tabIconA.getWidth() + lineSpacing;
        textStartB = iconMargin + headerWidth + MapIconCache.tabIconD.getWidth() + lineSpacing;
        maxTextWidth = MapIconCache.screenWidth - lineSpacing * 2 - textStartA;

    }

    public void setSegment(WPRouteSegment s) {
        segment = s;
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // The view becomes visible first so the growing height can be seen; the target comes from
        // the current segment, which must already be set, since getNeededHeight reads it.
        Animation a = new HeightAnimation(this, getNeededHeight());
        a.setDuration(300);
        startAnimation(a);
    }

    public void hide() {
        // Shrinks to zero height; the end callback then sets GONE so the view stops taking layout
        // space.
        Animation a = new HeightAnimation(this, 0);
        a.setDuration(300);
        startAnimation(a);

        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }
        });
    }

    public float getNeededHeight() {
        // Base height: one text line plus six spacings.
        float f = lineSpacing * 6 + textHeight;

        // Rows are added only when by is exactly RSTypeByTransport.
        if (segment.by == WPRouteSegment.RSTypeByTransport) {
            for (int tr_id : (Set<Integer>) segment.transport.keySet()) {

                float w = segment.calculateWidthToFitAllStrRoutes(tr_id, textPaint);
                // Rows are w over maxTextWidth, rounded up: w 500 with maxTextWidth 200 gives 2
                // full rows plus a remainder of 100, so 3 rows, each adding lineSpacing plus one
                // icon height.
                int rows = (int) (w / maxTextWidth);
                if (w % maxTextWidth > 0) rows++;

                f += rows * (lineSpacing + MapIconCache.tabIconA.getHeight());
            }
        }

        return f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (segment != null) {
            // Recomputed on every draw so positions follow the current header string and icon
            // sizes.
            updateLayout();

            // Counts the text rows drawn so far; each type's icon and text go below the rows of
            // the types before it.
            int row = 0;


            backgroundPaint.setAlpha(153);
            rect.set(0, 0, this.getWidth(), this.getHeight());
            canvas.drawRoundRect(rect, 4 * MapIconCache.displayDensity, 4 * MapIconCache.displayDensity, backgroundPaint);

            if (segment.by == WPRouteSegment.RSTypeByFeet) {
                // A walking segment needs just this line, drawn 4 px from the left.
                canvas.drawText(getContext().getString(R.string.route_s_walk_short) + " \"" + segment.to.stopName + "\"", 4, SegmentDetailsView.textHeight + lineSpacing, textPaint);
            } else {

                canvas.drawText(headerText, 4, SegmentDetailsView.textHeight + lineSpacing, textPaint);

                if (segment.transport.keySet().contains(WPRouteSegment.TransportTypeBus)) {
                    canvas.drawBitmap(MapIconCache.tabIconA, iconMargin + headerWidth, 0, textPaint);

                    Vector tabA = segment.getFormattedRoutesFullList(WPRouteSegment.TransportTypeBus, textPaint, maxTextWidth);
                    for (int ta = 0; ta < tabA.size(); ta++) {
                        canvas.drawText((String) tabA.get(ta), textStartA, SegmentDetailsView.textHeight + lineSpacing * 2 + row * (lineSpacing + MapIconCache.tabIconA.getHeight()), textPaint);

                        // Row is used to keep track of a row depending on route numbers
                        row++;
                    }
                }

                if (segment.transport.keySet().contains(WPRouteSegment.TransportTypeTroll)) {
                    canvas.drawBitmap(MapIconCache.tabIconC, iconMargin + headerWidth, row * (lineSpacing + MapIconCache.tabIconA.getHeight()), textPaint);

                    Vector tabC = segment.getFormattedRoutesFullList(WPRouteSegment.TransportTypeTroll, textPaint, maxTextWidth);
                    for (int ta = 0; ta < tabC.size(); ta++) {
                        canvas.drawText((String) tabC.get(ta), textStartA, SegmentDetailsView.textHeight + lineSpacing * 2 + row * (lineSpacing + MapIconCache.tabIconA.getHeight()), textPaint);

                        row++;
                    }
                }

                if (segment.transport.keySet().contains(WPRouteSegment.TransportTypeTram)) {
                    // Tram and train icons use a 4 dp left margin and a row pitch of lineSpacing
                    // plus 21 dp, not the tabIconA height that the text rows use.
                    canvas.drawBitmap(MapIconCache.tabIconB, 4 * MapIconCache.displayDensity + headerWidth, lineSpacing + row * (lineSpacing + 21 * MapIconCache.displayDensity), textPaint);

                    Vector tabB = segment.getFormattedRoutesFullList(WPRouteSegment.TransportTypeTram, textPaint, maxTextWidth);
                    for (int tp = 0; tp < tabB.size(); tp++) {
                        canvas.drawText((String) tabB.get(tp), textStartA, SegmentDetailsView.textHeight + lineSpacing * 2 + row * (lineSpacing + MapIconCache.tabIconA.getHeight()), textPaint);

                        row++;
                    }
                }

                if (segment.transport.keySet().contains(WPRouteSegment.TransportTypeTrain)) {
                    canvas.drawBitmap(MapIconCache.tabIconB, 4 * MapIconCache.displayDensity + headerWidth, lineSpacing + row * (lineSpacing + 21 * MapIconCache.displayDensity), textPaint);

                    Vector tabB = segment.getFormattedRoutesFullList(WPRouteSegment.TransportTypeTrain, textPaint, maxTextWidth);
                    for (int ta = 0; ta < tabB.size(); ta++) {
                        canvas.drawText((String) tabB.get(ta), textStartA, SegmentDetailsView.textHeight + lineSpacing * 2 + row * (lineSpacing + MapIconCache.tabIconA.getHeight()), textPaint);

                        row++;
                    }
                }

                // Metro shows only an icon chosen by branch, 1 to 3 mapping to tabIconG, H and I,
                // and takes one row with no route text.
                if (segment.transport.keySet().contains(WPRouteSegment.TransportTypeMetro)) {
                    Bitmap metroIcon = null;
                    int metroBranch = segment.getMetroBranchIndex();
                    switch (metroBranch) {
                        case 1:
                            metroIcon = MapIconCache.tabIconG;
                            break;
                        case 2:
                            metroIcon = MapIconCache.tabIconH;
                            break;
                        case 3:
                            metroIcon = MapIconCache.tabIconI;
                            break;
                    }
                    canvas.drawBitmap(metroIcon, 4 * MapIconCache.displayDensity + headerWidth, row * (lineSpacing + 21 * MapIconCache.displayDensity), textPaint);

                    row++;
                }

                String destinationStopNameRow = getContext().getString(R.string.on_stop) + " \"" + segment.to.stopName + "\"";
                // The destination line comes after all rows, one row pitch per row below the
                // header baseline.
                canvas.drawText(destinationStopNameRow, 4 * MapIconCache.displayDensity, SegmentDetailsView.textHeight + lineSpacing + row * (lineSpacing + MapIconCache.tabIconA.getHeight()), textPaint);

            }
        }
    }

}
