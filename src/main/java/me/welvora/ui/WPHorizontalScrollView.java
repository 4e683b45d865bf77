package me.welvora.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import java.lang.reflect.Field;

import me.welvora.app.MainActivity;

import unnamed.Logger;

/**
 * Scroll view that takes over a swipe starting near the left edge while scrolled away from the
 * start. On release it either scrolls back to 0 and tells the activity, or snaps to the end.
 */
public class WPHorizontalScrollView extends HorizontalScrollView {

	private OverScroller scroller;

	protected boolean swipeActive = false;
	private boolean edgeTouch = false;

	//get the screen density to adjust non-pixel measured value according to the screen density.
	protected final float density = getResources().getDisplayMetrics().density;
	//A reference to the activity run. we may use it to let the activity show/dismiss the Side Panel.
	private MainActivity activity;

	// x position of the initial touch on the left edge.
	private float downX;

	public WPHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a MainActivity, or this cast throws ClassCastException.
		this.activity = (MainActivity) context;
		initScroller();
	}

	private void initScroller() { //get the private field mScroller reference from the HorizontalScrollView
		try {
			// getDeclaredField only sees fields of that exact class, so walk up to
			// HorizontalScrollView first. If the field is not found, scroller stays null and
			// animateScrollBy falls back to smoothScrollBy.
			Class superClass = getClass();
			while(!(superClass = superClass.getSuperclass()).getName().equals("android.widget.HorizontalScrollView"));

			Logger.log("Scroller", "class: "+superClass.getName());
			Field scrollerField = superClass.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			//we have made it accessible, so we can get the OverScroller with ease.
			scroller = (OverScroller) scrollerField.get(this);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrolls horizontally by the given offset over one second, clamped to the content width.
	 */
	public void animateScrollBy(int x, int y) {

		if (scroller == null) {//so we just fallback to the original implement.
			smoothScrollBy(x, y);
			return;
		}

		if (getChildCount() == 0) {
			return;
		}

		// Clamp the target into [0, maxX]. With a visible width of 1000 and content 2500, maxX is
		// 1500; from scrollX 1400 a request of +300 becomes +100.
		int width = getWidth() - getPaddingRight() - getPaddingLeft();
		int right = getChildAt(0).getWidth();
		int maxX = right - width;
		maxX = Math.max(0, maxX);

		int startX = getScrollX();
		int newX = startX + x;
		newX = Math.max(0, Math.min(newX, maxX));
		x = newX - startX;

		// The y offset is ignored and the scroll always lasts 1000 ms.
		scroller.startScroll(startX, getScrollY(), x, 0, 1000);//for we are changing the position only horizontally.
		// The redraw makes the view step the scroller forward frame by frame.
		invalidate();
	}

	public void animateScrollTo(int x, int y) {
		animateScrollBy(x - getScrollX(), y - getScrollY());
	}


	// Intercepts a horizontal swipe that starts near the left edge while the view is scrolled away from the start.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;

		// Edge swipes are only handled once the view is more than 5px from the start.
		if (getScrollX() > 5) {

			float touchX = ev.getX();
			switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (edgeTouch) {
						super.onTouchEvent(ev);
					}

					edgeTouch = false;
					swipeActive = false;
					break;
			}

			//Check out if it has come into the soft boundary of the 'interceptable area'.
			if (touchX < density * 20 && ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Passing the DOWN to the scroll handler gives it a drag origin, so an intercepted
				// MOVE continues from there.
				super.onTouchEvent(ev);
				edgeTouch = true;
				//keep the x position to be compared, and judge whether a forward sliding action have been launched.
				downX = touchX;
				swipeActive = true;
			}
			//if has come into the hard boundary within an activated sliding state.
			else if (MotionEvent.ACTION_MOVE == ev.getAction() && swipeActive) {
				// Unlike the 20dp edge, this 30 is raw pixels and is not scaled by density.
				if (Math.abs(touchX - downX) > 30) {//if the touch point moves more than 30px, we take it as a forward sliding.
					ret = true;
				}
			}
		}

		return ret;
	}

	//Descendants never take focus.
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		return false;
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean result = true;

		// While no edge swipe is active, touches are refused (false) so they fall through to other
		// views.
		if ((ev.getAction() != MotionEvent.ACTION_CANCEL && ev.getAction() != MotionEvent.ACTION_UP) || !swipeActive) {
			result = swipeActive?super.onTouchEvent(ev):false;
		} else {
			swipeActive = false;
			//On release, scroll back to the start if the view is far enough from its end position, otherwise snap to the end.
			if (Math.abs(getScrollX() - getWidth()) / density > 20) {
				animateScrollTo(0, 0);
				activity.returnToAddressFinder();
			} else {
				smoothScrollTo(getWidth(), 0);
			}
			edgeTouch = false;
		}



		return result;
	}

	@Override
	public boolean performAccessibilityAction(int action, Bundle arguments) {
		// All accessibility actions are refused.
		return false;
	}
}
