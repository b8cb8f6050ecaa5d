/* Stand-in for the AndEngine (GLES1) game engine, which no registry serves; see README. */
package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Keeps the render view at the given ratio; the layout here always fills the window.
 */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pRatioWidth, final float pRatioHeight) {
	}
}
