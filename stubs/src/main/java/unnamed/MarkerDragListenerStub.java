// Stands in for Play services' binder stub of OnMarkerDragListener: a local one is its own binder,
// and asInterface turns a binder back into one.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerDragListenerStub extends Binder
    implements OnMarkerDragListener
{

    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IOnMarkerDragListener";

    public MarkerDragListenerStub()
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
    public static OnMarkerDragListener asInterface(final IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if(localInterface instanceof OnMarkerDragListener)
            return (OnMarkerDragListener)localInterface;
        return new OnMarkerDragListener() {
            @Override
            public IBinder asBinder()
            {
                return binder;
            }
        };
    }
}
