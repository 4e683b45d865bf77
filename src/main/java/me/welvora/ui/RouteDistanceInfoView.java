/*
 * Draws a rounded dark label with a route distance on its top line and a localized string centred
 * below it, with an optional badge, and reports taps to a RouteSelectionListener. setDistance and
 * setRouteSelected change what is drawn and redraw the view. Touches go through a
 * GestureDetectorCompat, and only a completed single tap reaches the listener.
 */
package me.welvora.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

import me.welvora.app.R;

import unnamed.MapIconCache;
import unnamed.AppFonts;
import unnamed.RouteSelectionListener;

/**
 * Label showing the distance of a route; a tap notifies the listener.
 */

public class RouteDistanceInfoView extends View implements GestureDetector.OnGestureListener {

    /**
     * When true, onDraw adds the small badge bitmap in the bottom-right corner; a change shows at
     * the next redraw.
     */
    public boolean showBadge = false;
    DecimalFormat distanceFormat = new DecimalFormat("#.#");
    RectF rect = new RectF();

    /**
     * Pixels per dp, read once; text size and border width scale by it, so 16 dp text is 32 px at
     * density 2.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private int textSize = (int) (16 * density);
    private Paint textPaint;
    private Paint borderPaint;
    private Paint backgroundPaint;
    /**
     * Set only by setDistance and measured in onDraw, so a distance has to be set before the first
     * draw.
     */
    private String distanceText;
    private boolean selected;
    private RouteSelectionListener listener;
    private GestureDetectorCompat gestureDetector;

    public RouteDistanceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gestureDetector = new GestureDetectorCompat(context, this);

        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(AppFonts.getBoldTypeface());
        textPaint.setColor(Color.WHITE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.p_blue_500));

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * density);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.FILL);

        backgroundPaint.setColor(Color.BLACK);

    }

    public void setRouteSelected(boolean b) {
        selected = b;
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Half of the 4 dp border; insetting the rect by it keeps the stroke, which is centred on
        // the path, inside the view bounds.
        float half_stroke = MapIconCache.displayDensity * 4 / 2;

        String oString = getContext().getString(R.string.txt_distance_o);
        float cornerRadius = 6 * MapIconCache.displayDensity;

        if (selected) {
            // 204 of 255 is 80 percent opacity, the same as the unselected case.
            backgroundPaint.setAlpha(204);

            rect.set(half_stroke, half_stroke, getWidth() - half_stroke, getHeight() - half_stroke);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);

            // Style and width are set here on each draw, just before the outline is drawn over the
            // filled background.
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(4 * density);


            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        } else {

            rect.set(0, 0, getWidth(), getHeight());

            backgroundPaint.setAlpha(204);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        }

        float txtWidthd = textPaint.measureText(distanceText);
        float txtWidthO = textPaint.measureText(oString);

        float km_offset = 1 * density;
        // The distance baseline sits one text size plus 1 dp below the top.
        canvas.drawText(distanceText, getWidth() / 2 - txtWidthd / 2, textPaint.getTextSize() + km_offset, textPaint);

        // Baseline one text size below the vertical middle.
        canvas.drawText(oString, getWidth() / 2 - txtWidthO / 2, getHeight() / 2 + textPaint.getTextSize(), textPaint);

        if (showBadge) {
            // Placed 4 dp from the right edge and 8 dp from the bottom.
            canvas.drawBitmap(MapIconCache.cityBadgeSmall, getWidth() - MapIconCache.cityBadgeSmall.getWidth() - 4 * MapIconCache.displayDensity, getHeight() - MapIconCache.cityBadgeSmall.getHeight() - 8 * MapIconCache.displayDensity, textPaint);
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
        // The listener has to be set through setDistanceInfoViewListener before a tap arrives.
        listener.onRouteSelected();
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setDistance(int dist) {
        // Metres become kilometres with at most one decimal, and a comma separator from the locale
        // becomes a dot: 1260 gives 1.26, shown as "1.3"; 2000 gives "2".
        distanceText = distanceFormat.format(dist / 1000.0).replace(",", ".");
        invalidate();
    }

    public void setDistanceInfoViewListener(RouteSelectionListener listener) {
        this.listener = listener;
    }
}
