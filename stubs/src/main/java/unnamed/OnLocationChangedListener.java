// Stands in for Play services' binder interface of the listener a location source reports to.
// Nothing here calls a member of its own, so it declares none.
package unnamed;

import android.os.IInterface;

public interface OnLocationChangedListener
    extends IInterface
{
}
