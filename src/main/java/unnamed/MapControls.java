/*
 * Binds the zoom-in, zoom-out and my-location buttons found in a layout to the hosting activity's
 * map view, and shows or hides the location button by whether the activity has a current location.
 * The activity is taken from the layout's context, so the layout must belong to a MainActivity.
 * The listeners read activity.mapView and activity.currentLocation at click time, not at
 * construction.
 */
package unnamed;

import me.welvora.app.R;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import me.welvora.app.MainActivity;

public class MapControls {
    public ImageButton zoomInButton;
    public ImageButton zoomOutButton;
    public ImageButton myLocationButton;

    MainActivity activity;

    public MapControls(LinearLayout layout) {
        this.activity = (MainActivity)layout.getContext();

        this.zoomInButton = (ImageButton)layout.findViewById(R.id.zoomInButton);
        this.zoomOutButton = (ImageButton)layout.findViewById(R.id.zoomOutButton);
        this.myLocationButton = (ImageButton)layout.findViewById(R.id.showMyLocationButton);

        this.zoomInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap changes the zoom by one level, up here and down in the listener below.
                activity.mapView.zoomBy(1);
            }
        });

        this.zoomOutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.mapView.zoomBy(-1);
            }
        });

        this.myLocationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any failure while centering, including a null current location, is only printed,
                // so the tap then does nothing.
                try {
                    activity.mapView.getMap().getController().animateTo(new GeoPoint(activity.currentLocation.getLatitude(), activity.currentLocation.getLongitude()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Accessibility actions on the map buttons are ignored
        ViewCompat.setAccessibilityDelegate(this.zoomInButton, new AccessibilityDelegateCompat() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return false;
            }
        });

        ViewCompat.setAccessibilityDelegate(this.zoomOutButton, new AccessibilityDelegateCompat() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return false;
            }
        });

        ViewCompat.setAccessibilityDelegate(this.myLocationButton, new AccessibilityDelegateCompat() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return false;
            }
        });
    }

    public void hideLocationButton() {
        // The visibility is compared first so an unchanged button gets no redundant setVisibility
        // call.
        if (myLocationButton.getVisibility() != View.INVISIBLE)
            myLocationButton.setVisibility(View.INVISIBLE);
    }

    public void showLocationButton() {
        if (myLocationButton.getVisibility() != View.VISIBLE)
            myLocationButton.setVisibility(View.VISIBLE);
    }

    public void refreshLocationButton() {
        // Ties the button to activity.currentLocation: null hides it, any other value shows it.
        if (activity.currentLocation == null) hideLocationButton();
        else showLocationButton();
    }
}
