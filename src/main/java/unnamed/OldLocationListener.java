/*
 * Receives LocationManager callbacks for LocationService, moving its owner to the best enabled
 * provider as providers come and go, and passing only better fixes on to the activity.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class OldLocationListener implements LocationListener {
    final LocationService owner;

    OldLocationListener(LocationService owner){
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.log("WPLocationServices::onProviderEnabled " + provider);

        String bestProvider = owner.findBestProvider();

        // Switches only when the best enabled provider differs from the current one; updates are
        // removed first, then re-requested with 0 ms and 0 m minimums.
        if (bestProvider != null && !bestProvider.equals(owner.provider)) {
            owner.provider = bestProvider;
            owner.stopOldLocationHandler();

            Logger.log("WPLocationServices. Requesting updates for " + owner.provider);
            owner.locationManager.requestLocationUpdates(owner.provider, 0, 0, owner.locationListener);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (provider.equals(owner.provider)) {
            owner.stopOldLocationHandler();
        }

        // The best provider is recomputed even when some other provider was disabled; if none is
        // enabled, owner.provider becomes null and no updates are requested.
        owner.provider = owner.findBestProvider();

        if (owner.provider != null) {
            Logger.log("WPLocationServices. Requesting updates for " + owner.provider);
            owner.locationManager.requestLocationUpdates(owner.provider, 0, 0, owner.locationListener);
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        Logger.log("WPLocationServices::onLocationChanged " + newLocation);

        // A fix is dropped while paused or when isBetterLocation rejects it; for example, a fix
        // 3000 ms newer than the current location passes the 2000 ms test.
        if (!owner.listening || !owner.isBetterLocation(newLocation, owner.activity.currentLocation)) {
            return;
        }

        owner.activity.updateLocation(newLocation);
    }
}
