// Stands in for the map library's viewport: centre, scale, rotation and the view's size in pixels.
package unnamed;

public class MapViewport {

	double latitude;
	double longitude;
	/** 2^zoom; one world width is 256 * scale pixels. */
	double scale = 1;
	/** Kept only; the pixel maths below ignore it. */
	float rotation;
	int width;
	int height;

	public void getMapPosition(MapCamera camera) {
		camera.setPosition(latitude, longitude);
		camera.setScale(scale);
	}

	public void setCenter(GeoPoint point) {
		latitude = point.getLatitude();
		longitude = point.getLongitude();
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	/** The map view passes its size on here. */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	static double degreesPerPixel(double scale) {
		return 360 / (256 * scale);
	}

	/** The point under pixel (x, y) of the view; latitude grows upwards. */
	public GeoPoint fromScreenPoint(float x, float y) {
		double dpp = degreesPerPixel(scale);
		return new GeoPoint(latitude - (y - height / 2.0) * dpp, longitude + (x - width / 2.0) * dpp);
	}
}
