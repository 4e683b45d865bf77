/*
 * Receives Binder calls for the camera-update factory interface and turns each one into a call on
 * an abstract method that a subclass implements. asInterface gives callers the local object when
 * it lives in this process, and otherwise a CameraUpdateFactoryDelegateProxy around the remote
 * binder. onTransact checks the interface token and reads the arguments from the parcel in a fixed
 * order. It then calls the method and writes an empty exception header, followed by the returned
 * ObjectWrapper's binder, into the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Subclasses supply the factory methods that onTransact dispatches to; this class only handles the
 * parcel format.
 */
public abstract class CameraUpdateFactoryDelegateStub extends Binder
    implements CameraUpdateFactoryDelegate
{

    public CameraUpdateFactoryDelegateStub()
    {
        // Registering the descriptor makes queryLocalInterface on this binder return this object,
        // so same-process callers of asInterface skip the proxy.
        attachInterface(this, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    /**
     * Returns null for a null binder. Returns the local implementation when the binder registered
     * this descriptor with a matching object. Otherwise returns a new proxy that forwards calls
     * through the binder.
     */
    public static CameraUpdateFactoryDelegate asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
        // The instanceof test covers a binder that registered this descriptor with an object of
        // another type; such a binder falls through to the proxy.
        if(localInterface != null && (localInterface instanceof CameraUpdateFactoryDelegate))
            return (CameraUpdateFactoryDelegate)localInterface;
        else
            return new CameraUpdateFactoryDelegateProxy(binder);
    }

    /**
     * Returns true for every code it handles; Binder's own handling decides the result for any
     * other code. Codes 1 to 11 must match what the calling side writes, since the number alone
     * selects both the method and the argument layout.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        boolean handled;
        switch(code)
        {
        // Unknown codes are handed to Binder, whose return value becomes the result.
        default:
            handled = super.onTransact(code, data, reply, flags);
            break;

        // interface descriptor query
        case INTERFACE_TRANSACTION:
            // This case reads nothing from data; it only writes the descriptor string.
            reply.writeString("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            handled = true;
            break;

        case 1:
        {
            // Throws if the parcel does not carry this descriptor as its token, so a call meant
            // for another interface is rejected before any argument is read.
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            ObjectWrapper update = zoomIn();
            // The exception header comes first because the reader checks it before reading any
            // result.
            reply.writeNoException();
            // A null result is sent as a null binder, so the caller can tell that no update was
            // produced.
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 2:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            ObjectWrapper update = zoomOut();
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 3:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            // Java evaluates arguments left to right, so the first float read becomes the first
            // argument. For example, writing 10.0 then -5.0 yields scrollBy(10.0f, -5.0f).
            ObjectWrapper update = scrollBy(data.readFloat(), data.readFloat());
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 4:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            ObjectWrapper update = zoomTo(data.readFloat());
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 5:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            ObjectWrapper update = zoomBy(data.readFloat());
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 6:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            // The layout is one float and then two ints, consumed in that order.
            ObjectWrapper update = zoomByWithFocus(data.readFloat(), data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 7:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            CameraPosition position;
            // An int flag comes before each parcelable. A value of 0 means null and nothing more
            // follows; any other value means the object's fields come next and CREATOR reads them.
            if(data.readInt() != 0)
                position = CameraPosition.CREATOR.createFromParcel(data);
            else
                position = null;
            ObjectWrapper update = newCameraPosition(position);
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 8:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            LatLng latLng;
            if(data.readInt() != 0)
                latLng = LatLng.CREATOR.createFromParcel(data);
            else
                latLng = null;
            ObjectWrapper update = newLatLng(latLng);
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 9:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            LatLng latLng;
            if(data.readInt() != 0)
                latLng = LatLng.CREATOR.createFromParcel(data);
            else
                latLng = null;
            ObjectWrapper update = newLatLngZoom(latLng, data.readFloat());
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 10:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            LatLngBounds bounds;
            if(data.readInt() != 0)
                bounds = LatLngBounds.CREATOR.createFromParcel(data);
            else
                bounds = null;
            // The int is read after the bounds, so it must sit in the parcel after the bounds' own
            // fields.
            ObjectWrapper update = newLatLngBounds(bounds, data.readInt());
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }

        case 11:
        {
            data.enforceInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            LatLngBounds bounds;
            if(data.readInt() != 0)
                bounds = LatLngBounds.CREATOR.createFromParcel(data);
            else
                bounds = null;
            // Three ints follow the bounds and map in order to the second, third and fourth
            // parameters.
            ObjectWrapper update = newLatLngBoundsWithSize(bounds, data.readInt(), data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeStrongBinder(update != null ? update.asBinder() : null);
            handled = true;
            break;
        }
        }
        return handled;
    }
}
