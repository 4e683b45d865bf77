// Stands in for Play services' binder stub of InfoWindowAdapterDelegate: a local one is its own
// binder, and asInterface turns a binder back into one.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class InfoWindowAdapterDelegateStub extends Binder
    implements InfoWindowAdapterDelegate
{

    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IInfoWindowAdapterDelegate";

    public InfoWindowAdapterDelegateStub()
    {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Null gives null and a stub in this process gives itself. Any other binder gets a proxy that
     * only carries it, as the interface has no calls.
     */
    public static InfoWindowAdapterDelegate asInterface(final IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if(localInterface instanceof InfoWindowAdapterDelegate)
            return (InfoWindowAdapterDelegate)localInterface;
        return new InfoWindowAdapterDelegate() {
            @Override
            public IBinder asBinder()
            {
                return binder;
            }
        };
    }
}
