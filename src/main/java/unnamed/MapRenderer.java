/*
 * Adapts the GL surface view's renderer callbacks to the map renderer base class. Surface
 * creation, size changes and each frame are passed on to setupSurface, resize and drawFrame. These
 * run on the view's GL thread in the order the view calls them.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.oscim.android.GLView;

public class MapRenderer extends MapRendererBase
 implements GLSurfaceView.Renderer
{	
	final GLView glView;
	
    public MapRenderer(GLView glView, MapHandle mapHandle) {
            super(mapHandle);

            this.glView = glView;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
            super.drawFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
            super.resize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            super.setupSurface();
    }

}
