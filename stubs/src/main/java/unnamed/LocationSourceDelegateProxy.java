// Stands in for Play services' location source proxy: sends LocationSourceDelegate calls over a
// binder to a LocationSourceDelegateStub.
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class LocationSourceDelegateProxy
    implements LocationSourceDelegate
{

    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.ILocationSourceDelegate";

    private final IBinder remote;

    public LocationSourceDelegateProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public void activate(OnLocationChangedListener listener)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
        transact(1, data);
    }

    @Override
    public void deactivate()
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        transact(2, data);
    }

    /** Sends data, rethrows what the stub reported, and recycles both parcels. */
    private void transact(int code, Parcel data)
        throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            remote.transact(code, data, reply, 0);
            reply.readException();
        }
        finally
        {
            reply.recycle();
            data.recycle();
        }
    }
}
