/*
 * Lists a fixed set of three languages by display name and marks the one equal to
 * CityManager.language with an icon; callers map a tapped position back to its code with
 * getLanguageCode.
 */
package unnamed;

import me.welvora.app.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LanguageListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    /**
     * The two lists are parallel: the name at each index belongs to the code at the same index,
     * which getView and getLanguageCode both depend on.
     */
    private ArrayList<String> languageCodes = new ArrayList<String>(3);
    private ArrayList<String> languageNames = new ArrayList<String>(3);

    public LanguageListAdapter(Context context) {
        super(context, R.layout.language_list_row);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        languageCodes.add("en");
        languageCodes.add("ru");
        languageCodes.add("uk");

        // Names are resolved once here, so a later change in what languageName returns is not
        // reflected until a new adapter is built.
        for (String code : languageCodes) {
            languageNames.add(LanguageNames.languageName(code));
        }
    }

    public String getLanguageCode(int position) {
        return languageCodes.get(position);
    }

    @Override
    public int getCount() {
        return languageNames.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.language_list_row, parent, false);
        }

        TextView nameView = (TextView)rowView.findViewById(R.id.language_name);
        nameView.setTypeface(AppFonts.getRegularTypeface());
        nameView.setText(languageNames.get(position));

        ImageView iconView = (ImageView)rowView.findViewById(R.id.city_icon);
        iconView.setImageBitmap(MapIconCache.zoomInIcon);
        String code = languageCodes.get(position);
        // Visibility is set in both branches because a recycled row may still carry the icon from
        // the previously selected language.
        if (code.equals(CityManager.language)) iconView.setVisibility(View.VISIBLE);
        else iconView.setVisibility(View.INVISIBLE);

        return rowView;
    }
}
