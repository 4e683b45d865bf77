/*
 * Robolectric tests of finding routes and showing them: the Find Route bar's progress, the route
 * cards in the right panel, the route lines and markers on the map, and how the map fits a route
 * or one segment. Each test starts from a fresh launch; helpers build addresses, send taps, count
 * RoutePolyline layers and find a card's RouteSegmentsView strip. pressFindRoute clicks the bar
 * twice, expecting the second click refused while the first search runs, then waits for progress
 * to end and the panel to settle. Some tests fix the screen size with Config qualifiers, because
 * their layout checks depend on it.
 */
package me.welvora.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.welvora.route_api.AddressContainer;
import me.welvora.route_api.AddressSimple;
import me.welvora.route_api.RouteApiJNI;
import me.welvora.route_api.WPLocation;
import me.welvora.route_api.WPRouteSegment;
import me.welvora.ui.RouteSegmentsView;
import me.welvora.ui.SegmentDetailsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BoundsAccumulator;
import unnamed.CityManager;
import unnamed.GeoBounds;
import unnamed.GeoPoint;
import unnamed.MapCamera;
import unnamed.RouteOverlayManager;
import unnamed.RoutePolyline;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

	MainActivity activity;
	WPFragmentLeft left;

	@Before
	public void start() {
		activity = AppRunner.launch().get();
		left = activity.leftFragment;
	}

	static AddressContainer at(double lat, double lon, String name) {
		// Only a street name and a location are set on the address.
		AddressContainer address = new AddressContainer();
		address.simpleAddress = new AddressSimple();
		address.simpleAddress.streetName = name;
		address.setLocation(new WPLocation(lat, lon));
		return address;
	}

	static void tap(View view, float x, float y) {
		// Down and up at one point, 50 ms apart in event time, so the view gets a tap without a
		// move.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	View progressBar() {
		return left.bottomBar.findViewById(R.id.progressBar_findRoute);
	}

	ViewGroup cards() {
		return activity.rightFragment.rootLayout;
	}

	int polylines() {
		// One RoutePolyline is drawn per segment of the selected route.
		int n = 0;
		for (Object layer : activity.map.getLayers())
			if (layer instanceof RoutePolyline)
				n++;
		return n;
	}

	/** Finds routes from a point by the harbour to the current location near Lilac Square. */
	void findRoutes() {
		Location here = new Location("gps");
		here.setLatitude(47.3195);
		here.setLongitude(31.8005);
		// Assigned directly; with From set and To empty, the bar searches to this location, and To
		// then shows the finder_panel_right text.
		activity.currentLocation = here;
		left.setFromAddress(at(47.2905, 31.7855, "Harbour Street"));
		pressFindRoute();
	}

	void pressFindRoute() {
		// The first click starts the search and shows progress at once; the second, made while it
		// runs, is refused with a toast.
		left.bottomBar.performClick();
		assertEquals(View.VISIBLE, progressBar().getVisibility());
		left.bottomBar.performClick();
		assertEquals(activity.getString(R.string.route_already_building), ShadowToast.getTextOfLatestToast());
		// Then the bar's progress must go GONE, and 1.2 s of idle lets the cards and scrolling
		// settle.
		AppRunner.runUntil(() -> progressBar().getVisibility() == View.GONE);
		AppRunner.idle(1200);
	}

	@Test
	public void findingRoutesShowsCardsAndDrawsTheFirst() {
		findRoutes();
		assertEquals(activity.getString(R.string.finder_panel_right), left.toEdit.getText().toString());
		assertTrue(cards().getChildCount() >= 2);
		// The screen has moved away from the fields, the fields are locked, and the found route
		// counts toward the trial.
		assertFalse(activity.isScrolledToStart());
		assertFalse(left.fromEdit.isFocusable());
		assertEquals(1, CityManager.getRouteFoundCounter(activity));
		// walk, tram 3, walk: one line a segment, the walks dashed, a stop marker at the ride
		assertEquals(3, polylines());
		// The last layer is the final walk, dashed with length 10.
		assertEquals(10, ((RoutePolyline) activity.map.getLayers().get(activity.map.getLayers().size() - 1)).dashLength, 0);
		assertNotNull(ChoosingEndsTest.marker(activity, "point"));
		MapCamera camera = new MapCamera();
		activity.map.getViewport().getMapPosition(camera);
		// The camera centres between the ends: (47.2905 + 47.3195) / 2 = 47.305, within 0.002.
		assertEquals((47.2905 + 47.3195) / 2, camera.getGeoPoint().getLatitude(), 0.002);
	}

	@Test
	public void noRouteShowsAToastAndUnlocksTheFields() {
		// Both ends at one point give no route: the error toast, unlocked fields and no cards.
		left.setFromAddress(at(47.30, 31.80, "Central Square"));
		left.setToAddress(at(47.30, 31.80, "Central Square"));
		left.bottomBar.performClick();
		AppRunner.runUntil(() -> progressBar().getVisibility() == View.GONE);
		assertEquals(activity.getString(R.string.error_route_search_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(left.fromEdit.isFocusable());
		assertEquals(0, cards().getChildCount());
	}

	/** The drawn route's lines (all, or only one) fit the screen and fill at least a quarter of its height. */
	void assertShown(RoutePolyline only) {
		// The extremes start inverted so the first bounds set them. The larger span is turned into
		// pixels as span * 256 * scale / 360, e.g. 0.03 at scale 4096 gives about 87 px, which
		// must lie between a quarter of the window height (integer division) and the full height.
		double minLat = 90, minLon = 180, maxLat = -90, maxLon = -180;
		for (Object layer : activity.map.getLayers())
			if (layer instanceof RoutePolyline && (only == null || layer == only)) {
				GeoBounds b = ((RoutePolyline) layer).getBounds();
				minLat = Math.min(minLat, b.minLatitude);
				minLon = Math.min(minLon, b.minLongitude);
				maxLat = Math.max(maxLat, b.maxLatitude);
				maxLon = Math.max(maxLon, b.maxLongitude);
			}
		MapCamera camera = new MapCamera();
		activity.map.getViewport().getMapPosition(camera);
		double pixels = Math.max(maxLat - minLat, maxLon - minLon) * 256 * camera.scale / 360;
		int height = activity.getWindow().getDecorView().getHeight();
		assertTrue(pixels + " px", pixels > height / 4 && pixels < height);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void cardsSelectRoutesAndSegments() {
		// five routes: every card shows its label and strip on the screen
		left.setFromAddress(at(47.28, 31.788, "South End"));
		left.setToAddress(at(47.312, 31.788, "North End"));
		pressFindRoute();
		// These two ends give five routes, one card each.
		assertEquals(5, cards().getChildCount());
		int[] xy = new int[2];
		// Each strip must have height and end inside the decor view, so all five fit the 640dp
		// screen without scrolling.
		for (int i = 0; i < 5; i++) {
			View strip = findStrip((ViewGroup) cards().getChildAt(i));
			strip.getLocationOnScreen(xy);
			assertTrue("card " + i, strip.getHeight() > 0 && xy[1] + strip.getHeight() <= activity.getWindow().getDecorView().getHeight());
		}

		// card 3: walk, bus 21, trolley 7, walk
		View third = cards().getChildAt(2);
		// Tapping card 3's detail area at (5, 5) selects that route: four polylines, one per
		// segment.
		tap(third.findViewById(R.id.segments_detail_view), 5, 5);
		assertEquals(4, polylines());
		// The first solid line (dashLength 0) in layer order is taken as the ride, since the walks
		// are dashed.
		RoutePolyline ride = null;
		for (Object layer : activity.map.getLayers())
			if (ride == null && layer instanceof RoutePolyline && ((RoutePolyline) layer).dashLength == 0)
				ride = (RoutePolyline) layer;
		MapCamera camera = new MapCamera();
		activity.map.getViewport().getMapPosition(camera);
		// Kept to check that closing the segment brings the camera back to the whole route.
		double routeLatitude = camera.getGeoPoint().getLatitude();
		assertShown(null);

		// the bus segment (the second quarter of the strip) opens its details and fits the map to it
		RouteSegmentsView strip = findStrip((ViewGroup) third);
		View details = third.findViewById(R.id.route_segments_view);
		// x = width * 3 / 8, e.g. 120 on a 320 px strip, lies between 80 and 160; the 500 ms idle
		// lets the details open.
		tap(strip, strip.getWidth() * 3 / 8f, 5);
		AppRunner.idle(500);
		assertEquals(View.VISIBLE, details.getVisibility());
		GeoBounds segment = ride.getBounds();
		assertShown(ride);
		activity.map.getViewport().getMapPosition(camera);
		// The camera centres on the middle latitude of the ride's bounds.
		assertEquals((segment.minLatitude + segment.maxLatitude) / 2, camera.getGeoPoint().getLatitude(), 1e-6);

		// A second tap on the same segment closes the details, and the map fits the whole route
		// again at routeLatitude.
		tap(strip, strip.getWidth() * 3 / 8f, 5);
		AppRunner.idle(500);
		assertEquals(View.GONE, details.getVisibility());
		assertShown(null);
		activity.map.getViewport().getMapPosition(camera);
		assertEquals(routeLatitude, camera.getGeoPoint().getLatitude(), 1e-6);

		// a segment left open while another card was chosen opens again at the first tap on it
		tap(strip, strip.getWidth() * 3 / 8f, 5);
		// Card 1 and then card 3 are selected while the segment is open; the 500 ms idle lets the
		// card change settle before the strip is tapped.
		tap(cards().getChildAt(0).findViewById(R.id.segments_detail_view), 5, 5);
		tap(third.findViewById(R.id.segments_detail_view), 5, 5);
		AppRunner.idle(500);
		tap(strip, strip.getWidth() * 3 / 8f, 5);
		AppRunner.idle(500);
		assertEquals(View.VISIBLE, details.getVisibility());
	}

	/**
	 * Depth first; a subtree that holds a strip is searched twice, once to test it and once to
	 * return the strip.
	 */
	static RouteSegmentsView findStrip(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RouteSegmentsView)
				return (RouteSegmentsView) child;
			if (child instanceof ViewGroup && findStrip((ViewGroup) child) != null)
				return findStrip((ViewGroup) child);
		}
		return null;
	}

	@Test
	public void backReturnsToTheFieldsAndThenAsksToQuit() {
		findRoutes();
		// The first Back clears the route lines at once; after 1 s the cards are gone, the fields
		// unlocked and the screen back at its start.
		activity.onBackPressed();
		assertEquals(0, polylines());
		AppRunner.idle(1000);
		assertEquals(0, cards().getChildCount());
		assertTrue(left.fromEdit.isFocusable());
		assertTrue(activity.isScrolledToStart());

		// With no route left, Back shows a quit dialog.
		activity.onBackPressed();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
	}

	@Test
	@Config(qualifiers = "w240dp-h400dp")
	public void scrollTipShowsUnderAScrollingStripAtMostThreeTimesAndAnEdgeSwipeGoesBack() {
		// A preset count of 2 makes this showing the third and last, so shouldShowScrollTutorial
		// is false afterwards.
		activity.getSharedPreferences("CommonPrefs", 0).edit().putInt("ScrollRouteTutorialKey", 2).commit();
		// from Sea Terrace to European Square: four segments and more do not fit a 240dp screen
		left.setFromAddress(at(47.2825, 31.8005, "Sea Terrace"));
		left.setToAddress(at(47.3095, 31.7785, "European Square"));
		pressFindRoute();
		PopupWindow tip = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		assertFalse(CityManager.shouldShowScrollTutorial(activity));

		// A swipe from x = 5 to 155 near the scroll view's left edge, in moves of 100 and 50 px,
		// goes back: the lines clear at once and the cards after the idle.
		float edge = 5;
		long t = SystemClock.uptimeMillis();
		activity.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, edge, 100, 0));
		activity.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, edge + 100, 100, 0));
		activity.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, edge + 150, 100, 0));
		activity.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, edge + 150, 100, 0));
		assertEquals(0, polylines());
		AppRunner.idle(1200);
		assertTrue(activity.isScrolledToStart());
		assertEquals(0, cards().getChildCount());

		pressFindRoute();
		// A new search shows no new tip: the latest popup is still the first one.
		assertEquals(tip, shadowOf(activity.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void boundsGrowOverEveryPoint() {
		// bl keeps the minimum and tr the maximum, x holding longitude and y latitude; after
		// 47.30/31.80, 47.32/31.78 and 47.29/31.81, bl is 47.29/31.78 and tr 47.32/31.81.
		BoundsAccumulator bl = new BoundsAccumulator();
		BoundsAccumulator tr = new BoundsAccumulator();
		RouteOverlayManager manager = activity.rightFragment.routePanel;
		manager.extendBounds(bl, tr, new GeoPoint(47.30, 31.80));
		assertEquals(31.80, bl.x, 1e-6);
		assertEquals(47.30, tr.y, 1e-6);
		manager.extendBounds(bl, tr, new GeoPoint(47.32, 31.78));
		manager.extendBounds(bl, tr, new GeoPoint(47.29, 31.81));
		assertEquals(47.29, bl.getLatitude(), 1e-6);
		assertEquals(31.78, bl.getLongitude(), 1e-6);
		assertEquals(47.32, tr.getLatitude(), 1e-6);
		assertEquals(31.81, tr.getLongitude(), 1e-6);
	}

	@Test
	public void segmentTextsAndRouteNumberWrapping() {
		WPRouteSegment segment = new WPRouteSegment();
		// Below 1000 m whole metres are shown; 1250 m shows as 1.2 km, one decimal, not 1.3.
		segment.dist = 999;
		assertEquals("999 " + activity.getString(R.string.meter_short), segment.getFormattedDistance(activity));
		segment.dist = 1250;
		assertEquals("1.2 " + activity.getString(R.string.kilometer_short), segment.getFormattedDistance(activity));
		// One number is listed as it is; with three, the first two are followed by ",...".
		segment.putTransportNumbers(WPRouteSegment.TransportTypeBus, new String[] {"5"});
		assertEquals("5", segment.getFormattedRoutesShortList());
		segment.putTransportNumbers(WPRouteSegment.TransportTypeBus, new String[] {"5", "12", "40"});
		assertEquals("5, 12,...", segment.getFormattedRoutesShortList());
		android.graphics.Paint paint = new android.graphics.Paint();
		// A width that just fits "5, 12" wraps the full list into the lines "5, 12" and "40".
		float fits = paint.measureText("5, 12");
		assertEquals(java.util.Arrays.asList("5, 12", "40"),
				segment.getFormattedRoutesFullList(WPRouteSegment.TransportTypeBus, paint, fits));
		// Metro number M2 gives branch index 2 and leaves the short list of buses as it was.
		segment.putTransportNumbers(WPRouteSegment.TransportTypeMetro, new String[] {"M2"});
		assertEquals(2, segment.getMetroBranchIndex());
		assertEquals("5, 12,...", segment.getFormattedRoutesShortList());

		// a ride that tram 3 and old tram 9 share: both numbers are spoken and shown in the details
		activity.routeApi.executeSearchRoutes(new WPLocation(47.2905, 31.7855), new WPLocation(47.3195, 31.8005),
				CityManager.language, new RouteApiJNI.RunnableAddressesReceived() {
					@Override
					public void run() {
						// Train number 9 is added to the first route's second segment before
						// showing, so the card carries both 3 and 9.
						mRoutes[0].routeSegments.get(1).putTransportNumbers(WPRouteSegment.TransportTypeTrain, new String[] {"9"});
						activity.rightFragment.showRoutes(mRoutes, at(47.3195, 31.8005, "Lilac Square"));
					}
				});
		AppRunner.runUntil(() -> cards().getChildCount() > 0);
		RouteSegmentsView strip = findStrip((ViewGroup) cards().getChildAt(0));
		// The strip's accessibility text must name the txt_oldtram_short label with 9.
		String spoken = strip.createAccessibilityNodeInfo().getText().toString();
		assertTrue(spoken, spoken.contains(activity.getString(R.string.txt_oldtram_short) + " 9"));
		// The middle of the strip opens that segment's details; onDraw then runs on a Canvas whose
		// drawText only records each string, so the drawn texts can be checked.
		tap(strip, strip.getWidth() / 2f, 5);
		List<String> drawn = new ArrayList<>();
		((SegmentDetailsView) cards().getChildAt(0).findViewById(R.id.route_segments_view)).onDraw(
				new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
					@Override
					public void drawText(String text, float x, float y, Paint paint) {
						drawn.add(text);
					}
				});
		assertTrue(drawn.toString(), drawn.contains("3") && drawn.contains("9"));
	}
}
