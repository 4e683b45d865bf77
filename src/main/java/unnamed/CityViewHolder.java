/*
 * Caches the four child views of a city row so recycled rows skip repeated lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CityViewHolder {
    public TextView nameView;
    public ImageView iconView;
    public ProgressBar progressView;
    public TextView statusView;
}
