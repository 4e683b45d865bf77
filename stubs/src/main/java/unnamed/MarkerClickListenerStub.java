// Stands in for Play services' binder stub of OnMarkerClickListener: a local one is its own binder,
// and asInterface turns a binder back into one.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerClickListenerStub extends Binder
    implements OnMarkerClickListener
{

    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IOnMarkerClickListener";

    public MarkerClickListenerStub()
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
    public static OnMarkerClickListener asInterface(final IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if(localInterface instanceof OnMarkerClickListener)
            return (OnMarkerClickListener)localInterface;
        return new OnMarkerClickListener() {
            @Override
            public IBinder asBinder()
            {
                return binder;
            }
        };
    }
}
