/*
 * Drives RouteApiJNI against city data on disk, loading the native library and city 1 before each
 * test. The tests cover text search in three languages, nearest-address lookup, routes with and
 * without a transfer, street names by index, the city list and raw map data. Some tests also
 * switch to test city 4 or to a file that does not exist. find and names are helpers over search
 * results, and checkShape asserts what every returned route must hold.
 */
package me.welvora.route_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CityManager;

/**
 * The native route engine over the bundled city 1 (src/main/city) and the test city 4
 * (src/test/city).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteEngineTest {

	static final String CITY_DIR = new File("src/main/city").getAbsolutePath();
	static final String TEST_CITY_DIR = new File("src/test/city").getAbsolutePath();

	RouteApiJNI api;

	@Before
	public void loadCity1() {
		// The library must be loaded before any native method is called, or the call fails with
		// UnsatisfiedLinkError; a repeated load in the same class loader does nothing.
		System.loadLibrary("welvora-route-api");
		api = new RouteApiJNI(null, CITY_DIR, 1);
		// City 1 is loaded again before each test, because some tests replace it with other data.
		api.initRouteApi(CITY_DIR + "/data_1", 1);
	}

	/**
	 * Returns the first result with both the given address type and the exact text, or null, so a
	 * missing result fails on assertNotNull.
	 */
	static AddressContainer find(AddressContainer[] found, int type, String name) {
		for (AddressContainer ac : found) {
			if (ac.addressType == type && ac.toString().equals(name)) return ac;
		}
		return null;
	}

	/**
	 * Builds "type:text" strings in result order, such as "0:Oak Street", so comparing two lists
	 * checks both the same results and the same order.
	 */
	static List<String> names(AddressContainer[] found) {
		String[] s = new String[found.length];
		for (int i = 0; i < found.length; i++) s[i] = found[i].addressType + ":" + found[i];
		return Arrays.asList(s);
	}

	@Test
	public void textSearch() {
		// street, type 0, located at its centre
		AddressContainer street = find(api.searchAddressesByText("oak", "en"), 0, "Oak Street");
		assertNotNull(street);
		assertEquals(47.31, street.getLocation().lat, 1e-6);

		// "street number" gives the house
		AddressContainer house = find(api.searchAddressesByText("Oak Street 5", "en"), 1, "Oak Street, 5");
		assertNotNull(house);
		assertEquals("5", house.fullAddress.houseNumber);
		// At 47.3098 the house lies near, but not at, the street centre 47.31, which shows that
		// the house's own location is returned.
		assertEquals(47.3098, house.getLocation().lat, 1e-6);
		assertNotNull(find(api.searchAddressesByText("дубовая 12", "ru"), 1, "Дубовая улица, 12"));

		// stop, type 2, named in the asked language
		AddressContainer stop = find(api.searchAddressesByText("market", "uk"), 2, "Ринок");
		assertNotNull(stop);
		assertEquals(31.815, stop.getLocation().lon, 1e-6);

		// A query with no match and a blank query both give an empty array, not null.
		assertEquals(0, api.searchAddressesByText("zzz", "en").length);
		assertEquals(0, api.searchAddressesByText(" ", "en").length);

		// case-insensitive in Latin and Cyrillic, Ukrainian letters included
		assertEquals(names(api.searchAddressesByText("oak street", "en")), names(api.searchAddressesByText("OAK STREET", "en")));
		assertNotNull(find(api.searchAddressesByText("ДУБОВАЯ", "ru"), 0, "Дубовая улица"));
		assertNotNull(find(api.searchAddressesByText("ЇЖАКОВИЙ", "uk"), 0, "Їжаковий провулок"));
		assertNotNull(find(api.searchAddressesByText("їжаковий", "uk"), 0, "Їжаковий провулок"));
		assertNotNull(find(api.searchAddressesByText("ЄВРОПЕЙСЬКА", "uk"), 0, "Європейська вулиця"));
		assertNotNull(find(api.searchAddressesByText("ґудзик", "uk"), 2, "Ґудзикова фабрика"));
		assertNotNull(find(api.searchAddressesByText("ҐУДЗИК", "uk"), 2, "Ґудзикова фабрика"));
		assertNotNull(find(api.searchAddressesByText("ШКІЛЬНА", "uk"), 0, "Шкільна вулиця"));
	}

	@Test
	public void nearestAddress() {
		// A point near house 5 gives a full address, and a point near the street but no house
		// gives only the street; a point about 0.1 degree outside the city gives null.
		AddressContainer house = api.findAddressByLocation(new WPLocation(47.3097, 31.8001), "en");
		assertEquals(AddressContainer.AddressTypeFull, house.addressType);
		assertEquals("Oak Street, 5", house.toString());

		AddressContainer street = api.findAddressByLocation(new WPLocation(47.3101, 31.7950), "ru");
		assertEquals(AddressContainer.AddressTypeSimple, street.addressType);
		assertEquals("Дубовая улица", street.toString());

		assertNull(api.findAddressByLocation(new WPLocation(47.40, 31.90), "en"));
	}

	/**
	 * A route must begin and end on foot, and each segment needs points, a start location and an
	 * end stop name. Each non-walking segment counts as a ride listing at least one route, and
	 * rides must equal transfers plus one, so one transfer means two rides.
	 */
	static void checkShape(WPRoute route) {
		List<WPRouteSegment> segs = route.routeSegments;
		assertEquals(WPRouteSegment.RSTypeByFeet, segs.get(0).by);
		assertEquals(WPRouteSegment.RSTypeByFeet, segs.get(segs.size() - 1).by);
		int rides = 0;
		for (WPRouteSegment s : segs) {
			assertNotNull(s.routePoints);
			assertNotNull(s.from.location);
			assertNotNull(s.to.stopName);
			if (s.by != WPRouteSegment.RSTypeByFeet) {
				rides++;
				assertFalse(s.getFormattedRoutesShortList().isEmpty());
			}
		}
		assertEquals(route.numOfTransfers + 1, rides);
	}

	@Test
	public void routes() {
		// direct: from Harbour to Lilac Square, best first
		WPRoute[] direct = api.findRoutes(new WPLocation(47.2905, 31.7855), new WPLocation(47.3195, 31.8005), "en");
		assertTrue(direct.length >= 2);
		// The best direct route has no transfer and three segments: a walk, the tram 3 ride and a
		// walk.
		assertEquals(0, direct[0].numOfTransfers);
		assertEquals(3, direct[0].routeSegments.size());
		WPRouteSegment ride = direct[0].routeSegments.get(1);
		assertEquals(new Vector<>(Arrays.asList("3")), ride.transport.get(WPRouteSegment.TransportTypeTram));
		assertEquals("Lilac Square", ride.to.stopName);
		assertEquals(2, ride.routePoints.length);
		for (int i = 0; i < direct.length; i++) {
			checkShape(direct[i]);
			// Results must be sorted by totalRouteLength in ascending order, with equal lengths
			// allowed.
			if (i > 0) assertTrue(direct[i - 1].totalRouteLength <= direct[i].totalRouteLength);
		}

		// two lines over the same stops share one ride
		WPRoute shared = api.findRoutes(new WPLocation(47.2951, 31.7921), new WPLocation(47.3099, 31.8001), "en")[0];
		WPRouteSegment both = shared.routeSegments.get(1);
		// Comparing key sets checks that one ride segment carries both the bus and the tram line,
		// rather than two separate segments.
		assertEquals(new HashSet<>(Arrays.asList(WPRouteSegment.TransportTypeBus, WPRouteSegment.TransportTypeTram)), both.transport.keySet());

		// with a transfer: from Sea Terrace to European Square, one way through the metro
		WPRoute[] transfer = api.findRoutes(new WPLocation(47.2825, 31.8005), new WPLocation(47.3095, 31.7785), "ru");
		assertTrue(transfer.length > 0);
		boolean metro = false;
		for (WPRoute r : transfer) {
			// Every result, not only the first, must have exactly one transfer, and at least one
			// must contain a metro segment on branch 1 that ends at the square named in Russian.
			assertEquals(1, r.numOfTransfers);
			checkShape(r);
			for (WPRouteSegment s : r.routeSegments) {
				if (s.isMetroSegment) {
					metro = true;
					assertEquals(1, s.getMetroBranchIndex());
					assertEquals("Европейская площадь", s.to.stopName);
				}
			}
		}
		assertTrue(metro);

		// none: far outside the city
		WPRoute[] none = api.findRoutes(new WPLocation(47.40, 31.90), new WPLocation(47.3095, 31.7785), "en");
		// When no route exists, the result is an empty array rather than null.
		assertNotNull(none);
		assertEquals(0, none.length);
	}

	@Test
	public void streetNameByIndex() {
		assertEquals("Hedgehog Lane", api.getStreetNameByIndex(12, "en"));
		assertEquals("Ежовый переулок", api.getStreetNameByIndex(12, "ru"));
		assertEquals("Їжаковий провулок", api.getStreetNameByIndex(12, "uk"));
		// An index past the last street gives an empty string, not null or an exception.
		assertEquals("", api.getStreetNameByIndex(99, "en"));

		// loading another city replaces the first
		api.initRouteApi(TEST_CITY_DIR + "/data_4", 4);
		assertEquals("Guelder Rose Street", api.getStreetNameByIndex(0, "en"));
		assertEquals(0, api.searchAddressesByText("oak", "en").length);

		// a missing file leaves no city
		api.initRouteApi(TEST_CITY_DIR + "/data_99", 99);
		assertEquals("", api.getStreetNameByIndex(0, "en"));
		// With no city loaded, routing returns an empty array and address lookup returns null, the
		// same as for points outside a loaded city.
		assertEquals(0, api.findRoutes(new WPLocation(50.0951, 36.0451), new WPLocation(50.1049, 36.0559), "en").length);
		assertNull(api.findAddressByLocation(new WPLocation(50.1, 36.05), "en"));
	}

	@Test
	public void cityList() {
		// the same list whichever city is loaded
		for (String data : new String[] { CITY_DIR + "/data_1", TEST_CITY_DIR + "/data_4" }) {
			// Index 0 is passed for both files rather than each file's own index.
			api.initRouteApi(data, 0);
			WPCityDescription[] cities = api.getCitiesList();
			HashSet<Integer> indexes = new HashSet<>();
			for (WPCityDescription city : cities) {
				indexes.add(city.cityIndex);
				// Only city 1 may be marked prepackaged, and every other city must then carry a
				// download URL.
				assertEquals(city.cityIndex == 1, city.isPrepackaged);
				assertTrue(city.isPrepackaged || city.downloadUrl != null);
				assertFalse(city.getEnglishCityName().isEmpty());
				for (String lang : new String[] { "ru", "uk" }) {
					// The language is switched through the static CityManager.language, which is
					// left at "uk" after the loop.
					CityManager.language = lang;
					assertFalse(city.getLocalizedCityName().isEmpty());
				}
			}
			// This makes eight cities in all, the same count StartUpTest expects from the
			// activity.
			assertEquals(new HashSet<>(Arrays.asList(0, 1, 4, 6, 13, 14, 15, 24)), indexes);
		}
	}

	@Test
	public void mapData() {
		ByteBuffer data = api.getTheData(CITY_DIR + "/data_1.map", 1);
		assertTrue(data.isDirect());
		// The bytes are copied out with get, because a direct buffer has no accessible backing
		// array.
		byte[] bytes = new byte[data.remaining()];
		data.get(bytes);
		assertTrue(new String(bytes, StandardCharsets.UTF_8).contains("\nbounds "));
		// A missing map file is reported by null, not by an exception.
		assertNull(api.getTheData(CITY_DIR + "/data_99.map", 99));
	}
}
