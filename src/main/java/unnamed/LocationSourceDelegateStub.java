/*
 * Receives Binder calls for the location-source interface and forwards them to activate and
 * deactivate on a subclass. Code 1 carries one listener binder and code 2 carries nothing. The
 * descriptor query is answered here, and every other code falls back to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LocationSourceDelegateStub extends Binder
    implements LocationSourceDelegate
{

    public LocationSourceDelegateStub()
    {
        attachInterface(this, "com.google.android.gms.maps.internal.ILocationSourceDelegate");
    }

    /**
     * Returning this object lets the stub itself be written with writeStrongBinder when it is
     * passed across.
     */
    @Override
    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Null gives null. An object registered under the descriptor that implements
     * LocationSourceDelegate is returned directly; otherwise a proxy wraps the binder.
     */
    public static LocationSourceDelegate asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ILocationSourceDelegate");
        if((localInterface instanceof LocationSourceDelegate) && localInterface != null)
            return (LocationSourceDelegate)localInterface;
        else
            return new LocationSourceDelegateProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        case 1:
            data.enforceInterface("com.google.android.gms.maps.internal.ILocationSourceDelegate");
            // The listener binder is converted with OnLocationChangedListenerStub.asInterface
            // before activate receives it.
            activate(OnLocationChangedListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;

        case 2:
            data.enforceInterface("com.google.android.gms.maps.internal.ILocationSourceDelegate");
            deactivate();
            reply.writeNoException();
            return true;

        // interface descriptor query
        case INTERFACE_TRANSACTION: 
            reply.writeString("com.google.android.gms.maps.internal.ILocationSourceDelegate");
            return true;
        }
        // Codes not matched above go to Binder's default handling, which supplies the return
        // value.
        return super.onTransact(code, data, reply, flags);
    }
}
