// Stands in for Play services' binder stub of ObjectWrapper: a local one is its own binder, and
// asInterface turns a binder back into one.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ObjectWrapperFactory extends Binder
    implements ObjectWrapper
{

    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IObjectWrapper";

    public ObjectWrapperFactory()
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
    public static ObjectWrapper asInterface(final IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if(localInterface instanceof ObjectWrapper)
            return (ObjectWrapper)localInterface;
        return new ObjectWrapper() {
            @Override
            public IBinder asBinder()
            {
                return binder;
            }
        };
    }
}
