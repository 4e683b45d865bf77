/*
 * Checks each binder proxy (map, camera update factory, location source) against a fake stub in
 * this process: arguments must reach the fake and answers must come back unchanged. Each fake
 * records its last call in its last field, as the call's name followed by its arguments, and the
 * tests compare that list. Getters answer from fields the test sets first. Values arrive only
 * after crossing the proxy and stub, so writer and reader have to agree on field order and on how
 * nulls and binders are written. A shared helper also sends each stub a parcel with a foreign
 * interface token and expects a SecurityException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls through each proxy reach a small stub implementation in this process and come back. */
@RunWith(RobolectricTestRunner.class)
public class MapsBinderTest {

	/** A marker the fake map hands out: its own binder. */
	static class Marker extends Binder implements MarkerDelegate {
		/**
		 * Returning itself lets the test check by identity that the marker binder the map hands
		 * out reaches the caller as the same object.
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/** Records the last call (name, then arguments) and answers from its fields. */
	static class FakeMap extends GoogleMapDelegateStub {
		/**
		 * Several setters share a name (both animate overloads record "animate", both adapter
		 * setters "adapter"), so the number of arguments tells them apart.
		 */
		List<Object> last;
		/**
		 * The test sets this before calling getCameraPosition; null makes the getter answer null.
		 */
		CameraPosition position;
		Location location;
		/**
		 * Every addMarker call returns this one instance.
		 */
		Marker marker = new Marker();
		/**
		 * mapType and traffic are stored and read without being recorded, so they are checked by a
		 * set-then-get round trip.
		 */
		int mapType;
		boolean traffic;

		/**
		 * Arrays.asList keeps null elements, so a null argument shows up as null in last, which
		 * the null-listener checks rely on.
		 */
		private void got(Object... call) {
			last = Arrays.asList(call);
		}

		@Override public IBinder asBinder() { return this; }
		/**
		 * Only addMarker returns an object; the other add methods return null, which must come
		 * back to the caller as null.
		 */
		@Override public MarkerDelegate addMarker(MarkerOptions o) { got("addMarker", o); return marker; }
		@Override public PolygonDelegate addPolygon(PolygonOptions o) { got("addPolygon", o); return null; }
		@Override public PolylineDelegate addPolyline(PolylineOptions o) { got("addPolyline", o); return null; }
		@Override public GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions o) { got("addGroundOverlay", o); return null; }
		@Override public TileOverlayDelegate addTileOverlay(TileOverlayOptions o) { got("addTileOverlay", o); return null; }
		@Override public CircleDelegate addCircle(CircleOptions o) { got("addCircle", o); return null; }
		@Override public void clear() { got("clear"); }
		@Override public int getMapType() { return mapType; }
		@Override public void setMapType(int t) { mapType = t; }
		@Override public boolean isTrafficEnabled() { return traffic; }
		@Override public void setTrafficEnabled(boolean b) { traffic = b; }
		@Override public boolean isIndoorEnabled() { return false; }
		/**
		 * Echoes its argument, so the boolean answer travels back through the reply.
		 */
		@Override public boolean setIndoorEnabled(boolean b) { got("setIndoorEnabled", b); return b; }
		@Override public boolean isMyLocationEnabled() { return false; }
		@Override public void setMyLocationEnabled(boolean b) { got("setMyLocationEnabled", b); }
		@Override public Location getMyLocation() { return location; }
		@Override public void moveCamera(ObjectWrapper u) { got("moveCamera", u); }
		@Override public void animateCameraWithDuration(ObjectWrapper u, int ms, CancelableCallback c) { got("animate", u, ms, c); }
		@Override public void animateCameraWithCallback(ObjectWrapper u, CancelableCallback c) { got("animate", u, c); }
		@Override public void setLocationSource(LocationSourceDelegate s) { got("setLocationSource", s); }
		@Override public UiSettingsDelegate getUiSettings() { return null; }
		@Override public ProjectionDelegate getProjection() { return null; }
		@Override public void setOnCameraChangeListener(OnCameraChangeListener l) { got("camera", l); }
		@Override public void setOnMapClickListener(OnMapClickListener l) { got("click", l); }
		@Override public void setOnMapLongClickListener(OnMapLongClickListener l) { got("longClick", l); }
		@Override public void setOnMarkerClickListener(OnMarkerClickListener l) { got("markerClick", l); }
		@Override public void setOnMarkerDragListener(OnMarkerDragListener l) { got("markerDrag", l); }
		@Override public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { got("infoClick", l); }
		@Override public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener l) { got("infoLongClick", l); }
		@Override public void setOnPolygonClickListener(OnPolygonClickListener l) { got("polygonClick", l); }
		@Override public void setInfoWindowAdapter(InfoWindowAdapter a) { got("adapter", a); }
		@Override public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { got("myLocation", l); }
		@Override public void setInfoWindowAdapter(InfoWindowAdapterDelegate a, ObjectWrapper w) { got("adapter", a, w); }
		@Override public ObjectWrapper getMapWrapper() { return null; }
		@Override public void setPadding(int l, int t, int r, int b) { got("setPadding", l, t, r, b); }
		@Override public boolean isBuildingsEnabled() { return false; }
		@Override public void setBuildingsEnabled(boolean b) { got("setBuildingsEnabled", b); }
		@Override public void setCameraBounds(ObjectWrapper u) { got("setCameraBounds", u); }
		@Override public void resetMinMaxZoomPreference() { got("resetMinMaxZoomPreference"); }
		/**
		 * Fixed zoom limits let the float replies be compared exactly.
		 */
		@Override public float getMaxZoomLevel() { return 21f; }
		@Override public float getMinZoomLevel() { return 2f; }
		@Override public CameraPosition getCameraPosition() { return position; }
	}

	/** Records the last call and answers every one with the same update (or null). */
	static class FakeFactory extends CameraUpdateFactoryDelegateStub {
		List<Object> last;
		/**
		 * The single answer to every factory call; the test compares it by identity with what the
		 * proxy returns, and sets it to null to check a null reply.
		 */
		ObjectWrapper update = new ObjectWrapperFactory() {};

		/**
		 * Records the call and returns update, so each factory method answers with the same
		 * object.
		 */
		private ObjectWrapper got(Object... call) {
			last = Arrays.asList(call);
			return update;
		}

		@Override public IBinder asBinder() { return this; }
		@Override public ObjectWrapper zoomIn() { return got("zoomIn"); }
		@Override public ObjectWrapper zoomOut() { return got("zoomOut"); }
		@Override public ObjectWrapper scrollBy(float x, float y) { return got("scrollBy", x, y); }
		@Override public ObjectWrapper zoomTo(float z) { return got("zoomTo", z); }
		@Override public ObjectWrapper zoomBy(float a) { return got("zoomBy", a); }
		@Override public ObjectWrapper zoomByWithFocus(float a, int x, int y) { return got("zoomByWithFocus", a, x, y); }
		@Override public ObjectWrapper newCameraPosition(CameraPosition p) { return got("newCameraPosition", p); }
		@Override public ObjectWrapper newLatLng(LatLng l) { return got("newLatLng", l); }
		@Override public ObjectWrapper newLatLngZoom(LatLng l, float z) { return got("newLatLngZoom", l, z); }
		@Override public ObjectWrapper newLatLngBounds(LatLngBounds b, int p) { return got("newLatLngBounds", b, p); }
		@Override public ObjectWrapper newLatLngBoundsWithSize(LatLngBounds b, int w, int h, int p) { return got("withSize", b, w, h, p); }
	}

	static class FakeSource extends LocationSourceDelegateStub {
		List<Object> last;

		@Override public void activate(OnLocationChangedListener l) { last = Arrays.asList("activate", l); }
		@Override public void deactivate() { last = Arrays.asList((Object) "deactivate"); }
	}

	/**
	 * The stub refuses a parcel whose token names another interface, before reading anything; the
	 * binder hands the SecurityException to the caller through the reply.
	 */
	private static void assertRefusesWrongToken(Binder stub, int code) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// Only the token is written and no arguments, so the stub has to refuse before it reads
		// anything.
		data.writeInterfaceToken("some.other.IInterface");
		try {
			// The SecurityException may surface from transact itself or from readException; the
			// catch covers both, and fail runs only if neither throws.
			stub.transact(code, data, reply, 0);
			reply.readException();
			fail("wrong interface token accepted");
		} catch (SecurityException expected) {
		} finally {
			// Recycling in finally returns both parcels to the pool, also when fail throws an
			// AssertionError.
			data.recycle();
			reply.recycle();
		}
	}

	@Test
	public void mapCallsReachTheStubAndAnswersComeBack() throws RemoteException {
		FakeMap map = new FakeMap();
		// asInterface on a local binder gives back the object itself, so the proxy is built
		// explicitly to make calls go through it.
		assertSame(map, GoogleMapDelegateStub.asInterface(map));
		GoogleMapDelegate proxy = new GoogleMapDelegateProxy(map);

		// values
		proxy.setMapType(3);
		assertEquals(3, proxy.getMapType());
		proxy.setTrafficEnabled(true);
		assertTrue(proxy.isTrafficEnabled());
		// false goes out and comes back as the boolean answer.
		assertFalse(proxy.setIndoorEnabled(false));
		assertEquals(21f, proxy.getMaxZoomLevel(), 0f);
		assertEquals(2f, proxy.getMinZoomLevel(), 0f);
		proxy.setPadding(1, 2, 3, 4);
		// The four ints must arrive in the order written: 1, 2, 3, 4.
		assertEquals(Arrays.asList("setPadding", 1, 2, 3, 4), map.last);

		// parcelables, both ways; the marker's binder comes back
		MarkerDelegate marker = proxy.addMarker(new MarkerOptions(new LatLng(50.45, 30.52), "Stop"));
		MarkerOptions sent = (MarkerOptions) map.last.get(1);
		assertEquals(50.45, sent.position.latitude, 0);
		assertEquals(30.52, sent.position.longitude, 0);
		assertEquals("Stop", sent.title);
		assertSame(map.marker, marker.asBinder());
		// 0xff00ff00 is a negative int, so the colour check also shows that the sign survives.
		proxy.addPolyline(new PolylineOptions(Arrays.asList(new LatLng(1, 2), new LatLng(3, 4)), 5f, 0xff00ff00));
		PolylineOptions line = (PolylineOptions) map.last.get(1);
		assertEquals(3, line.points.get(1).latitude, 0);
		assertEquals(5f, line.width, 0);
		assertEquals(0xff00ff00, line.color);
		// Zoom 15, tilt 30 and bearing 90 are all different, so reading the floats in the wrong
		// order would fail the checks.
		map.position = new CameraPosition(new LatLng(1.5, 2.5), 15f, 30f, 90f);
		CameraPosition position = proxy.getCameraPosition();
		assertEquals(2.5, position.target.longitude, 0);
		assertEquals(15f, position.zoom, 0);
		assertEquals(90f, position.bearing, 0);
		Location location = new Location("gps");
		location.setLatitude(50.4);
		map.location = location;
		assertEquals(50.4, proxy.getMyLocation().getLatitude(), 0);

		// null parcelables and null results
		assertNull(proxy.addCircle(null));
		assertEquals(Arrays.asList("addCircle", null), map.last);
		map.position = null;
		assertNull(proxy.getCameraPosition());

		// binders: a local listener or wrapper arrives as itself, in the order written
		ObjectWrapper update = new ObjectWrapperFactory() {};
		CancelableCallback callback = new CancelableCallbackStub() {};
		proxy.animateCameraWithDuration(update, 500, callback);
		assertEquals(Arrays.asList("animate", update, 500, callback), map.last);
		OnMapClickListener listener = new MapClickListenerStub() {};
		proxy.setOnMapClickListener(listener);
		assertSame(listener, map.last.get(1));
		// A null listener must arrive as null.
		proxy.setOnMapClickListener(null);
		assertNull(map.last.get(1));

		assertRefusesWrongToken(map, 8);
		// last still holds the call made by setOnMapClickListener(null), so the refused
		// transaction never reached the fake.
		assertEquals(Arrays.asList("click", null), map.last);
	}

	@Test
	public void cameraUpdateCallsReachTheStubAndTheUpdateComesBack() throws RemoteException {
		FakeFactory factory = new FakeFactory();
		assertSame(factory, CameraUpdateFactoryDelegateStub.asInterface(factory));
		CameraUpdateFactoryDelegate proxy = new CameraUpdateFactoryDelegateProxy(factory);

		// The factory's single update comes back as itself, and -2f checks a negative float.
		assertSame(factory.update, proxy.scrollBy(1.5f, -2f));
		assertEquals(Arrays.asList("scrollBy", 1.5f, -2f), factory.last);
		proxy.zoomByWithFocus(2f, 10, 20);
		assertEquals(Arrays.asList("zoomByWithFocus", 2f, 10, 20), factory.last);

		// a null LatLng is a lone 0 flag, and the zoom after it still arrives
		proxy.newLatLngZoom(null, 12f);
		assertEquals(Arrays.asList("newLatLngZoom", null, 12f), factory.last);
		// The corners are (1, 2) and (3, 4); southwest longitude 2 and northeast latitude 3 show
		// both corners are read in order.
		proxy.newLatLngBoundsWithSize(new LatLngBounds(new LatLng(1, 2), new LatLng(3, 4)), 100, 200, 8);
		LatLngBounds bounds = (LatLngBounds) factory.last.get(1);
		assertEquals(2, bounds.southwest.longitude, 0);
		assertEquals(3, bounds.northeast.latitude, 0);
		// Elements 2 to 4 are width, height and padding.
		assertEquals(Arrays.asList(100, 200, 8), factory.last.subList(2, 5));

		// With update set to null, the factory answers null and the proxy must return null too.
		factory.update = null;
		assertNull(proxy.zoomIn());

		assertRefusesWrongToken(factory, 1);
	}

	@Test
	public void locationSourceCallsReachTheStub() throws RemoteException {
		FakeSource source = new FakeSource();
		assertSame(source, LocationSourceDelegateStub.asInterface(source));
		LocationSourceDelegate proxy = new LocationSourceDelegateProxy(source);

		OnLocationChangedListener listener = new OnLocationChangedListenerStub() {};
		// The listener is a local binder, so the fake receives the same instance.
		proxy.activate(listener);
		assertEquals(Arrays.asList("activate", listener), source.last);
		proxy.deactivate();
		assertEquals(Arrays.asList((Object) "deactivate"), source.last);

		assertRefusesWrongToken(source, 1);
	}
}
