/*
 * Hosts a map view that fills its parent layout. The view is created in onCreateView and kept in a
 * field, so the owner can fetch it with getMapView or release it with destroyMap; both read that
 * field, which is null until the view exists.
 */
package me.welvora.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.oscim.android.MapView;

public class MapFragment extends Fragment {

    protected MapView mapView;

    public MapView getMapView() {
        return mapView;
    }

    public void destroyMap() {
        mapView.destroy();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        // The layout params fill the parent in both directions, so the map takes the whole
        // container.
        MapView mapView = new MapView(getActivity());
        mapView.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));

        this.mapView = mapView;
        return mapView;
    }
}
