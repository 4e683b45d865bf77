// Stands in for Play services' binder stub of OnInfoWindowLongClickListener: a local one is its own
// binder, and asInterface turns a binder back into one.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class InfoWindowLongClickListenerStub extends Binder
    implements OnInfoWindowLongClickListener
{

    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener";

    public InfoWindowLongClickListenerStub()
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
    public static OnInfoWindowLongClickListener asInterface(final IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if(localInterface instanceof OnInfoWindowLongClickListener)
            return (OnInfoWindowLongClickListener)localInterface;
        return new OnInfoWindowLongClickListener() {
            @Override
            public IBinder asBinder()
            {
                return binder;
            }
        };
    }
}
