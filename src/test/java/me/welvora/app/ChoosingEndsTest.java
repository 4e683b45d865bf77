/*
 * Robolectric tests of how the route's two ends are chosen: typing an address and picking a
 * suggestion, tapping the map, and when the Find Route bar shows. start launches a fresh activity
 * through AppRunner before every test, so CityManager's statics are reset and the city's map is
 * loaded before any step. marker reads the map's MarkerLayer items by title, and tapMap sends a
 * touch down and up to the map view. In these tests the From end's marker is titled pointA and the
 * To end's marker pointB.
 */
package me.welvora.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import me.welvora.route_api.AddressContainer;
import me.welvora.route_api.WPLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.layers.overlay.OverlayItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AddressAdapter;
import unnamed.GeoPoint;
import unnamed.MapCamera;
import unnamed.MarkerLayer;

@RunWith(RobolectricTestRunner.class)
public class ChoosingEndsTest {

	MainActivity activity;
	WPFragmentLeft left;

	@Before
	public void start() {
		// launch returns only once startedUp holds, so the fields and the map exist here.
		activity = AppRunner.launch().get();
		left = activity.leftFragment;
	}

	/** The map marker with that title, or null. */
	static OverlayItem marker(MainActivity activity, String title) {
		// Walks every layer in list order, so a marker on any MarkerLayer counts and the first
		// matching title wins.
		for (Object layer : activity.map.getLayers())
			if (layer instanceof MarkerLayer)
				for (OverlayItem item : ((MarkerLayer) layer).items)
					if (item.title.equals(title))
						return item;
		return null;
	}

	void tapMap(float x, float y) {
		// The down and up share one point and are 50 ms apart in event time, a tap with no
		// movement between.
		long t = SystemClock.uptimeMillis();
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void typingListsAddressesAndPickingOneSetsTheField() {
		left.fromEdit.setText("oak 5");
		// Suggestions arrive asynchronously; runUntil pumps the main looper until the adapter has
		// rows.
		AppRunner.runUntil(() -> left.suggestionList.getAdapter().getCount() > 0);
		// While suggestions are listed the menu button is hidden; it must be visible again once
		// the pick empties the list.
		assertEquals(View.INVISIBLE, activity.menuButton.getVisibility());
		AddressAdapter adapter = (AddressAdapter) left.suggestionList.getAdapter();
		// The row is found by its text, not its position; if several match the last wins, and if
		// none does row stays -1.
		int row = -1;
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.addresses[i].toString().equals("Oak Street, 5"))
				row = i;
		View rowView = adapter.getView(row, null, left.suggestionList);
		assertEquals("Oak Street, 5", ((TextView) rowView.findViewById(R.id.address_text)).getText().toString());
		// With a null view, performItemClick still calls the list's item-click listener, as a tap
		// on the row would.
		left.suggestionList.performItemClick(null, row, row);
		assertEquals("Oak Street, 5", left.fromEdit.getText().toString());
		assertEquals(0, left.suggestionList.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.menuButton.getVisibility());
		// The picked address's location must be where the pointA marker sits and where the map's
		// centre has moved.
		WPLocation house = left.fromAddress.getLocation();
		assertEquals(house.lat, marker(activity, "pointA").geoPoint.getLatitude(), 1e-6);
		MapCamera camera = new MapCamera();
		activity.map.getViewport().getMapPosition(camera);
		assertEquals(house.lon, camera.getGeoPoint().getLongitude(), 1e-6);
		// the app's own filling of the field started no search
		AppRunner.idle(300);
		// 300 ms is given for any search to answer, and the list must still be empty afterwards.
		assertEquals(0, left.suggestionList.getAdapter().getCount());

		left.toEdit.setText("qqqq");
		// A text that matches nothing: waiting until the adapter's addresses are set shows the
		// search has answered, and only then are zero rows expected.
		AppRunner.runUntil(() -> adapter.addresses != null);
		assertEquals(0, left.suggestionList.getAdapter().getCount());

		// The From field's clear button empties the field, removes pointA and gives the field
		// focus.
		left.fromButton.performClick();
		assertEquals("", left.fromEdit.getText().toString());
		assertNull(marker(activity, "pointA"));
		assertTrue(left.fromEdit.hasFocus());
	}

	@Test
	public void tappingTheMapFillsTheActiveField() {
		View map = activity.mapView;
		// Makes To the active field, so the tap fills To and places pointB.
		left.setMode(left.modeTo);
		tapMap(map.getWidth() / 2f, map.getHeight() / 2f);
		// The tapped point's address comes back asynchronously; toAddress stays null until it
		// does.
		AppRunner.runUntil(() -> left.toAddress != null);
		assertEquals(left.toAddress.toString(), left.toEdit.getText().toString());
		assertTrue(left.toEdit.getText().length() > 0);
		// The map starts centred at latitude 47.3, so a tap at the view's centre puts pointB there
		// within 1e-5.
		assertEquals(47.3, marker(activity, "pointB").geoPoint.getLatitude(), 1e-5);

		// outside the city's map: a toast, and the field keeps its address
		activity.map.getViewport().setCenter(new GeoPoint(10.0, 10.0));
		tapMap(map.getWidth() / 2f, map.getHeight() / 2f);
		// No idle runs between tap and assert, so this toast is raised while the touch is
		// dispatched.
		assertEquals(activity.getString(R.string.invalid_map_point), ShadowToast.getTextOfLatestToast());

		// nothing while input is locked
		ShadowToast.reset();
		// The reset above clears older toasts, so a null latest toast shows this tap raised none,
		// not even the invalid-point one, though the map is still outside the city.
		left.lockInput();
		tapMap(map.getWidth() / 2f, map.getHeight() / 2f);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findRouteBarShowsWithBothEndsOrOneEndAndALocation() {
		AddressContainer address = new AddressContainer();
		address.setLocation(new WPLocation(47.3, 31.8));
		// The fields are assigned directly and updateStatusVisibility is called by hand after each
		// change.
		left.fromAddress = address;
		left.updateStatusVisibility();
		assertEquals(View.INVISIBLE, left.bottomBar.getVisibility());
		// A fix with no coordinates set is enough here: From plus any current location shows the
		// bar, as does From plus To; with neither end it hides.
		activity.currentLocation = new Location("gps");
		left.updateStatusVisibility();
		assertEquals(View.VISIBLE, left.bottomBar.getVisibility());
		activity.currentLocation = null;
		left.toAddress = address;
		left.updateStatusVisibility();
		assertEquals(View.VISIBLE, left.bottomBar.getVisibility());
		left.fromAddress = null;
		left.toAddress = null;
		left.updateStatusVisibility();
		assertEquals(View.INVISIBLE, left.bottomBar.getVisibility());
	}
}
