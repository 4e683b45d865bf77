/*
 * Declares conversions between map coordinates and screen points, with screen points passed as
 * ObjectWrapper, plus a query for the visible region.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public interface ProjectionDelegate
    extends IInterface
{

    LatLng fromScreenLocation(ObjectWrapper point)
        throws RemoteException;

    ObjectWrapper toScreenLocation(LatLng latLng)
        throws RemoteException;

    VisibleRegion getVisibleRegion()
        throws RemoteException;
}
