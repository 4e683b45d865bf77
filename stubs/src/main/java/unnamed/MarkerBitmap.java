// Stands in for the map library's bitmap wrapper used by markers.
package unnamed;

import android.graphics.Bitmap;

public class MarkerBitmap {

	public final Bitmap bitmap;

	public MarkerBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
