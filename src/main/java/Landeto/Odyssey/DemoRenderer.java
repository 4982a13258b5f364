/*
 * Passes each GLSurfaceView renderer callback to a static native method: surface creation to
 * nativeInit, size changes to nativeResize with the new width and height, and each frame to
 * nativeRender; the GL arguments are ignored.
 */
package Landeto.Odyssey;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

class DemoRenderer implements GLSurfaceView.Renderer {
	private static native void nativeInit();
	private static native void nativeResize(int width, int height);
	private static native void nativeRender();
	
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	nativeInit();
    }
    
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	nativeResize(width, height);
    }
    
    public void onDrawFrame(GL10 gl) {
    	nativeRender();
    }
}
