// Stands in for Play services' map proxy: sends GoogleMapDelegate calls over a binder to a
// GoogleMapDelegateStub, in the codes and argument order the stub reads.
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

public class GoogleMapDelegateProxy
    implements GoogleMapDelegate
{

    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";

    /**
     * What the map hands back for a marker, shape, overlay or the UI settings. Those declare no
     * calls, so holding the binder is all their proxy does.
     */
    private static final class RemoteObject
        implements MarkerDelegate, PolygonDelegate, PolylineDelegate, GroundOverlayDelegate,
            TileOverlayDelegate, CircleDelegate, UiSettingsDelegate
    {

        private final IBinder binder;

        RemoteObject(IBinder binder)
        {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder()
        {
            return binder;
        }
    }

    private final IBinder remote;

    public GoogleMapDelegateProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public CameraPosition getCameraPosition()
        throws RemoteException
    {
        Parcel reply = call(1, data());
        try
        {
            return reply.readInt() != 0 ? CameraPosition.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
            reply.recycle();
        }
    }

    @Override
    public float getMaxZoomLevel()
        throws RemoteException
    {
        return readFloat(call(2, data()));
    }

    @Override
    public float getMinZoomLevel()
        throws RemoteException
    {
        return readFloat(call(3, data()));
    }

    @Override
    public void moveCamera(ObjectWrapper update)
        throws RemoteException
    {
        Parcel data = data();
        data.writeStrongBinder(binder(update));
        call(4, data).recycle();
    }

    @Override
    public void setCameraBounds(ObjectWrapper update)
        throws RemoteException
    {
        Parcel data = data();
        data.writeStrongBinder(binder(update));
        call(5, data).recycle();
    }

    @Override
    public void animateCameraWithCallback(ObjectWrapper update, CancelableCallback callback)
        throws RemoteException
    {
        Parcel data = data();
        data.writeStrongBinder(binder(update));
        data.writeStrongBinder(binder(callback));
        call(6, data).recycle();
    }

    @Override
    public void animateCameraWithDuration(ObjectWrapper update, int durationMs, CancelableCallback callback)
        throws RemoteException
    {
        Parcel data = data();
        data.writeStrongBinder(binder(update));
        data.writeInt(durationMs);
        data.writeStrongBinder(binder(callback));
        call(7, data).recycle();
    }

    @Override
    public void clear()
        throws RemoteException
    {
        call(8, data()).recycle();
    }

    @Override
    public PolylineDelegate addPolyline(PolylineOptions polylineOptions)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, polylineOptions))
            polylineOptions.writeToParcel(data, 0);
        return remoteObject(call(9, data));
    }

    @Override
    public PolygonDelegate addPolygon(PolygonOptions polygonOptions)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, polygonOptions))
            polygonOptions.writeToParcel(data, 0);
        return remoteObject(call(10, data));
    }

    @Override
    public MarkerDelegate addMarker(MarkerOptions markerOptions)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, markerOptions))
            markerOptions.writeToParcel(data, 0);
        return remoteObject(call(11, data));
    }

    @Override
    public GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions groundOverlayOptions)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, groundOverlayOptions))
            groundOverlayOptions.writeToParcel(data, 0);
        return remoteObject(call(12, data));
    }

    @Override
    public TileOverlayDelegate addTileOverlay(TileOverlayOptions tileOverlayOptions)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, tileOverlayOptions))
            tileOverlayOptions.writeToParcel(data, 0);
        return remoteObject(call(13, data));
    }

    @Override
    public void resetMinMaxZoomPreference()
        throws RemoteException
    {
        call(14, data()).recycle();
    }

    @Override
    public int getMapType()
        throws RemoteException
    {
        return readInt(call(15, data()));
    }

    @Override
    public void setMapType(int mapType)
        throws RemoteException
    {
        Parcel data = data();
        data.writeInt(mapType);
        call(16, data).recycle();
    }

    @Override
    public boolean isMyLocationEnabled()
        throws RemoteException
    {
        return readInt(call(17, data())) != 0;
    }

    @Override
    public void setMyLocationEnabled(boolean enabled)
        throws RemoteException
    {
        Parcel data = data();
        data.writeInt(enabled ? 1 : 0);
        call(18, data).recycle();
    }

    @Override
    public boolean isTrafficEnabled()
        throws RemoteException
    {
        return readInt(call(19, data())) != 0;
    }

    @Override
    public boolean setIndoorEnabled(boolean enabled)
        throws RemoteException
    {
        Parcel data = data();
        data.writeInt(enabled ? 1 : 0);
        return readInt(call(20, data)) != 0;
    }

    @Override
    public boolean isBuildingsEnabled()
        throws RemoteException
    {
        return readInt(call(21, data())) != 0;
    }

    @Override
    public void setBuildingsEnabled(boolean enabled)
        throws RemoteException
    {
        Parcel data = data();
        data.writeInt(enabled ? 1 : 0);
        call(22, data).recycle();
    }

    @Override
    public Location getMyLocation()
        throws RemoteException
    {
        Parcel reply = call(23, data());
        try
        {
            return reply.readInt() != 0 ? Location.CREATOR.createFromParcel(reply) : null;
        }
        finally
        {
            reply.recycle();
        }
    }

    @Override
    public void setLocationSource(LocationSourceDelegate locationSource)
        throws RemoteException
    {
        Parcel data = data();
        data.writeStrongBinder(binder(locationSource));
        call(24, data).recycle();
    }

    @Override
    public UiSettingsDelegate getUiSettings()
        throws RemoteException
    {
        return remoteObject(call(25, data()));
    }

    /**
     * No projection calls cross a binder here, so only a projection living in this process can
     * come back: its binder is the ProjectionDelegate itself. Any other gives a RemoteException.
     */
    @Override
    public ProjectionDelegate getProjection()
        throws RemoteException
    {
        IBinder binder = readBinder(call(26, data()));
        if(binder == null || binder instanceof ProjectionDelegate)
            return (ProjectionDelegate)binder;
        // Play services' generated proxy wraps such a binder with the projection stub's
        // asInterface and returns it rather than throwing.
        throw new RemoteException("projection not in this process");
    }

    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener listener)
        throws RemoteException
    {
        sendBinder(27, listener);
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener listener)
        throws RemoteException
    {
        sendBinder(28, listener);
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener listener)
        throws RemoteException
    {
        sendBinder(29, listener);
    }

    @Override
    public void setOnMarkerClickListener(OnMarkerClickListener listener)
        throws RemoteException
    {
        sendBinder(30, listener);
    }

    @Override
    public void setOnMarkerDragListener(OnMarkerDragListener listener)
        throws RemoteException
    {
        sendBinder(31, listener);
    }

    @Override
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
        throws RemoteException
    {
        sendBinder(32, listener);
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter adapter)
        throws RemoteException
    {
        sendBinder(33, adapter);
    }

    @Override
    public ObjectWrapper getMapWrapper()
        throws RemoteException
    {
        return ObjectWrapperFactory.asInterface(readBinder(call(34, data())));
    }

    @Override
    public CircleDelegate addCircle(CircleOptions circleOptions)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, circleOptions))
            circleOptions.writeToParcel(data, 0);
        return remoteObject(call(35, data));
    }

    @Override
    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener)
        throws RemoteException
    {
        sendBinder(36, listener);
    }

    @Override
    public void setOnPolygonClickListener(OnPolygonClickListener listener)
        throws RemoteException
    {
        sendBinder(37, listener);
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapterDelegate adapter, ObjectWrapper wrapper)
        throws RemoteException
    {
        Parcel data = data();
        data.writeStrongBinder(binder(adapter));
        data.writeStrongBinder(binder(wrapper));
        call(38, data).recycle();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
        throws RemoteException
    {
        Parcel data = data();
        data.writeInt(left);
        data.writeInt(top);
        data.writeInt(right);
        data.writeInt(bottom);
        call(39, data).recycle();
    }

    @Override
    public boolean isIndoorEnabled()
        throws RemoteException
    {
        return readInt(call(40, data())) != 0;
    }

    @Override
    public void setTrafficEnabled(boolean enabled)
        throws RemoteException
    {
        Parcel data = data();
        data.writeInt(enabled ? 1 : 0);
        call(41, data).recycle();
    }

    @Override
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener)
        throws RemoteException
    {
        sendBinder(42, listener);
    }

    /** A parcel that starts with the interface token. */
    private static Parcel data()
    {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /** Nullable parcelable: writes int 1 before a body, or int 0 alone for null. */
    private static boolean present(Parcel data, Object value)
    {
        data.writeInt(value != null ? 1 : 0);
        return value != null;
    }

    private static IBinder binder(IInterface value)
    {
        return value != null ? value.asBinder() : null;
    }

    /** A call whose only argument is one object's binder (null stays null). */
    private void sendBinder(int code, IInterface value)
        throws RemoteException
    {
        Parcel data = data();
        data.writeStrongBinder(binder(value));
        call(code, data).recycle();
    }

    /**
     * Sends data and rethrows what the stub reported. Returns the reply positioned after its
     * exception header, for the caller to read and recycle; data is recycled.
     */
    private Parcel call(int code, Parcel data)
        throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        }
        catch(RemoteException | RuntimeException e)
        {
            reply.recycle();
            throw e;
        }
        finally
        {
            data.recycle();
        }
    }

    private static int readInt(Parcel reply)
    {
        try
        {
            return reply.readInt();
        }
        finally
        {
            reply.recycle();
        }
    }

    private static float readFloat(Parcel reply)
    {
        try
        {
            return reply.readFloat();
        }
        finally
        {
            reply.recycle();
        }
    }

    private static IBinder readBinder(Parcel reply)
    {
        try
        {
            return reply.readStrongBinder();
        }
        finally
        {
            reply.recycle();
        }
    }

    /** Null binder gives null. */
    private static RemoteObject remoteObject(Parcel reply)
    {
        IBinder binder = readBinder(reply);
        // Always wraps the binder, even one from this process; a generated asInterface in Play
        // services returns the local delegate itself when queryLocalInterface finds one.
        return binder != null ? new RemoteObject(binder) : null;
    }
}
