/*
 * Declares the lifecycle calls a host forwards to a map fragment, plus accessors for its map
 * delegate and for its view, which comes wrapped in an ObjectWrapper; each call may throw
 * RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface MapFragmentDelegate
    extends IInterface
{

    GoogleMapDelegate getMap()
        throws RemoteException;

    void onCreate(Bundle bundle)
        throws RemoteException;

    void onResume()
        throws RemoteException;

    void onSaveInstanceState(Bundle bundle)
        throws RemoteException;

    void onPause()
        throws RemoteException;

    void onDestroy()
        throws RemoteException;

    void onLowMemory()
        throws RemoteException;

    ObjectWrapper getView()
        throws RemoteException;
}
