// Stands in for the map library's map object: layers, viewport and the loaded map data, no drawing.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import org.oscim.theme.Theme;

public class MapHandle {

	/** The closest zoom fitBounds picks. */
	static final int MAX_ZOOM = 20;

	private final List<Object> layers = new ArrayList<Object>();
	private final MapViewport viewport = new MapViewport();
	private final MapProjection projection = new MapProjection();
	private final MapController controller = new MapController(viewport);
	/** The options of the loaded map; they hold the StreetNameProvider. */
	private volatile MapLoadOptions options;
	private final Handler labelHandler = new Handler(Looper.getMainLooper());
	/** The theme last read by setTheme. */
	public Theme theme;

	/** Layers and overlays alike. */
	public List<Object> getLayers() {
		return layers;
	}

	public MapViewport getViewport() {
		return viewport;
	}

	public MapProjection projection() {
		return projection;
	}

	public MapController getController() {
		return controller;
	}

	public void setMapPosition(MapCamera camera) {
		viewport.latitude = camera.latitude;
		viewport.longitude = camera.longitude;
		viewport.scale = camera.scale;
	}

	/**
	 * Centres on the bounds at the largest power-of-two scale that fits the view less the padding:
	 * the first is taken off the height (the route cards lie over the map), the second off the width.
	 */
	public void fitBounds(GeoBounds bounds, int padY, int padX) {
		double w = viewport.width - padX;
		double h = viewport.height - padY;
		double lonSpan = bounds.maxLongitude - bounds.minLongitude;
		double latSpan = bounds.maxLatitude - bounds.minLatitude;
		int zoom = MAX_ZOOM;
		while (zoom > 0) {
			double dpp = MapViewport.degreesPerPixel(1 << zoom);
			if (lonSpan / dpp <= w && latSpan / dpp <= h)
				break;
			zoom--;
		}
		viewport.latitude = (bounds.minLatitude + bounds.maxLatitude) / 2;
		viewport.longitude = (bounds.minLongitude + bounds.maxLongitude) / 2;
		viewport.scale = 1 << zoom;
	}

	/**
	 * Names the labels of every label layer that are not named yet (nothing is drawn either way),
	 * on a later turn of the main looper, as a renderer does on its next frame.
	 */
	public void updateMap(boolean redraw) {
		labelHandler.post(new Runnable() {
			@Override
			public void run() {
				MapLoadOptions opt = options;
				if (opt == null || opt.streetNameProvider == null)
					return;
				for (Object layer : layers) {
					if (layer instanceof LabelLayer)
						((LabelLayer) layer).update(opt.streetNameProvider);
				}
			}
		});
	}

	/** Clears the cached label names, so the next update asks for them again. */
	public void clearLabels() {
		for (Object layer : layers) {
			if (layer instanceof LabelLayer)
				((LabelLayer) layer).clearNames();
		}
	}

	public void destroy() {
		layers.clear();
		options = null;
		projection.bounds = null;
	}

	/**
	 * Reads the map data file: "bounds minLat minLon maxLat maxLon", "start lat lon zoom" and
	 * "label streetIndex lat lon" lines; "#" starts a comment line. Fills opt's start position.
	 */
	public MapLoadResult loadMap(MapLoadOptions opt) {
		if (opt.data == null)
			throw new IllegalArgumentException("no map data");
		ByteBuffer buf = opt.data.duplicate();
		byte[] bytes = new byte[buf.remaining()];
		buf.get(bytes);

		MapData data = new MapData();
		String[] lines = new String(bytes, StandardCharsets.UTF_8).split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\s+");
			try {
				if (f[0].equals("bounds") && f.length == 5) {
					data.bounds = new GeoBounds(Double.parseDouble(f[1]), Double.parseDouble(f[2]),
							Double.parseDouble(f[3]), Double.parseDouble(f[4]));
				} else if (f[0].equals("start") && f.length == 4) {
					data.start = new GeoPoint(Double.parseDouble(f[1]), Double.parseDouble(f[2]));
					data.startZoom = Integer.parseInt(f[3]);
					// MapActivity turns the zoom into 1 << zoom.
					if (data.startZoom < 0 || data.startZoom > 30)
						throw new NumberFormatException("zoom " + data.startZoom);
				} else if (f[0].equals("label") && f.length == 4) {
					data.labels.add(new MapData.Label(Integer.parseInt(f[1]),
							Double.parseDouble(f[2]), Double.parseDouble(f[3])));
				} else {
					throw new IllegalArgumentException("map data line " + (i + 1) + ": " + line);
				}
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("map data line " + (i + 1) + ": " + line, e);
			}
		}
		if (data.bounds == null || data.start == null)
			throw new IllegalArgumentException("map data without bounds or start");

		opt.getPosition().geoPoint = data.start;
		opt.getPosition().zoomLevel = Byte.valueOf((byte) data.startZoom);
		options = opt;
		projection.bounds = data.bounds;
		return new MapLoadResult(data);
	}

	/** Reads the theme; it must exist and not be empty. */
	public void setTheme(Theme theme) {
		InputStream in = theme.getRenderThemeAsStream();
		if (in == null)
			throw new IllegalStateException("theme not found");
		try {
			try {
				byte[] chunk = new byte[4096];
				int total = 0;
				for (int n; (n = in.read(chunk)) > 0; )
					total += n;
				if (total == 0)
					throw new IllegalStateException("theme is empty");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("theme not readable", e);
		}
		this.theme = theme;
	}
}
