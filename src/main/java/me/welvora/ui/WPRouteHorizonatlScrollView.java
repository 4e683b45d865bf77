package me.welvora.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class WPRouteHorizonatlScrollView extends HorizontalScrollView {

    public WPRouteHorizonatlScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    private float lastX;
    //intercepts the gesture once it has moved more than 30px horizontally from the down position.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base class still sees every event, so its own interception keeps working; this only
        // adds one more case that intercepts.
        boolean ret = super.onInterceptTouchEvent(ev);
        float nowX = ev.getX();
        // The masked action keeps pointer-index bits from hiding DOWN or MOVE.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = nowX;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX is only set on DOWN, so the distance is from the initial touch, not from
                // the previous MOVE.
                if (Math.abs(nowX - lastX) > 30) {//so any intended horizontal sliding will get intercepted.
                    ret = true;
                }
                break;
        }
        return ret;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // All accessibility actions are refused.
        return false;
    }

    // re-write the fling method to prevent from any behavior the user doesn't intend to.
    @Override
    public void fling(int velocityX) {
        //do nothing.
    }
}
