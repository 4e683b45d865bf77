// Stands in for Play services' binder interface of the info-window adapter passed with a wrapper.
// Nothing here calls a member of its own, so it declares none.
package unnamed;

import android.os.IInterface;

public interface InfoWindowAdapterDelegate
    extends IInterface
{
}
