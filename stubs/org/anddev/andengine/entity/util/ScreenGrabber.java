/* Stand-in for the AndEngine (GLES1) game engine, which no registry serves; see README. */
package org.anddev.andengine.entity.util;

import android.graphics.Bitmap;

import org.anddev.andengine.entity.Entity;

/**
 * Grabs a part of the screen. The renderer is not rebuilt, so the grab is a transparent bitmap of
 * the asked size, handed over at once.
 */
public class ScreenGrabber extends Entity {
	public ScreenGrabber() {
		super(0, 0);
	}

	public void grab(final int pGrabX, final int pGrabY, final int pGrabWidth, final int pGrabHeight, final IScreenGrabberCallback pScreenGrabCallback) {
		final Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(pGrabWidth, pGrabHeight, Bitmap.Config.ARGB_8888);
		} catch (final RuntimeException e) {
			pScreenGrabCallback.onScreenGrabFailed(e);
			return;
		}
		pScreenGrabCallback.onScreenGrabbed(bitmap);
	}

	public static interface IScreenGrabberCallback {
		public void onScreenGrabbed(Bitmap pBitmap);

		public void onScreenGrabFailed(Exception pException);
	}
}
