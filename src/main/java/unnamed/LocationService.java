package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

import me.welvora.app.MainActivity;

/**
 * Feeds location fixes to the activity. It uses the Play services client, or LocationManager when
 * that is unavailable or connectOnDemand is set. Fixes reach the activity only while listening is
 * true.
 */
public class LocationService implements ConnectionCallbacks,
        OnConnectionFailedListener, LocationUpdateListener
{
    private LocationRequest locationRequest;
    private LocationClientWrapper locationClient;
    MainActivity activity;

    /**
     * When true, the LocationManager path is used even if Play services is available.
     */
    public boolean connectOnDemand = false;
    boolean listening = false;
    String provider = null;
    LocationManager locationManager;
    LocationListener locationListener;

    public LocationService(MainActivity activity) {
        this.activity = activity;
    }

    private boolean equalsNullSafe(String left, String right) {
        return left == null ? right == null : left.equals(right);
    }

    private void connectClientIfNeeded(){
        if (!locationClient.isConnected() && !locationClient.isConnecting()) { // If not Connected && also makes sure we aren't in the process of connecting.
            Logger.log("Connecting LocationClient service");
            locationClient.connect();
        }
    }

    private void disconnectClient(){
        // The null check covers stop() being called before start() has set up the client.
        if (locationClient != null && locationClient.isConnected()) {
            locationClient.removeLocationUpdates(this); // unregister listener
            locationClient.disconnect();
        }
    }


    // --- new location listener...also has initialization and disconnection methods

    private void setUpLocationClient() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10*1000L);
        locationRequest.setFastestInterval(2*1000L);

        locationClient = new LocationClientWrapper(activity, this, this);
    }


    // --- old location handler

    final void stopOldLocationHandler(){
        Logger.log("WPLocationServices::stopOldLocationHandler");
        // Requires initOldLocationClient to have run first; before it, locationManager and
        // locationListener are null.
        locationManager.removeUpdates(locationListener);
    }


    @Override
    public void onDisconnected() {
    }



    // ------ public interface based callbacks ------


    @Override
    public void onConnected(Bundle connectionHint) {
        // Updates are requested from this callback, after the connection is up. They reach the
        // activity only while listening is true.
        locationClient.requestLocationUpdates(locationRequest, this);
    }



    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        if (listening) activity.updateLocation(location);
    }


    // Basically, if the accuracy of the new location is low (no gps) and the
    // better location is old, then we prefer the new.
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        final int LOCATION_SIGNIFICANTLY_NEWER = 2000;
        // -2000 ms. A fix more than 2 s older than the current one is always rejected.
        final int LOCATION_SIGNIFICANTLY_OLDER = -LOCATION_SIGNIFICANTLY_NEWER;
        final int ACCURACY_SIGNIFICANTLY_WORSE = 200;

        if (currentBestLocation == null) // Can't be worse than no location
            return true;

        // Check whether the new location fix is newer or older
        if (location == null) // Can't be better than no location.
            return false;

        // If it's been more than two seconds since the current location, use the new location
        // because the user has likely moved
        long locationTimeDifference = location.getTime() - currentBestLocation.getTime();

        boolean isSignificantlyNewer = locationTimeDifference > LOCATION_SIGNIFICANTLY_NEWER;
        boolean isSignificantlyOlder = locationTimeDifference < LOCATION_SIGNIFICANTLY_OLDER;
        boolean isNewer = locationTimeDifference > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // If the new location is more accurate than the current one then new one is better.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0; // accuracy is reported bigger if worse
        boolean isMoreAccurate = accuracyDelta < 0;
        // Example: a fix 1.5 s newer from the same provider wins at 100 m against 20 m, since the
        // delta of 80 is within 200. At 250 m against 20 m the delta is 230, which is over 200, so
        // it loses.
        boolean isSignificantlyLessAccurate = accuracyDelta > ACCURACY_SIGNIFICANTLY_WORSE;

        boolean isFromSameProvider = equalsNullSafe(location.getProvider(), currentBestLocation.getProvider());


        // Determine location quality using a combination of timeliness and accuracy
        return isMoreAccurate || isNewer && !isLessAccurate ||
                isNewer && !isSignificantlyLessAccurate && isFromSameProvider;

    }






    public void start() {
        // Play services availability is checked again on every call. start(), stop() and
        // requestLastLocation() must keep the same condition, or stop would tear down a different
        // path from the one started.
        if (connectOnDemand || !isPlayServicesAvailable()) {
            initOldLocationClient();
            startOldLocationHandler();
        } else {
            setUpLocationClient();
            connectClientIfNeeded();
        }
    }

    public void stop() {
        if (connectOnDemand || !isPlayServicesAvailable()) {
            stopOldLocationHandler();
            deinitOldLocationClient();
        } else {
            disconnectClient();
        }
    }

    public void requestLastLocation() {
        // Set even when no last location can be delivered, so later fixes still reach the
        // activity.
        listening = true;

        if (connectOnDemand || !isPlayServicesAvailable()) {
            if (locationManager != null && provider != null) {
                activity.updateLocation(locationManager.getLastKnownLocation(provider));
            }
        } else {
            if (locationClient != null && locationClient.isConnected() && !connectOnDemand) {
                activity.updateLocation(locationClient.getLastLocation());
            }
        }
    }

    public void pause() {
        // The providers stay registered; this only stops fixes being forwarded to the activity.
        listening = false;
    }








    /**
     * Verify that Google Play services is available before making a request.
     *
     * @return true if Google Play services is available, otherwise false
     */
    private boolean isPlayServicesAvailable() {
        // Check that Google Play services is available
        int resultCode = PlayServicesUtil.isGooglePlayServicesAvailable(activity);

        // If Google Play services is available
        if (PlayServicesUtil.SUCCESS == resultCode) {
            // Log the status
            Logger.log("Google Play services are available.");
            // Continue
            return true;
        }

        // Google Play services was not available for some reason
        return false;
    }





    /**
     * WPLocationServices
     */

    public void initOldLocationClient() {
        Logger.log("WPLocationServices::initOldLocationClient");
        locationManager = (LocationManager) activity.getSystemService(MainActivity.LOCATION_SERVICE);
        locationListener = new OldLocationListener(this);
    }

    public void deinitOldLocationClient() {
        Logger.log("WPLocationServices::deinitOldLocationClient");
    }

    /**
     * Prefers GPS, then network. Otherwise the last enabled provider in getAllProviders order
     * wins, because the loop doesn't stop at the first match. Returns null when no provider is
     * enabled.
     */
    public String findBestProvider() {
        String provider = null;

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            List<String> providers = locationManager.getAllProviders();
            for (String prov : providers) {
                if (locationManager.isProviderEnabled(prov)) {
                    provider = prov;
                }
            }
        }

        return provider;
    }


    public void startOldLocationHandler() {
        Logger.log("WPLocationServices::startOldLocationHandler");


        provider = findBestProvider();
        if (provider != null) {
            Logger.log("WPLocationServices. Starting for " + provider);
            // At least 10 000 ms between updates and a 0 m minimum distance, so movement alone
            // never throttles updates.
            locationManager.requestLocationUpdates(provider, 10000, 0, locationListener);
            // This can be null when the provider has no fix yet; it is passed on as is.
            Location lastLocation = locationManager.getLastKnownLocation(provider);

            if (listening) activity.updateLocation(lastLocation);
        }
    }

}
