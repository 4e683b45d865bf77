/*
 * Shares the inflater, the two row type codes and the last-bound text views among fixed info-list
 * adapters, which supply getCount, getItemViewType and getView themselves.
 */
package unnamed;

import me.welvora.app.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public abstract class InfoListAdapterBase extends ArrayAdapter {
    protected final int itemViewType = 0;
    protected final int headerViewType = 1;

    protected LayoutInflater inflater;
    protected TextView sectionTitleView = null;
    protected TextView sectionValueView = null;
    protected TextView detailTitleView = null;
    protected TextView detailValueView = null;
    protected TextView headerTextView = null;
    protected TextView footerTextView = null;

    public InfoListAdapterBase(Context context) {
        super(context, R.layout.listitem_detail);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Two recycling pools, one per type code above; any value a subclass returns from
     * getItemViewType must be 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
