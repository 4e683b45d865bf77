/*
 * Checks two choices LocationService makes under Robolectric: whether a new fix should replace the
 * current one, judged by age, accuracy and provider, and which provider to use, given what the
 * shadow LocationManager reports as enabled. Before each test a new service is built on a
 * MainActivity and initOldLocationClient is called on it, so no state carries over between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import me.welvora.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	LocationService service;

	@Before
	public void create() {
		// buildActivity(...).get() hands back the activity without running onCreate or other
		// lifecycle steps, so the service gets a bare context.
		service = new LocationService(Robolectric.buildActivity(MainActivity.class).get());
		service.initOldLocationClient();
	}

	/**
	 * Latitude and longitude stay 0, so every fix built here lies at the same point and only time,
	 * accuracy and provider differ.
	 */
	static Location fix(String provider, long time, float accuracy) {
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	@Test
	public void betterLocationWeighsAgeAccuracyAndProvider() {
		Location current = fix("gps", 10_000, 20);
		// A missing current fix makes any new fix better, and a missing new fix is never better.
		assertTrue(service.isBetterLocation(current, null));
		assertFalse(service.isBetterLocation(null, current));
		// more than 2 s newer or older decides alone
		assertTrue(service.isBetterLocation(fix("network", 12_001, 900), current));
		// 2 001 ms older loses, even at 1 m accuracy.
		assertFalse(service.isBetterLocation(fix("gps", 7_999, 1), current));
		// within 2 s: more accurate wins, newer wins unless less accurate
		assertTrue(service.isBetterLocation(fix("network", 9_000, 10), current));
		assertTrue(service.isBetterLocation(fix("network", 11_000, 20), current));
		// 1 s older and 10 m less accurate, so it loses on both counts.
		assertFalse(service.isBetterLocation(fix("gps", 9_000, 30), current));
		// newer and less accurate: only from the same provider and within 200 m
		assertTrue(service.isBetterLocation(fix("gps", 11_500, 100), current));
		assertFalse(service.isBetterLocation(fix("network", 11_500, 100), current));
		// 250 m is 230 m worse, over the limit, so even the same provider loses.
		assertFalse(service.isBetterLocation(fix("gps", 11_500, 250), current));
	}

	@Test
	public void bestProviderIsGpsThenNetworkThenAnyEnabled() {
		LocationManager manager = service.locationManager;
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertEquals(LocationManager.GPS_PROVIDER, service.findBestProvider());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals(LocationManager.NETWORK_PROVIDER, service.findBestProvider());
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
		// Only passive is on, and it is still returned, so the last step takes any enabled
		// provider.
		assertEquals(LocationManager.PASSIVE_PROVIDER, service.findBestProvider());
		shadowOf(manager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		assertNull(service.findBestProvider());
	}
}
