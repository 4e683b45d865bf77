/*
 * Fills a fixed five-row options list: a header row, a row with the current language name, a row
 * with the selected city name, and two more header-style rows. getItemViewType marks rows 1 and 2
 * as items and the rest as headers, so the list only hands back a recycled view of the same
 * layout, which getView reuses without checking. Each bind stores its text views in the shared
 * fields of InfoListAdapterBase, overwriting those from an earlier bind.
 */
package unnamed;

import me.welvora.app.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.welvora.app.MainActivity;

public class RouteInfoAdapter extends InfoListAdapterBase {
    public RouteInfoAdapter(Context context) {
        super(context);
    }

    public int getCount() {
        // The row count is fixed; getItemViewType and getView both hard-code positions 0 to 4.
        return 5;
    }

    public int getItemViewType(int position) {
        int result;

        switch (position) {
            case 1:
            case 2:
                result = itemViewType;
                break;
            case 0:
            case 3:
            case 4:
            default:
                // Unknown positions fall back to the header type, matching the list_info_header
                // layout used by rows 0, 3 and 4.
                result = headerViewType;
                break;
        }

        return result;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter's context must be a MainActivity, since row 2 reads the selected city from
        // it.
        MainActivity activity = (MainActivity)getContext();

        View rowView = convertView;

        switch (position) {
            case 0: {
                // Header rows share list_info_header and item rows share listitem_detail, so a
                // recycled view is only rebound, never re-inflated.
                if (convertView == null) {
                    rowView = this.inflater.inflate(R.layout.list_info_header, parent, false);
                }

                ImageView divider = (ImageView) rowView.findViewById(R.id.list_header_divider);
                divider.setImageBitmap(MapIconCache.sideIcon);

                headerTextView = (TextView) rowView.findViewById(R.id.list_header_text);
                headerTextView.setText(R.string.route_options_transport_mode);
                headerTextView.setTypeface(AppFonts.getRegularTypeface());
            } break;
            case 1: {
                if (convertView == null) rowView = this.inflater.inflate(R.layout.listitem_detail, parent, false);
                ImageView icon = (ImageView) rowView.findViewById(R.id.list_header_divider);
                icon.setImageBitmap(MapIconCache.layerIconA);
                this.sectionTitleView = (TextView)rowView.findViewById(R.id.details_section_title);
                this.sectionTitleView.setText(R.string.route_options_section_1_title);
                this.sectionTitleView.setTypeface(AppFonts.getRegularTypeface());
                this.sectionValueView = (TextView)rowView.findViewById(R.id.details_section_value);
                // Shows the name of CityManager.language, so this row reflects the language at the
                // time it is bound.
                this.sectionValueView.setText(LanguageNames.languageName(CityManager.language));
                this.sectionValueView.setTypeface(AppFonts.getRegularTypeface());
            } break;
            case 2: {
                if (convertView == null) rowView = this.inflater.inflate(R.layout.listitem_detail, parent, false);

                ImageView icon = (ImageView)rowView.findViewById(R.id.list_header_divider);
                icon.setImageBitmap(MapIconCache.layerIconB);

                this.detailTitleView = (TextView)rowView.findViewById(R.id.details_section_title);
                this.detailTitleView.setText(R.string.route_options_section_2_title);
                this.detailTitleView.setTypeface(AppFonts.getRegularTypeface());
                this.detailValueView = (TextView)rowView.findViewById(R.id.details_section_value);
                // With no selected city the value text is left as it is; only the typeface is
                // applied.
                if (activity.getSelectedCity() != null) {
                    this.detailValueView.setText(activity.getSelectedCity().getLocalizedCityName());
                }
                this.detailValueView.setTypeface(AppFonts.getRegularTypeface());
            } break;
            case 3: {
                if (convertView == null) rowView = this.inflater.inflate(R.layout.list_info_header, parent, false);

                ImageView divider = (ImageView) rowView.findViewById(R.id.list_header_divider);
                divider.setImageBitmap(MapIconCache.layerIconC);

                headerTextView = (TextView) rowView.findViewById(R.id.list_header_text);
                headerTextView.setText(R.string.route_options_section_3_title);
                headerTextView.setTypeface(AppFonts.getRegularTypeface());
            } break;
            case 4: {
                if (convertView == null) rowView = this.inflater.inflate(R.layout.list_info_header, parent, false);

                ImageView divider = (ImageView) rowView.findViewById(R.id.list_header_divider);
                divider.setImageBitmap(MapIconCache.layerMaskIcon);

                // The last row writes footerTextView instead of headerTextView, though it uses the
                // same header layout.
                footerTextView = (TextView) rowView.findViewById(R.id.list_header_text);
                footerTextView.setText(R.string.route_options_section_4_title);
                footerTextView.setTypeface(AppFonts.getRegularTypeface());
            } break;
        }

        return rowView;
    }
}
