/*
 * Drives BetterCamera and AESimpleButton on the stub engine by calling updates by hand, then
 * checks positions, counters and flags: the HUD moves and is drawn through the camera until it is
 * dropped, and the button slides in, hides and acts late.
 */
package org.anddev.andengine.extension;

import static org.junit.Assert.*;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.engine.camera.BetterCamera;
import org.anddev.andengine.extension.entitiy.button.AESimpleButton;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

public class ExtensionsTest {

	@Test
	public void betterCameraUpdatesAndDrawsItsHudUntilItIsDropped() {
		final BetterCamera camera = new BetterCamera(0, 0, 320, 470);
		final Scene scene = new Scene();
		final int[] drawn = {0};
		final HUD hud = new HUD() {
			@Override
			public void onDraw(final GL10 pGL, final Camera pCamera) {
				assertSame(camera, pCamera);
				drawn[0]++;
			}
		};
		scene.attachChild(hud);
		camera.addHud(hud);
		hud.registerEntityModifier(new MoveModifier(1, 0, 10, 0, 0, null));
		// The scene is never updated, so the HUD moves only through the camera: half of the
		// one-second move gives x = 10 × 0.5 = 5.
		camera.onUpdate(0.5f);
		assertEquals(5, hud.getX(), 1e-4);
		camera.onDrawHUD(null);
		assertEquals(1, drawn[0]);

		// Once dropped, the HUD gets no more updates or draws, so x stays 5 and the draw count
		// stays 1.
		camera.dropHuds();
		assertFalse(camera.hasHUD());
		assertEquals(0, scene.getChildCount());
		camera.onUpdate(0.5f);
		camera.onDrawHUD(null);
		assertEquals(5, hud.getX(), 1e-4);
		assertEquals(1, drawn[0]);
	}

	@Test
	public void simpleButtonSlidesInHidesAfterItsDurationAndActsOnlyAfterItsFlash() {
		final Scene scene = new Scene();
		final int[] touched = {0};
		final AESimpleButton button = new AESimpleButton(scene, 0, 100, 50, 20) {
			@Override
			protected void onAreaTouchedImpl() {
				touched[0]++;
			}
		};
		assertSame(scene, button.getParent());
		assertEquals(0.5f, button.getAlpha(), 0);
		button.setLabel(new TextureRegion(null, 0, 0, 30, 10));
		// The 30 by 10 label is centred in the 50 by 20 button: ((50 − 30) / 2, (20 − 10) / 2) =
		// (10, 5).
		assertEquals(10, button.getChild(0).getX(), 0);
		assertEquals(5, button.getChild(0).getY(), 0);

		button.setShowPosition(0, 40);
		button.setDuration(1000);
		button.show(true);
		// A y of 70 after 0.25 s and 40 after 0.5 s fits a linear half-second slide from 100 down
		// to 40.
		scene.onUpdate(0.25f);
		assertEquals(70, button.getY(), 1e-4);
		scene.onUpdate(0.25f);
		assertEquals(40, button.getY(), 1e-4);
		scene.onUpdate(0.5f);
		assertTrue(button.mIsHide);
		scene.onUpdate(0.5f);
		assertEquals(100, button.getY(), 1e-4);

		// The touch is not consumed, and the action runs between 0.1 and 0.2 seconds later.
		assertFalse(button.onAreaTouched(null, 0, 0));
		button.onAreaTouched(null, 0, 0);
		scene.onUpdate(0.1f);
		assertEquals(0, touched[0]);
		scene.onUpdate(0.1f);
		assertEquals(1, touched[0]);
		assertEquals(0.5f, button.getAlpha(), 0);
	}
}
