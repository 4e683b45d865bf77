// Stands in for Play services' camera-update factory proxy: sends CameraUpdateFactoryDelegate calls over a
// binder to a CameraUpdateFactoryDelegateStub, in the codes and argument order the stub reads.
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactoryDelegateProxy
    implements CameraUpdateFactoryDelegate
{

    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate";

    private final IBinder remote;

    public CameraUpdateFactoryDelegateProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public ObjectWrapper zoomIn()
        throws RemoteException
    {
        return transact(1, data());
    }

    @Override
    public ObjectWrapper zoomOut()
        throws RemoteException
    {
        return transact(2, data());
    }

    @Override
    public ObjectWrapper scrollBy(float xPixel, float yPixel)
        throws RemoteException
    {
        Parcel data = data();
        data.writeFloat(xPixel);
        data.writeFloat(yPixel);
        return transact(3, data);
    }

    @Override
    public ObjectWrapper zoomTo(float zoom)
        throws RemoteException
    {
        Parcel data = data();
        data.writeFloat(zoom);
        return transact(4, data);
    }

    @Override
    public ObjectWrapper zoomBy(float amount)
        throws RemoteException
    {
        Parcel data = data();
        data.writeFloat(amount);
        return transact(5, data);
    }

    @Override
    public ObjectWrapper zoomByWithFocus(float amount, int focusX, int focusY)
        throws RemoteException
    {
        Parcel data = data();
        data.writeFloat(amount);
        data.writeInt(focusX);
        data.writeInt(focusY);
        return transact(6, data);
    }

    @Override
    public ObjectWrapper newCameraPosition(CameraPosition cameraPosition)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, cameraPosition))
            cameraPosition.writeToParcel(data, 0);
        return transact(7, data);
    }

    @Override
    public ObjectWrapper newLatLng(LatLng latLng)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, latLng))
            latLng.writeToParcel(data, 0);
        return transact(8, data);
    }

    @Override
    public ObjectWrapper newLatLngZoom(LatLng latLng, float zoom)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, latLng))
            latLng.writeToParcel(data, 0);
        data.writeFloat(zoom);
        return transact(9, data);
    }

    @Override
    public ObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, bounds))
            bounds.writeToParcel(data, 0);
        data.writeInt(padding);
        return transact(10, data);
    }

    @Override
    public ObjectWrapper newLatLngBoundsWithSize(LatLngBounds bounds, int width, int height, int padding)
        throws RemoteException
    {
        Parcel data = data();
        if(present(data, bounds))
            bounds.writeToParcel(data, 0);
        data.writeInt(width);
        data.writeInt(height);
        data.writeInt(padding);
        return transact(11, data);
    }

    /** Nullable parcelable: writes int 1 before a body, or int 0 alone for null. */
    private static boolean present(Parcel data, Object value)
    {
        data.writeInt(value != null ? 1 : 0);
        return value != null;
    }

    /** A parcel that starts with the interface token. */
    private static Parcel data()
    {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Sends data, rethrows what the stub reported and reads the update's binder (null stays null).
     * Recycles both parcels.
     */
    private ObjectWrapper transact(int code, Parcel data)
        throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return ObjectWrapperFactory.asInterface(reply.readStrongBinder());
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
