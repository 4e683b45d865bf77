// Stands in for Play services' binder interface of an object passed as an opaque binder (a camera
// update, a view, the map). Nothing here calls a member of its own, so it declares none.
package unnamed;

import android.os.IInterface;

public interface ObjectWrapper
    extends IInterface
{
}
