/*
 * Opens files from the app's bundled assets for the loader base class, returning null instead of
 * throwing when an asset cannot be opened.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetSource extends AssetLoader {

	Context context;

	public AssetSource(Context context) {
		this.context = context;
	}

	@Override
	public InputStream openStream(String path) {
		InputStream is = null;
		try {
			is = context.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
			is = null;
		}

		return is;
	}

}
