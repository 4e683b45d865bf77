/*
 * Declares the map operations that GoogleMapDelegateStub dispatches to across a Binder boundary:
 * adding shapes and overlays, reading and toggling traffic, indoor, building and my-location
 * display, moving or animating the camera, and installing listeners and adapters. Every method can
 * throw RemoteException. Camera moves take an ObjectWrapper rather than a typed update. Added
 * shapes come back as their own delegate interfaces, which the stub sends as binders.
 */
package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

public interface GoogleMapDelegate
    extends IInterface
{

    /**
     * Options may arrive as null: the stub passes null when the caller's presence flag is 0.
     */
    MarkerDelegate addMarker(MarkerOptions markerOptions)
        throws RemoteException;

    PolygonDelegate addPolygon(PolygonOptions polygonOptions)
        throws RemoteException;

    PolylineDelegate addPolyline(PolylineOptions polylineOptions)
        throws RemoteException;

    GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions groundOverlayOptions)
        throws RemoteException;

    TileOverlayDelegate addTileOverlay(TileOverlayOptions tileOverlayOptions)
        throws RemoteException;

    void clear()
        throws RemoteException;

    int getMapType()
        throws RemoteException;

    void setMapType(int mapType)
        throws RemoteException;

    boolean isTrafficEnabled()
        throws RemoteException;

    void setTrafficEnabled(boolean enabled)
        throws RemoteException;

    boolean isIndoorEnabled()
        throws RemoteException;

    /**
     * Unlike the other setters, this one returns a boolean, which the stub sends back as 1 or 0.
     */
    boolean setIndoorEnabled(boolean enabled)
        throws RemoteException;

    boolean isMyLocationEnabled()
        throws RemoteException;

    void setMyLocationEnabled(boolean enabled)
        throws RemoteException;

    Location getMyLocation()
        throws RemoteException;

    /**
     * The update arrives in the parcel as a strong binder and is rebuilt as an ObjectWrapper
     * before this method sees it.
     */
    void moveCamera(ObjectWrapper update)
        throws RemoteException;

    /**
     * The stub reads the update, then the duration int, then the callback binder, matching this
     * parameter order.
     */
    void animateCameraWithDuration(ObjectWrapper update, int durationMs, CancelableCallback callback)
        throws RemoteException;

    void animateCameraWithCallback(ObjectWrapper update, CancelableCallback callback)
        throws RemoteException;

    void setLocationSource(LocationSourceDelegate locationSource)
        throws RemoteException;

    UiSettingsDelegate getUiSettings()
        throws RemoteException;

    ProjectionDelegate getProjection()
        throws RemoteException;

    void setOnCameraChangeListener(OnCameraChangeListener listener)
        throws RemoteException;

    void setOnMapClickListener(OnMapClickListener listener)
        throws RemoteException;

    void setOnMapLongClickListener(OnMapLongClickListener listener)
        throws RemoteException;

    void setOnMarkerClickListener(OnMarkerClickListener listener)
        throws RemoteException;

    void setOnMarkerDragListener(OnMarkerDragListener listener)
        throws RemoteException;

    void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
        throws RemoteException;

    void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener)
        throws RemoteException;

    void setOnPolygonClickListener(OnPolygonClickListener listener)
        throws RemoteException;

    /**
     * There are two overloads: this one arrives as transaction 33, and the two-argument one as 38,
     * with the adapter read before the wrapper.
     */
    void setInfoWindowAdapter(InfoWindowAdapter adapter)
        throws RemoteException;

    void setOnMyLocationChangeListener(OnMyLocationChangeListener listener)
        throws RemoteException;

    void setInfoWindowAdapter(InfoWindowAdapterDelegate adapter, ObjectWrapper wrapper)
        throws RemoteException;

    ObjectWrapper getMapWrapper()
        throws RemoteException;

    CircleDelegate addCircle(CircleOptions circleOptions)
        throws RemoteException;

    /**
     * Filled from four consecutive ints, read in left, top, right, bottom order.
     */
    void setPadding(int left, int top, int right, int bottom)
        throws RemoteException;

    boolean isBuildingsEnabled()
        throws RemoteException;

    void setBuildingsEnabled(boolean enabled)
        throws RemoteException;

    void setCameraBounds(ObjectWrapper update)
        throws RemoteException;

    void resetMinMaxZoomPreference()
        throws RemoteException;

    float getMaxZoomLevel()
        throws RemoteException;

    float getMinZoomLevel()
        throws RemoteException;

    CameraPosition getCameraPosition()
        throws RemoteException;
}
