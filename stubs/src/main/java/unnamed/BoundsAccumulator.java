// Stands in for the map library's plain point: x is the longitude, y the latitude.
package unnamed;

public class BoundsAccumulator {

	public double x;
	public double y;

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getLatitude() {
		return y;
	}

	public double getLongitude() {
		return x;
	}
}
