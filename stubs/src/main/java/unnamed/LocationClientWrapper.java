// Stands in for Play services' location client; backed by the framework LocationManager.
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationClientWrapper {
    private final LocationManager locationManager;
    private final ConnectionCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationUpdateListener, LocationListener> registered =
            new HashMap<LocationUpdateListener, LocationListener>();
    private boolean connecting = false;
    private boolean connected = false;

    private final Runnable connectDone = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            connected = true;
            callbacks.onConnected(null);
        }
    };

    public LocationClientWrapper(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        // Connecting to LocationManager cannot fail, so failedListener is never called.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
    }

    /** Reports onConnected later, on the main thread. */
    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        handler.post(connectDone);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** Drops every registered listener; a pending connect never reports. */
    public void disconnect() {
        handler.removeCallbacks(connectDone);
        for (LocationListener listener : registered.values()) {
            locationManager.removeUpdates(listener);
        }
        registered.clear();
        connecting = false;
        connected = false;
    }

    /**
     * Registers with the best enabled provider (GPS first for high accuracy, else network first)
     * and forwards its fixes on the main thread. Does nothing when no provider is enabled.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationUpdateListener listener) {
        // Here only high accuracy puts GPS first, and every other priority prefers the network
        // provider, whereas Play services serves fixes from its fused provider.
        String provider = bestProvider(request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (provider == null) return;
        removeLocationUpdates(listener);
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        registered.put(listener, forward);
        // The minimum distance is fixed at 0 and only the request's interval is passed on, so the
        // request's smallest displacement and fastest interval, which Play services honours, have
        // no effect in this stub.
        locationManager.requestLocationUpdates(provider, request.getInterval(), 0, forward,
                Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationUpdateListener listener) {
        LocationListener forward = registered.remove(listener);
        if (forward != null) locationManager.removeUpdates(forward);
    }

    /** The newest last known fix of the enabled providers, or null. */
    public Location getLastLocation() {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private String bestProvider(boolean gpsFirst) {
        List<String> enabled = locationManager.getProviders(true);
        String first = gpsFirst ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        String second = gpsFirst ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (enabled.contains(first)) return first;
        if (enabled.contains(second)) return second;
        return enabled.isEmpty() ? null : enabled.get(0);
    }
}
