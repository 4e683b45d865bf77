/*
 * Caches an address row's TextView; AddressAdapter stores it as the row view's tag so recycled
 * rows skip findViewById.
 */
package unnamed;

import android.widget.TextView;

public class AddressViewHolder {
    public TextView addressText;
}
