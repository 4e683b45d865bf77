/*
 * Declares the location source given to setLocationSource: activate hands it a change listener,
 * and deactivate stops it.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface LocationSourceDelegate
    extends IInterface
{

    void activate(OnLocationChangedListener listener)
        throws RemoteException;

    void deactivate()
        throws RemoteException;
}
