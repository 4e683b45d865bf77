package org.oscim.theme;

import java.io.InputStream;

import unnamed.AssetLoader;

/**
 * An enumeration of internal {@link Theme}s that are shipped with the
 * application.
 */

public enum InternalRenderTheme implements Theme {

	/**
	 * Paths are relative and resolved by AssetLoader.
	 */
	DEFAULT("styles/default.xml"),

	TRONRENDER("styles/tronrender.xml"),

	MAPNIK("styles/carto.xml");

	@Override
	public InputStream getRenderThemeAsStream() {
		// Each call opens the theme file through the shared AssetLoader instance.
		return AssetLoader.instance.openFileAsStream(this.mPath);
	}

	//relative path to the theme xml file.
	private final String mPath;

	private InternalRenderTheme(String mPath) {
		this.mPath = mPath;
	}

}
