// Stands in for the vector image loader; reads SVG resources through androidsvg.
package unnamed;

import android.content.res.Resources;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public class VectorImageBuilder {
	private SVG svg;

	/** Parses the raw SVG resource; a missing or broken resource throws Resources.NotFoundException. */
	public VectorImageBuilder readFromResource(Resources resources, int resId) {
		try {
			svg = SVG.getFromResource(resources, resId);
		} catch (SVGParseException e) {
			Resources.NotFoundException nfe =
					new Resources.NotFoundException("SVG resource 0x" + Integer.toHexString(resId));
			nfe.initCause(e);
			throw nfe;
		}
		return this;
	}

	public VectorImage build() {
		return new VectorImage(svg);
	}
}
