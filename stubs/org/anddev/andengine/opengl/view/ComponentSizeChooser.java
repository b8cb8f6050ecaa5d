/* Stand-in for the AndEngine (GLES1) game engine, which no registry serves; see README. */
package org.anddev.andengine.opengl.view;

/**
 * The bits per colour channel, depth and stencil asked of the GL configuration.
 */
public class ComponentSizeChooser {
	private final int mRedSize, mGreenSize, mBlueSize, mAlphaSize, mDepthSize, mStencilSize;

	public ComponentSizeChooser(final int pRedSize, final int pGreenSize, final int pBlueSize, final int pAlphaSize, final int pDepthSize, final int pStencilSize) {
		this.mRedSize = pRedSize;
		this.mGreenSize = pGreenSize;
		this.mBlueSize = pBlueSize;
		this.mAlphaSize = pAlphaSize;
		this.mDepthSize = pDepthSize;
		this.mStencilSize = pStencilSize;
	}
}
