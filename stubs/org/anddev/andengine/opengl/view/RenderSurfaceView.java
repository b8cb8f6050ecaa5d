/* Stand-in for the AndEngine (GLES1) game engine, which no registry serves; see README. */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.SurfaceView;

import org.anddev.andengine.engine.Engine;

/**
 * The view the engine draws in; here a plain SurfaceView whose touches go to the engine.
 */
public class RenderSurfaceView extends SurfaceView {
	private ComponentSizeChooser mEGLConfigChooser;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setEGLConfigChooser(final ComponentSizeChooser pEGLConfigChooser) {
		this.mEGLConfigChooser = pEGLConfigChooser;
	}

	public void setRenderer(final Engine pEngine) {
		this.setOnTouchListener(pEngine);
	}
}
