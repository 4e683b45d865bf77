// Stands in for the map library's map view: hosts the GL view and turns single taps into map points.
package org.oscim.android;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.AssetLoader;
import unnamed.AssetSource;
import unnamed.GeoPoint;
import unnamed.MapCamera;
import unnamed.MapHandle;
import unnamed.MapPointListener;

public class MapView extends FrameLayout {

	private final MapHandle map;
	private final GestureDetector gestures;
	/** Gets the map point of each single tap. */
	public MapPointListener mapPointListener;

	public MapView(Context context) {
		super(context);
		AssetLoader.instance = new AssetSource(context);
		map = new MapHandle();
		addView(new GLView(context, map), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent ev) {
				if (mapPointListener != null) {
					GeoPoint p = map.getViewport().fromScreenPoint(ev.getX(), ev.getY());
					mapPointListener.onMapPointSelected(p.getLatitude(), p.getLongitude());
				}
				return true;
			}
		});
	}

	public MapHandle getMap() {
		return map;
	}

	/** Scales the map by 2^n. */
	public void zoomBy(int n) {
		MapCamera camera = new MapCamera();
		map.getViewport().getMapPosition(camera);
		camera.setScale(camera.scale * Math.pow(2, n));
		map.setMapPosition(camera);
	}

	/** Destroys the map. */
	public void destroy() {
		map.destroy();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		map.getViewport().setSize(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		return true;
	}
}
