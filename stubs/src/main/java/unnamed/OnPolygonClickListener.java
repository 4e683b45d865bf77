// Stands in for Play services' binder interface of the polygon-click listener. Nothing here calls a
// member of its own, so it declares none.
package unnamed;

import android.os.IInterface;

public interface OnPolygonClickListener
    extends IInterface
{
}
