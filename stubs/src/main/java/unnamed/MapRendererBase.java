// Stands in for the map library's GL renderer: draws nothing, keeps the surface size it is given.
package unnamed;

public class MapRendererBase {

	protected final MapHandle map;
	public int width;
	public int height;

	public MapRendererBase(MapHandle map) {
		this.map = map;
	}

	public void setupSurface() {
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void drawFrame() {
	}
}
