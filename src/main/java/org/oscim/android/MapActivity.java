/*
 * Base activity that keeps the map camera across sessions in the private "MapActivity"
 * preferences. attachMap stores the handle and restores any saved latitude, longitude and scale.
 * onPause writes the current viewport back, saveMapPosition stores and applies a given point and
 * zoom, and onDestroy releases the map. saveMapPosition uses map directly, so attachMap must run
 * first.
 */
package org.oscim.android;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import unnamed.GeoPoint;
import unnamed.MapCamera;
import unnamed.MapHandle;

public abstract class MapActivity extends FragmentActivity {

	public MapHandle map;

	/**
	 * Checks if a location is stored in the Android SharedPreferences
	 * 
	 * @param preferences
	 *            The Android SharedPreferences
	 * @return Whether a location is stored
	 */
	private static boolean hasSavedPosition(SharedPreferences preferences) {
		// A partial set of keys counts as no saved position.
		return preferences.contains("latitude") && preferences.contains("longitude") && preferences.contains("map_scale");
	}


	/**
	 * Stores a given location and scale in the SharedPreferences
	 * @param geoPoint the map position coordinate in the format of microdegrees.
	 * @param zoomLevel the integer type of zoom level.
	 */
	public void saveMapPosition(GeoPoint geoPoint, int zoomLevel) {
		// Scale is two to the zoom level, e.g. zoom 3 gives 8.0.
		float scale = 1 << zoomLevel;
		SharedPreferences settings = getSharedPreferences("MapActivity", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("latitude", geoPoint.latitudeE6);
		editor.putInt("longitude", geoPoint.longitudeE6);
		editor.putFloat("map_scale", scale);
		editor.commit();

		MapCamera newCamera = new MapCamera();
		newCamera.setPosition(geoPoint);
		newCamera.setScale(scale);
		map.setMapPosition(newCamera);
	}

	public final void attachMap(MapHandle mapHandle) {

		map = mapHandle;

		final SharedPreferences preferences = getSharedPreferences("MapActivity", MODE_PRIVATE);
		if (MapActivity.hasSavedPosition(preferences)) {
			int latitude = preferences.getInt("latitude", 0);
			int longitude = preferences.getInt("longitude", 0);
			float scale = preferences.getFloat("map_scale", 1);

			MapCamera newCamera = new MapCamera();
			// Stored values are microdegrees, so 52520000 becomes 52.52 degrees.
			newCamera.setPosition(latitude / 1E6, longitude / 1E6);
			newCamera.setScale(scale);
			map.setMapPosition(newCamera);


		}
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (map != null) {
			// Failures here are only printed, so the activity still finishes its teardown.
			try {
				map.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// If map is still null, the exception skips the commit and the old values stay saved.
		try {
			SharedPreferences settings = getSharedPreferences("MapActivity", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Clearing first leaves only the three position keys after the commit.
			editor.clear();
			MapCamera mapCamera = new MapCamera();
			map.getViewport().getMapPosition(mapCamera);
			GeoPoint geoPoint = mapCamera.getGeoPoint();

			editor.putInt("latitude", geoPoint.latitudeE6);
			editor.putInt("longitude", geoPoint.longitudeE6);
			editor.putFloat("map_scale", (float)mapCamera.scale);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
