// Stands in for Play services' binder interface of a circle on the map. Nothing here calls a member
// of its own, so it declares none.
package unnamed;

import android.os.IInterface;

public interface CircleDelegate
    extends IInterface
{
}
