/* Stand-in for the AndEngine (GLES1) game engine, which no registry serves; see README. */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

/**
 * A scene drawn over the main one, against the camera it is given.
 */
public class HUD extends Scene {
	private Camera mCamera;

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}
}
