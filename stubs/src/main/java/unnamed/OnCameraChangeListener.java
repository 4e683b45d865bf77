// Stands in for Play services' binder interface of the camera-change listener. Nothing here calls a
// member of its own, so it declares none.
package unnamed;

import android.os.IInterface;

public interface OnCameraChangeListener
    extends IInterface
{
}
