// Stands in for Play services' binder interface of the callback of a camera animation. Nothing here
// calls a member of its own, so it declares none.
package unnamed;

import android.os.IInterface;

public interface CancelableCallback
    extends IInterface
{
}
