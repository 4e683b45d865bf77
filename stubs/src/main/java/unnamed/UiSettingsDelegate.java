// Stands in for Play services' binder interface of the map's UI settings. Nothing here calls a
// member of its own, so it declares none.
package unnamed;

import android.os.IInterface;

public interface UiSettingsDelegate
    extends IInterface
{
}
