// Stands in for Play services' camera-update factory interface, reached over a binder through
// CameraUpdateFactoryDelegateStub. Each call returns the camera update wrapped as an ObjectWrapper.
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface CameraUpdateFactoryDelegate
    extends IInterface
{

    ObjectWrapper zoomIn()
        throws RemoteException;

    ObjectWrapper zoomOut()
        throws RemoteException;

    ObjectWrapper scrollBy(float xPixel, float yPixel)
        throws RemoteException;

    ObjectWrapper zoomTo(float zoom)
        throws RemoteException;

    ObjectWrapper zoomBy(float amount)
        throws RemoteException;

    ObjectWrapper zoomByWithFocus(float amount, int focusX, int focusY)
        throws RemoteException;

    ObjectWrapper newCameraPosition(CameraPosition cameraPosition)
        throws RemoteException;

    ObjectWrapper newLatLng(LatLng latLng)
        throws RemoteException;

    ObjectWrapper newLatLngZoom(LatLng latLng, float zoom)
        throws RemoteException;

    ObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding)
        throws RemoteException;

    ObjectWrapper newLatLngBoundsWithSize(LatLngBounds bounds, int width, int height, int padding)
        throws RemoteException;
}
