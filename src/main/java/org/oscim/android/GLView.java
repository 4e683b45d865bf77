/*
 * Sets up an OpenGL ES 2 surface that draws the map through a renderer bound to the given handle,
 * checking and logging every GL call.
 */
package org.oscim.android;

import android.content.Context;
import android.opengl.GLSurfaceView;

import unnamed.ConfigChooser;
import unnamed.MapHandle;
import unnamed.MapRenderer;

public class GLView extends GLSurfaceView {

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The context
	 */
	public GLView(Context context, MapHandle mapHandle) {
		super(context);

		setEGLConfigChooser(new ConfigChooser());

		// GLSurfaceView needs the config chooser and client version set before setRenderer.
		setEGLContextClientVersion(2);

		setDebugFlags(DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS);

		setRenderer(new MapRenderer(this, mapHandle));

		// Frames are drawn only when a redraw is requested.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

}
