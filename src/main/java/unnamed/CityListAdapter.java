/*
 * Shows a list of cities, one row each with its localized name and one status marker: a spinner,
 * an icon for the current city, or a downloaded or not-downloaded label. Child views are looked up
 * once per inflated row and cached in a CityViewHolder tag. Each bind reads the city's own
 * switching flag and the shared CityManager state to pick the marker.
 */
package unnamed;

import me.welvora.app.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import me.welvora.route_api.WPCityDescription;

public class CityListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    ArrayList<WPCityDescription> cities;

    public CityListAdapter(Context context, ArrayList<WPCityDescription> cities) {
        super(context, R.layout.language_list_row, cities);
        this.cities = cities;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return (cities == null) ? 0 : cities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;

        // Views are looked up and styled only when a row is first inflated; the font and the icon
        // bitmap stay on the view when it is recycled.
        if (convertView == null)    {
            holder = new CityViewHolder();
            convertView = this.inflater.inflate(R.layout.city_list_row, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.city_name);
            holder.nameView.setTypeface(AppFonts.getRegularTypeface());
            holder.iconView = (ImageView) convertView.findViewById(R.id.city_icon);
            holder.iconView.setImageBitmap(MapIconCache.zoomInIcon);
            holder.progressView = (ProgressBar) convertView.findViewById(R.id.city_progressbar);
            holder.statusView = (TextView) convertView.findViewById(R.id.city_status);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        Integer cityIndex = cities.get(position).cityIndex;

        holder.nameView.setText(cities.get(position).getLocalizedCityName());
        // All three markers are hidden first because a recycled row still shows the previous
        // city's marker; the branches below then make exactly one visible.
        holder.iconView.setVisibility(View.INVISIBLE);
        holder.progressView.setVisibility(View.INVISIBLE);
        holder.statusView.setVisibility(View.INVISIBLE);

        // The checks run in priority order: a city being switched to shows a spinner even if it is
        // current, and the current city shows only the icon even if it is also downloaded.
        if (cities.get(position).switchingInProgress) {
            holder.progressView.setVisibility(View.VISIBLE);
        } else {
            if (CityManager.currentCity == cityIndex) {
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                if (CityManager.downloadingCities.containsValue(cityIndex)) {
                    holder.progressView.setVisibility(View.VISIBLE);
                } else {
                    if (CityManager.downloadedCities.contains(cityIndex)) {
                        holder.statusView.setText(R.string.city_status_downloaded);
                        holder.statusView.setVisibility(View.VISIBLE);
                    } else {
                        holder.statusView.setText(R.string.city_status_not_downloaded);
                        holder.statusView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        return convertView;
    }
}
