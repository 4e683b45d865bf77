// Stands in for the vector image loader's result: a rendered SVG and its bounds.
package unnamed;

import android.graphics.Picture;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;

public class VectorImage {
	private final Picture picture;
	private final RectF bounds;

	VectorImage(SVG svg) {
		picture = svg.renderToPicture();
		RectF viewBox = svg.getDocumentViewBox();
		bounds = viewBox != null ? viewBox
				: new RectF(0, 0, svg.getDocumentWidth(), svg.getDocumentHeight());
	}

	public Picture getPicture() {
		return picture;
	}

	/** The document's view box, else (0, 0, width, height). */
	public RectF getBounds() {
		return bounds;
	}
}
