// Stands in for the map library's asset loader: one shared instance opens files by relative path.
package unnamed;

import java.io.InputStream;

public abstract class AssetLoader {

	/** Set by MapView; null until a map view exists. */
	public static AssetLoader instance;

	public InputStream openFileAsStream(String path) {
		return openStream(path);
	}

	public abstract InputStream openStream(String path);
}
