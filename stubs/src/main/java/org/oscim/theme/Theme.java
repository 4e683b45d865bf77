// Stands in for the map library's render theme type: a theme is read from a stream.
package org.oscim.theme;

import java.io.InputStream;

public interface Theme {

	InputStream getRenderThemeAsStream();
}
