/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView (org.cocos2dx.lib): a plain
 * GLSurfaceView with no renderer, since there is no native engine to draw. Its onResume/onPause
 * are harmless under Robolectric (shadowed); on a device a GLSurfaceView without a renderer would
 * throw there.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	/**
	 * Touches go nowhere here; the engine's view passes them to its renderer.
	 */
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
