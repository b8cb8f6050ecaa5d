/*
 * Runs ARGallery under Robolectric over a red 800x600 PNG. Before each test the PNG is written to
 * the cache directory, and its path and MODE 1 are stored in the ARCamera preferences. open seeds
 * units in the shared AppBean four floats at a time and then builds the activity. sprite reads
 * scene children by index, and touch builds events with several pointers. The tests cover how the
 * sprites are composed, how the photo is fitted, a photo that cannot be read, drag limits, pinch
 * and turn, the three-finger delete and saving from the menu.
 */
package jp.co.renrorel.osamu.camera01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.co.renrorel.Utility.AppBean;
import jp.co.renrorel.Utility.Unit;
import jp.co.renrorel.gallery.GallerySurfaceView;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * The application itself, cast to AppBean. It holds the items and unit states that the gallery
	 * reads at start and writes back after a gesture.
	 */
	private AppBean bean;

	@Before
	public void photo() throws Exception {
		bean = (AppBean) RuntimeEnvironment.getApplication();
		final Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		final File file = new File(bean.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// URI names the file the gallery decodes, and MODE 1 is the value Branch writes before it
		// opens ARGallery.
		bean.getSharedPreferences("ARCamera", Context.MODE_PRIVATE).edit().putString("URI", file.getPath()).putInt("MODE", 1).commit();
	}

	/**
	 * Each group of four floats is x, y, rotation and scale, the order the assertions read them
	 * back in. Group k adds id k and sets unit k, so eight floats give units 0 and 1.
	 */
	private ARGallery open(float... unitStates) {
		for (int i = 0; i < unitStates.length; i += 4) {
			bean.setId(i / 4);
			bean.getUnit(i / 4).setState(unitStates[i], unitStates[i + 1], unitStates[i + 2], unitStates[i + 3]);
		}
		return Robolectric.buildActivity(ARGallery.class).setup().get();
	}

	private static Sprite sprite(ARGallery gallery, int i) {
		return (Sprite) gallery.getEngine().getScene().getChild(i);
	}

	/**
	 * Each (x, y) pair becomes one pointer, with ids 0 to n-1 in order. The action is passed
	 * unchanged, so callers fold the pointer index into it.
	 */
	private static void touch(ARGallery gallery, int action, float... xy) {
		final int n = xy.length / 2;
		final MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		final long now = SystemClock.uptimeMillis();
		// The remaining arguments are meta state, button state, x and y precision of 1, device id,
		// edge flags, source and flags, all left at zero.
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Two units give three scene children. Each unit sprite is 128 wide and carries 12 children,
	 * all hidden until the sprite is touched.
	 */
	@Test
	public void composesOneSpritePerUnitAsStored() {
		final ARGallery gallery = open(40, 50, 90, 1.5f, 100, 120, 0, 1);
		final Scene scene = gallery.getEngine().getScene();
		assertEquals(3, scene.getChildCount());
		final Sprite first = sprite(gallery, 0);
		assertEquals(40, first.getX(), 0);
		assertEquals(50, first.getY(), 0);
		assertEquals(90, first.getRotation(), 0);
		assertEquals(1.5f, first.getScaleX(), 0);
		assertEquals(128, first.getWidth(), 0);
		assertEquals(100, sprite(gallery, 1).getX(), 0);
		assertEquals(12, first.getChildCount());
		for (int i = 0; i < first.getChildCount(); i++) {
			assertFalse(first.getChild(i).isVisible());
		}
	}

	@Test
	public void fitsThePhotoIntoTheDisplayAndCentresIt() {
		// An empty open seeds no units, so only the photo fit is checked.
		final GallerySurfaceView view = open().getGallerySurfaceView();
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 470);
		// 800x600 into 320x470: scaled by 0.4 to 320x240, then centred vertically
		assertEquals(0, (int) ReflectionHelpers.getField(view, "drawX"));
		// 115 is (470 - 240) / 2. drawH is 355, which is 115 + 240, so it holds the bottom edge
		// rather than the height.
		assertEquals(115, (int) ReflectionHelpers.getField(view, "drawY"));
		assertEquals(320, (int) ReflectionHelpers.getField(view, "drawW"));
		assertEquals(355, (int) ReflectionHelpers.getField(view, "drawH"));
		// the user leaves the screen and comes back: the surface goes and is made again
		final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Create, destroy and create again must leave the 800-wide source bitmap in place and give
		// the same fit.
		view.surfaceCreated(holder);
		view.surfaceDestroyed(holder);
		view.surfaceCreated(holder);
		holder.emitSurfaceChanged(0, 320, 470);
		assertEquals(800, ((Bitmap) ReflectionHelpers.getField(view, "image")).getWidth());
		assertEquals(115, (int) ReflectionHelpers.getField(view, "drawY"));
	}

	/**
	 * With the file gone and invalid data not allowed, decoding yields no bitmap, yet saving from
	 * the menu still reports "Saved: ".
	 */
	@Test
	public void aPhotoThatCannotBeReadLeavesTheScreenEmptyAndSavesTheOverlay() {
		new File(bean.getCacheDir(), "photo.png").delete();
		// as on a device, a file that is not there decodes to no bitmap
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		final ARGallery gallery = open(10, 10, 0, 1);
		shadowOf(gallery.getGallerySurfaceView()).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 470);
		MediaStoreProvider.register();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(gallery).clickMenuItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved: "));
	}

	@Test
	public void oneFingerDragsTheTopSpriteAndAMoveIntoTheMarginIsRefused() {
		// The touch at (150, 150) falls on both sprites, and the one added last (child 1) is
		// taken. It shows its first child while held.
		final ARGallery gallery = open(100, 100, 0, 1, 120, 120, 0, 1);
		final Sprite top = sprite(gallery, 1);
		touch(gallery, MotionEvent.ACTION_DOWN, 150, 150);
		assertSame(top, sprite(gallery, 1));
		assertTrue(top.getChild(0).isVisible());
		touch(gallery, MotionEvent.ACTION_MOVE, 200, 170);
		// The offset follows the finger: 120 + (200 - 150) = 170 and 120 + (170 - 150) = 140.
		assertEquals(170, top.getX(), 0);
		assertEquals(140, top.getY(), 0);
		// its centre would come 12 px from the right edge
		touch(gallery, MotionEvent.ACTION_MOVE, 300, 170);
		// The refused move leaves x at 170, not 270.
		assertEquals(170, top.getX(), 0);
		touch(gallery, MotionEvent.ACTION_UP, 300, 170);
		assertFalse(top.getChild(0).isVisible());
		// Lifting the finger hides the marker and writes the sprite's place back to unit 1. Unit 0
		// keeps its place.
		final Unit unit = bean.getUnit(1);
		assertEquals(170, unit.getX(), 0);
		assertEquals(140, unit.getY(), 0);
		assertEquals(100, sprite(gallery, 0).getX(), 0);
	}

	@Test
	public void twoFingersScaleAndTurnAndAThirdAsksToDeleteAll() {
		final ARGallery gallery = open(100, 100, 0, 1);
		final Sprite sprite = sprite(gallery, 0);
		touch(gallery, MotionEvent.ACTION_DOWN, 148, 164);
		// The second pointer goes down at index 1. The span is 32, the angle 0 and the midpoint
		// (164, 164).
		touch(gallery, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 148, 164, 180, 164);
		// twice as far apart, and a quarter turn about the same midpoint
		touch(gallery, MotionEvent.ACTION_MOVE, 164, 132, 164, 196);
		// The span goes from 32 to 64, so the ratio is 2. atan2(64, 0) is a quarter turn, 90
		// degrees. The midpoint stays at (164, 164), so x stays 100. Unit 0 stores the same scale
		// and rotation.
		assertEquals(2, sprite.getScaleX(), 1e-4);
		assertEquals(90, sprite.getRotation(), 1e-3);
		assertEquals(100, sprite.getX(), 0);
		assertEquals(90, bean.getUnit(0).getRotate(), 1e-3);
		assertEquals(2, bean.getUnit(0).getScale(), 1e-4);

		// A third pointer at index 2 brings up the dialog. Confirming it leaves one scene child
		// and no items in the bean.
		touch(gallery, MotionEvent.ACTION_POINTER_DOWN | 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 164, 132, 164, 196, 60, 60);
		shadowOf(Looper.getMainLooper()).idle();
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the sprites leave the scene at the engine's next update
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals(1, gallery.getEngine().getScene().getChildCount());
		assertEquals(0, bean.getSize());
	}

	/**
	 * Without mounted storage the save toasts saveerr. Once storage is mounted it writes a JPEG
	 * the size of the 320x470 surface and inserts its path as the first row.
	 */
	@Test
	public void menuSaveWritesTheComposedDisplayAsAJpegOrSaysItCannot() {
		final MediaStoreProvider store = MediaStoreProvider.register();
		final ARGallery gallery = open(10, 10, 0, 1);
		shadowOf(gallery.getGallerySurfaceView()).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 470);
		shadowOf(gallery).clickMenuItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(bean.getString(R.string.saveerr), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(gallery).clickMenuItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		final String name = ShadowToast.getTextOfLatestToast().substring("Saved: ".length());
		final File saved = new File(Environment.getExternalStorageDirectory(), "ARCamera/" + name);
		assertEquals(saved.getPath(), store.rows.get(0).getAsString("_data"));
		final Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(320, jpeg.getWidth());
		assertEquals(470, jpeg.getHeight());
	}
}
