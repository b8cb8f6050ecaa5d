/* Stand-in for the AndEngine (GLES1) game engine, which no registry serves; see README. */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	private final boolean mFullscreen;
	private final Camera mCamera;
	private boolean mNeedsSound;

	/**
	 * This stub ignores the orientation and resolution policy; AndEngine's EngineOptions keeps
	 * both.
	 */
	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		this.mFullscreen = pFullscreen;
		this.mCamera = pCamera;
	}

	public boolean isFullscreen() {
		return this.mFullscreen;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public EngineOptions setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}

	public static enum ScreenOrientation {
		LANDSCAPE, PORTRAIT
	}
}
