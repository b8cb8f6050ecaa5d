/*
 * Drives ARCamera under Robolectric through its camera preview. start brings the activity up,
 * gives the fake preview surface to each surface callback and then a 320x470 size; tests then feed
 * preview frames and focus results through the shadowed Camera, which device reads from a static
 * field of CameraPreviewSurfaceView. The tests cover the camera set-up, a shutter tap that saves
 * the turned frame, a capture that outlives its surface, the static YUV conversion and the
 * fallback when a frame cannot be converted. The saving tests mount external storage and register
 * MediaStoreProvider so that the inserted rows can be checked.
 */
package jp.co.renrorel.osamu.camera01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.anddev.andengine.extension.augmentedreality.CameraPreviewSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	/**
	 * setup runs create, start and resume. surfaceCreated is then called on every registered
	 * callback before the size is emitted, so the view sees created before changed, and every test
	 * works on the same 320x470 surface.
	 */
	private static ActivityController<ARCamera> start(boolean itemOver) {
		final ActivityController<ARCamera> controller = Robolectric.buildActivity(ARCamera.class, new Intent().putExtra("ITEMBOOL", itemOver)).setup();
		final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(controller.get().getCameraPreviewSurfaceView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(0, 320, 470);
		return controller;
	}

	private static ARCamera open(boolean itemOver) {
		return start(itemOver).get();
	}

	/**
	 * The camera sits in a static field, so this returns whatever camera the most recently started
	 * activity opened.
	 */
	private static Camera device() {
		return ReflectionHelpers.getStaticField(CameraPreviewSurfaceView.class, "mCamera");
	}

	/**
	 * The pixel buffer gets one int per pixel of a 640x480 preview, which gives 307200 entries.
	 * With ITEMBOOL true, the latest toast is the itemover string.
	 */
	@Test
	public void opensTheCameraTurnedWithItsPreviewSizeAndSaysWhenItemsAreOver() {
		open(true);
		assertEquals(90, shadowOf(device()).getDisplayOrientation());
		assertTrue(shadowOf(device()).isPreviewing());
		final int[] pixel = ReflectionHelpers.getStaticField(CameraPreviewSurfaceView.class, "pixel");
		assertEquals(640 * 480, pixel.length);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.itemover), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends a single-pointer event at (160, 450), 20 px above the bottom of the 470 px surface,
	 * with down time and event time both now.
	 */
	private static void tap(ARCamera camera, int action) {
		final long now = SystemClock.uptimeMillis();
		camera.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 160, 450, 0));
	}

	@Test
	public void aShutterTapSavesThePreviewFrameTurnedUnderTheOverlay() {
		// AsyncTask work runs inline, so the save has finished before the asserts. The media info
		// gives every source a 200 ms length, so the static player can reach STARTED.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		final MediaStoreProvider store = MediaStoreProvider.register();
		final ARCamera camera = open(false);
		// 640*480*3/2 is 460800 bytes: a 307200-byte luma plane plus half that again for the
		// interleaved chroma.
		final byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		shadowOf(device()).invokePreviewCallback(frame);

		tap(camera, MotionEvent.ACTION_DOWN);
		// Runs whatever the tap posted within the next 50 ms before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// the finger lifts while the picture is being taken: the same tap, not a second one
		tap(camera, MotionEvent.ACTION_UP);
		// Until focus reports back, no picture counts as taken, even though auto focus was already
		// requested.
		assertFalse(camera.getCameraPreviewSurfaceView().isPictureTaken());
		assertTrue(shadowOf(device()).hasRequestedAutoFocus());
		shadowOf(device()).invokeAutoFocusCallback(true, device());
		shadowOf(Looper.getMainLooper()).idle();

		// The toast reads "Saved: " plus the file name. The file lies under ARCamera on external
		// storage, and its path is the _data of the first inserted row. The JPEG is 480x640
		// because the 640x480 frame is turned a quarter, so width and height swap.
		final String name = ShadowToast.getTextOfLatestToast().substring("Saved: ".length());
		final File saved = new File(Environment.getExternalStorageDirectory(), "ARCamera/" + name);
		assertEquals(saved.getPath(), store.rows.get(0).getAsString("_data"));
		final Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(480, jpeg.getWidth());
		assertEquals(640, jpeg.getHeight());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((android.media.MediaPlayer) ReflectionHelpers.getStaticField(CameraPreviewSurfaceView.class, "player")).getState());
	}

	@Test
	public void aCaptureStillRunningWhenTheScreenGoesIsSavedBeforeTheCameraIsReleased() throws Exception {
		// A one-element array lets the executor lambda store the thread that the test later joins.
		final Thread[] worker = new Thread[1];
		// the capture runs in the background and is still running when the surface goes
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			worker[0] = new Thread(() -> {
				try {
					// The 200 ms sleep keeps the capture running through pause and
					// surfaceDestroyed below.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				task.run();
			});
			worker[0].start();
		});
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MediaStoreProvider store = MediaStoreProvider.register();
		final ActivityController<ARCamera> controller = start(false);
		final CameraPreviewSurfaceView view = controller.get().getCameraPreviewSurfaceView();
		shadowOf(device()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		tap(controller.get(), MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		shadowOf(device()).invokeAutoFocusCallback(true, device());
		controller.pause();
		view.surfaceDestroyed(shadowOf(view).getFakeSurfaceHolder());
		// Waits for the capture to finish, then idles the looper to run what it posted. Exactly
		// one row must exist and its file must be on disk.
		worker[0].join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, store.rows.size());
		assertTrue(new File(store.rows.get(0).getAsString("_data")).isFile());
	}

	@Test
	public void yuv420toBitmapGivesOpaqueArgbAndThrowsOnANullBuffer() {
		// three 2x2 blocks: black, white and saturated red (Y, then V and U per block)
		final byte[] nv21 = {16, 16, -1, -1, 81, 81, 16, 16, -1, -1, 81, 81, -128, -128, -128, -128, -16, 90};
		final int[] argb = new int[12];
		// Width 6 and height 2 give 12 output pixels. Index 7 is the second pixel of row two, in
		// the first 2x2 block; index 8 is the third pixel, in the second block; index 11 is the
		// last pixel, in the third block.
		CameraPreviewSurfaceView.Yuv420toBitmap(argb, nv21, 6, 2);
		assertEquals(0xff000000, argb[7]);
		assertEquals(0xffffffff, argb[8]);
		assertEquals(0xfffe0000, argb[11]);
		// A null output array must throw rather than be skipped.
		assertThrows(NullPointerException.class, () -> CameraPreviewSurfaceView.Yuv420toBitmap(null, nv21, 6, 2));
	}

	/**
	 * After the failed conversion there is no toast and no picture counts as taken. Menu item 4
	 * still saves one row, and the next tap afterwards leaves isPictureTaken true.
	 */
	@Test
	public void whenTheFrameCannotBeConvertedThePictureIsTakenAndSavedFromTheMenuThenATapRestarts() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MediaStoreProvider store = MediaStoreProvider.register();
		final ARCamera camera = open(false);
		shadowOf(device()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		tap(camera, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// no RGB buffer: Yuv420toBitmap throws NullPointerException
		ReflectionHelpers.setStaticField(CameraPreviewSurfaceView.class, "pixel", null);
		shadowOf(device()).invokeAutoFocusCallback(true, device());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(camera.getCameraPreviewSurfaceView().isPictureTaken());

		shadowOf(camera).clickMenuItem(4);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved: "));
		assertEquals(1, store.rows.size());
		tap(camera, MotionEvent.ACTION_DOWN);
		assertTrue(camera.getCameraPreviewSurfaceView().isPictureTaken());
	}
}
