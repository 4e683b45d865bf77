// Stands in for Play services' LocationRequest: the settings LocationService hands to LocationClientWrapper.
package com.google.android.gms.location;

public class LocationRequest {
    /** Priority code for the most accurate fixes (GPS first). */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = PRIORITY_HIGH_ACCURACY;
    private long interval = 60 * 60 * 1000L;
    // Kept as given; LocationManager has no cap of its own for it.
    private long fastestInterval = interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Sets the priority. */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Sets the wanted interval between fixes, in ms. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Sets the fastest interval between fixes, in ms. */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }
}
