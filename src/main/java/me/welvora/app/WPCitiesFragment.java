/*
 * Shows the city selection screen. It has a back row that pops the fragment back stack and a list
 * whose adapter must be supplied through setAdapter before the view is created; otherwise
 * onCreateView throws. Tapping a city does one of four things: reports that it is already current,
 * reports a running download, starts a download, or switches to the city through MainActivity.
 * Between onResume and onPause, a receiver for "city_file_processing_completed" refreshes the list
 * so changes in download state appear.
 */
package me.welvora.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import me.welvora.route_api.WPCityDescription;

import unnamed.AppFonts;
import unnamed.CityManager;
import unnamed.MapIconCache;

public class WPCitiesFragment extends Fragment {

    /**
     * Supplied by the owner; the same instance is refreshed by the receiver and by the click
     * handler.
     */
    ArrayAdapter adapter = null;
    MainActivity activity;

    /**
     * Registered in onResume and removed in onPause, so it only updates the list while the
     * fragment is resumed.
     */
    BroadcastReceiver cityReceiver   = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    public void setAdapter(ArrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        activity = (MainActivity)inflater.getContext();

        LinearLayout l = (LinearLayout) inflater.inflate(R.layout.wp_cities_selection_layout, container, false);

        final TextView backText = (TextView)l.findViewById(R.id.cities_selection_back_text);
        TextView header = (TextView)l.findViewById(R.id.cities_selection_scr_header);
        header.setTypeface(AppFonts.getRegularTypeface());
        backText.setTypeface(AppFonts.getRegularTypeface());

        LinearLayout backButtonLayout = (LinearLayout)l.findViewById(R.id.cities_selection_back_button);

        backButtonLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN greys the back text, UP restores black and pops the back stack, and CANCEL
                // restores black without navigating. Returning true consumes the gesture so the
                // matching UP reaches this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        backText.setTextColor(Color.GRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        backText.setTextColor(Color.BLACK);
                        getFragmentManager().popBackStack();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        backText.setTextColor(Color.BLACK);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        ListView citiesListView = (ListView)l.findViewById(R.id.cities_selection_list);

        // Throwing here makes a missing setAdapter call fail as soon as the screen opens, not
        // later on the first refresh.
        if(adapter != null)
            citiesListView.setAdapter(adapter);
        else throw new RuntimeException("ListAdapter for WPCitiesFragment is not set!");
        citiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes activity.cities directly, so the adapter must show the
                // same cities in the same order.
                WPCityDescription cd = activity.cities.get(position);

                // если клик по текущему городу
                if(cd.cityIndex == CityManager.currentCity)
                    Toast.makeText(activity, activity.getString(R.string.is_current_city, cd.getLocalizedCityName()), Toast.LENGTH_LONG).show();
                else {
                    if(cd.downloadInProgress) {
                        Toast.makeText(activity, activity.getString(R.string.download_in_progress, cd.getLocalizedCityName()), Toast.LENGTH_LONG).show();
                    } else {
                        if(!cd.downloadInProgress && !cd.isAlreadyDownloaded) {
                            // Starts the download and refreshes the rows so the new state shows at
                            // once.
                            activity.startCityDownload(cd);
                            adapter.notifyDataSetChanged();
                        } else if(cd.isAlreadyDownloaded){
                            activity.switchCity(cd); // переключить на выбранный город
                        }
                    }
                }
            }
        });

        ImageView img = (ImageView)l.findViewById(R.id.cities_selection_back_arrow);
        // The zoom-out icon serves as the back arrow.
        img.setImageBitmap(MapIconCache.zoomOutIcon);

        return l;
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cityReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume; broadcasts sent while the fragment is paused are not
        // received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cityReceiver, new IntentFilter("city_file_processing_completed"));
    }
}
