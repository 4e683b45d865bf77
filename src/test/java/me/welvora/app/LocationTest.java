/*
 * Robolectric tests of how location fixes reach MainActivity.currentLocation and what follows from
 * them: the marker, the my-location button, the From hint, provider switching, and the map
 * buttons. Fixes are pushed through the shadow of the activity's LocationManager, and
 * AppRunner.idle lets the app's listeners run on the main looper. After each test PlayServicesUtil
 * is set back to SERVICE_MISSING, so the one test that sets SUCCESS leaves nothing behind for the
 * next.
 */
package me.welvora.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.MapCamera;
import unnamed.PlayServicesUtil;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	/**
	 * setTime takes milliseconds and setElapsedRealtimeNanos nanoseconds; multiplying by 1,000,000
	 * keeps both on one instant, e.g. t = 1,000,000 ms becomes 1e12 ns.
	 */
	static Location fix(String provider, double lat, double lon, long time, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(time);
		location.setAccuracy(accuracy);
		location.setElapsedRealtimeNanos(time * 1_000_000);
		return location;
	}

	static ShadowLocationManager locations(MainActivity activity) {
		// The shadow lets a test push fixes, enable or disable providers, and count registered
		// listeners.
		return shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
	}

	static MapCamera camera(MainActivity activity) {
		// A new camera is filled on each call, so two calls compare the map position before and
		// after a step.
		MapCamera camera = new MapCamera();
		activity.map.getViewport().getMapPosition(camera);
		return camera;
	}

	@After
	public void noPlayServices() {
		PlayServicesUtil.setResultForTests(PlayServicesUtil.SERVICE_MISSING);
	}

	@Test
	public void fixesInsideTheCityBecomeTheCurrentLocation() {
		ActivityController<MainActivity> controller = AppRunner.launch();
		MainActivity activity = controller.get();
		ShadowLocationManager gps = locations(activity);
		// Later fixes are offset from t by 10, 20, 40 and 60 seconds to check which one is kept.
		long t = 1_000_000;
		// A fix at 10,10 lies outside the city's map and is ignored: currentLocation stays null
		// and the my-location button stays hidden.
		gps.simulateLocation(fix("gps", 10.0, 10.0, t, 10));
		AppRunner.idle(100);
		assertNull(activity.currentLocation);
		assertEquals(View.INVISIBLE, activity.bottomBarController.myLocationButton.getVisibility());

		// Inside the city at t + 20 s: it becomes current, the atitle marker moves to it, and the
		// From hint becomes the select-destination text.
		Location inside = fix("gps", 47.305, 31.805, t + 20_000, 50);
		gps.simulateLocation(inside);
		AppRunner.idle(100);
		assertEquals(inside.getTime(), activity.currentLocation.getTime());
		assertEquals(47.305, ChoosingEndsTest.marker(activity, "atitle").geoPoint.getLatitude(), 1e-6);
		assertEquals(View.VISIBLE, activity.bottomBarController.myLocationButton.getVisibility());
		assertEquals(activity.getString(R.string.select_dest_text), activity.leftFragment.fromEdit.getHint().toString());

		// a stale fix is dropped, a newer one replaces the current one
		gps.simulateLocation(fix("gps", 47.31, 31.81, t + 10_000, 5));
		// The fix at t + 10 s is older than the current one at t + 20 s and is dropped even though
		// its 5 m accuracy is better.
		AppRunner.idle(100);
		assertEquals(inside.getTime(), activity.currentLocation.getTime());
		// The same point at t + 40 s replaces the current fix.
		Location newer = fix("gps", 47.31, 31.81, t + 40_000, 5);
		gps.simulateLocation(newer);
		AppRunner.idle(100);
		assertEquals(newer.getTime(), activity.currentLocation.getTime());

		// switching providers when the one in use is disabled
		gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		AppRunner.idle(100);
		// With GPS disabled and the network enabled, exactly one listener is registered on the
		// network provider.
		assertEquals(1, gps.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		// back from the settings, the network has no fix yet: a search from the location fails and unlocks the fields
		activity.leftFragment.setToAddress(RoutesTest.at(47.2905, 31.7855, "Harbour Street"));
		// A pause and resume model the return from the settings screen; afterwards currentLocation
		// is null, so the old GPS fix was dropped.
		controller.pause().resume();
		assertNull(activity.currentLocation);
		activity.leftFragment.bottomBar.performClick();
		assertEquals(activity.getString(R.string.error_route_search_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.leftFragment.fromEdit.isFocusable());
		// The network fix at t + 60 s becomes current, so the listener on the network provider
		// works.
		Location network = fix("network", 47.30, 31.80, t + 60_000, 30);
		gps.simulateLocation(network);
		AppRunner.idle(100);
		assertEquals(network.getTime(), activity.currentLocation.getTime());
	}

	@Test
	public void withPlayServicesFixesArriveThroughTheLocationClient() {
		// Set before launch, because the activity is built and started inside launch.
		PlayServicesUtil.setResultForTests(PlayServicesUtil.SUCCESS);
		MainActivity activity = AppRunner.launch().get();
		Location inside = fix("gps", 47.305, 31.805, 2_000_000, 20);
		// The fix is still pushed through the shadow LocationManager, and it must reach
		// currentLocation.
		locations(activity).simulateLocation(inside);
		AppRunner.idle(100);
		assertEquals(inside.getLatitude(), activity.currentLocation.getLatitude(), 1e-9);
	}

	@Test
	public void myLocationAndZoomButtonsMoveTheMap() {
		MainActivity activity = AppRunner.launch().get();
		MapCamera start = camera(activity);
		activity.bottomBarController.myLocationButton.performClick();
		// With no current location the button leaves the map's centre where it was.
		assertEquals(start.getGeoPoint().getLatitude(), camera(activity).getGeoPoint().getLatitude(), 1e-9);

		// Assigned directly, bypassing the listeners; a click then centres the map on 47.31,
		// 31.79.
		activity.currentLocation = fix("gps", 47.31, 31.79, 0, 10);
		activity.bottomBarController.myLocationButton.performClick();
		assertEquals(47.31, camera(activity).getGeoPoint().getLatitude(), 1e-6);
		assertEquals(31.79, camera(activity).getGeoPoint().getLongitude(), 1e-6);

		activity.bottomBarController.zoomInButton.performClick();
		// One zoom-in doubles the scale and two zoom-outs halve it twice, ending at start / 2; a
		// delta of 0 works because these are exact binary steps of a double.
		assertEquals(start.scale * 2, camera(activity).scale, 0);
		activity.bottomBarController.zoomOutButton.performClick();
		activity.bottomBarController.zoomOutButton.performClick();
		assertEquals(start.scale / 2, camera(activity).scale, 0);
		assertTrue(start.scale > 1);
	}
}
