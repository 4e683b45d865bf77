package unnamed;

/**
 * Receives the point a map tap selects.
 */
public interface MapPointListener {
	void onMapPointSelected(double latitude, double longitude);
}
