/*
 * Shows a live camera preview in portrait and turns a capture into a saved JPEG with an overlay
 * bitmap drawn on top. The surface callbacks open the camera, size the view and buffers, and
 * release everything. A preview callback keeps the newest frame in shared static state.
 * cameraPicture starts autofocus, and its callback runs CameraExe, which converts the frame with
 * the native decoder, rotates it onto a portrait canvas, draws the overlay and saves the result.
 * If decoding fails, a still picture is taken instead, and the caller finishes the capture with
 * pictureSave and cameraRestart.
 */
package org.anddev.andengine.extension.augmentedreality;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import jp.co.renrorel.osamu.camera01.R;

public class CameraPreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	static {
		// The native library provides Yuv420toBitmap, declared at the end of the class; the static
		// block loads it once, when the class is first used.
		System.loadLibrary("imgcnv");
	}

	// ===========================================================
	// Fields
	// ===========================================================
	private final SurfaceHolder mSurfaceHolder;

	/**
	 * Camera and capture state is static, so every instance and the static nested CameraExe share
	 * it; the constructor resets only part of it.
	 */
	private static Camera mCamera = null;
	private static PreviewFrame preview;
	private static PreviewAutoFocus autofocus;
	private static Context context = null;
	private static int mWidth;
	private static int mHeight;
	private static Bitmap bmp = null;
	private static int[] pixel;
	/**
	 * Raw bytes of the newest preview frame, handed to the YUV decoder. It is null until the first
	 * frame arrives and again after a successful save, so cameraPicture waits for a fresh frame.
	 */
	private static byte[] img = null;
	private static Matrix matrix = new Matrix();
	private static Bitmap imgBitmap = null;
	private static Canvas imgCanvas = null;
	private static Bitmap grbBitmap = null;
	private static CameraExe mCameraTask;
	private static String savedFileName = null;
	private static boolean savedState = false;
	/**
	 * Set from the start of a capture until onPostExecute or cameraRestart clears it. While it is
	 * set, cameraPicture does nothing, and pictureSave and cameraRestart act.
	 */
	private static boolean eventTouch = false;
	private static Toast mCameraToast = null;
	/**
	 * Cleared when decoding fails and takePicture is used, so onPostExecute leaves the preview and
	 * the flags for cameraRestart to restore.
	 */
	private static boolean onPictureTakenMask = true;
	private static boolean onPictureTakenFinished = true;
	private static MediaPlayer player = null;
	public List<Camera.Size> mPreviewSizes;
	public Camera.Size mCurrentSize;

	// ===========================================================
	// Constructors
	// ===========================================================
	public CameraPreviewSurfaceView(Context pContext) {
		super(pContext);
		this.mSurfaceHolder = this.getHolder();
		this.mSurfaceHolder.addCallback(this);
		this.mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		context = pContext;
		preview = new PreviewFrame();
		player = null;
		mCamera = null;
		onPictureTakenFinished = true;
	}

	@Override
	public void surfaceCreated(final SurfaceHolder pSurfaceHolder) {
		if (mCamera == null) {
			/* Opening and Setting the camera */
			try {
				mCamera = Camera.open();
				// Below API level 8 the orientation is requested through a raw parameter; later
				// versions rotate the preview display by 90 degrees for portrait.
				if (Build.VERSION.SDK_INT < 8) {
					Camera.Parameters params = mCamera.getParameters();
					params.set("orientation", "portrait"); // or "landscape"
					mCamera.setParameters(params);

				} else { // android 2.2 and above
					mCamera.setDisplayOrientation(90);
				}

			} catch (RuntimeException ex) {
				((Activity)context).finish();
				// Opening fails with a RuntimeException, for example when the camera is in use.
				// The return keeps the null camera out of the code below.
				showToast(context.getString(R.string.camera_not_run));
				Log.d("TAG", ex.getMessage());
				return;
			}
		}

		/* Connecting a Camera to the Preview screen */
		if (mCamera != null) {
			mCamera.setPreviewCallback(preview);
		}

		// If the surface cannot be attached, the camera is released and cleared, so surfaceChanged
		// finishes the activity instead of starting a preview.
		try {
			mCamera.setPreviewDisplay(pSurfaceHolder);

		} catch (IOException ex) {
			mCamera.release();
			mCamera = null;
			((Activity)context).finish();
			showToast(context.getString(R.string.camera_not_run));
			Log.e("TAG", "Error in Camera.setPreviewDisplay");
		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder pSurfaceHolder,
			final int pPixelFormat, final int pWidth, final int pHeight) {
		if (mCamera == null) {
			((Activity)context).finish();
		} else {
			// The preview is stopped while its size changes. The size read back afterwards is the
			// one in effect, which can differ from the screen when no supported size matched.
			mCamera.stopPreview();
			setPreviewSize();
			mCamera.startPreview();
			Camera.Size size_ = mCamera.getParameters().getPreviewSize();
			mWidth = size_.width;
			mHeight = size_.height;

			/* Reducing the size of the preview screen */
			float fact_h = (float) pHeight / mWidth;
			float fact_w = (float) pWidth / mHeight;
			float fact;

			if (fact_h < fact_w) {
				fact = fact_h;
			} else {
				fact = fact_w;
			}

			ViewGroup.LayoutParams params_;
			params_ = getLayoutParams();
			params_.height = (int) (mWidth * fact);
			params_.width = (int) (mHeight * fact);
			setLayoutParams(params_);

			// pixel and bmp hold the decoded landscape frame. imgBitmap is the portrait composite,
			// height by width, that imgCanvas draws into and that gets saved.
			pixel = new int[size_.width * size_.height];
			bmp = Bitmap.createBitmap(size_.width, size_.height,
					Bitmap.Config.ARGB_8888);
			imgBitmap = Bitmap.createBitmap(size_.height, size_.width,
					Bitmap.Config.ARGB_8888);
			imgCanvas = new Canvas(imgBitmap);
		}
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder pSurfaceHolder) {
		// A capture still running finishes before the camera and the bitmaps go; cancelling it
		// then keeps onPostExecute from using the released camera.
		if (mCameraTask != null) {
			try {
				mCameraTask.get();
			} catch (final Exception e) {
				// Do nothing
			}
			mCameraTask.cancel(false);
		}
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		autofocus = null;

		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}

		if (imgBitmap != null) {
			imgBitmap.recycle();
			imgBitmap = null;
		}
		pixel = null;
		System.gc();
	}

	/**
	 * Picks the supported preview size that equals the screen with width and height swapped,
	 * because the preview is shown rotated; for example, a 480x800 screen matches 800x480. When
	 * several sizes match, the last one wins. When none matches, the parameters keep their size
	 * and mCurrentSize falls back to the first listed size. The camera must be open.
	 */
	protected void setPreviewSize() {

		Display mDisplay = ((WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		final int screenWidth = mDisplay.getWidth();
		final int screenHeight = mDisplay.getHeight();

		Camera.Parameters mParameters = mCamera.getParameters();
		mPreviewSizes = mParameters.getSupportedPreviewSizes();
		
		//Preview size is invalid.
		if(mPreviewSizes == null) return;

		// Find a preview size that matches the rotated screen size
		int index = 0;
		int matchIndex = 0;
		for (Camera.Size size : mPreviewSizes) {
			System.out.println(size.width + " x " + size.height);
			if ((screenWidth == size.height) && (screenHeight == size.width)) {
				mParameters.setPreviewSize(size.width, size.height);
				matchIndex = index;
			}
			index++;
		}
		mCurrentSize = mPreviewSizes.get(matchIndex);

		mCamera.setParameters(mParameters);
	}

	/**
	 * Starts a capture with the given overlay bitmap. It does nothing while a capture is pending
	 * or before any preview frame has arrived. Autofocus runs first and its callback starts
	 * CameraExe; if autoFocus throws, the task starts at once.
	 */
	public void cameraPicture(final Bitmap mBitmap) {
		if (eventTouch == false && img != null) {

			onPictureTakenFinished = false;
			eventTouch = true;
			onPictureTakenMask = true;
			grbBitmap = mBitmap;

			try {
				autofocus = new PreviewAutoFocus();
				mCamera.autoFocus(autofocus);

			} catch (RuntimeException e) {
				mCameraTask = new CameraExe();
				mCameraTask.execute();
				Log.d("TAG", "auto focus is not mounted");
			}
		}
	}

	/**
	 * Runs one capture. onPreExecute and onPostExecute run on the main thread around
	 * doInBackground, and the same object serves as the picture callback on the fallback path.
	 */
	public static class CameraExe extends AsyncTask<Void, Void, String>
			implements Camera.PictureCallback {

		/**
		 * Removing the frame callback keeps img from changing while doInBackground decodes it.
		 */
		@Override
		protected void onPreExecute() {
			// Preview（週期的な処理）の一時停止
			mCamera.setPreviewCallback(null);
		}

		@Override
		protected String doInBackground(Void... params) {

			final boolean success = decodeYUV420SP(pixel, img, mWidth, mHeight);
			if (success) {
				bmp.setPixels(pixel, 0, mWidth, 0, 0, mWidth, mHeight);
				// Rotating 90 degrees about (mHeight/2, mHeight/2) maps the landscape frame
				// exactly onto the portrait bitmap. For an 800x480 frame cxy is 240, so (0,0) goes
				// to (480,0) and (800,480) goes to (0,800).
				final int cxy = mHeight / 2;
				matrix.reset();
				matrix.postRotate(90, cxy, cxy);
				imgCanvas.drawBitmap(bmp, matrix, null);
				imgCanvas.drawBitmap(grbBitmap, 0, 0, null);
				// Names have one-second resolution, so two captures in the same second share a
				// name, and the second is not saved.
				savedFileName = createName(System.currentTimeMillis()) + ".jpg";
				savedState = saveSDCard(imgBitmap, savedFileName);
				// Clearing img makes the next capture wait for a new preview frame.
				img = null;
			} else {
				// The still is drawn later by onPictureTaken. Because the mask is cleared, the
				// flags and the preview stay as they are until cameraRestart.
				onPictureTakenMask = false;
				mCamera.takePicture(null, null, this);
			}

			return "success";
		}

		/**
		 * Only on the normal path does this restore frame delivery, report the save, clear the
		 * capture flags and play the sound. mCameraTask is cleared in every case.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (onPictureTakenMask) {
				// Previewを再開
				mCamera.setPreviewCallback(preview);

				// ここで非同期処理の終わり
				if (savedState) {
					showToast(String.format("%s%s", context.getString(R.string.saveok),
							savedFileName));
				} else {
					showToast(context.getString(R.string.saveerr));
				}
				eventTouch = false;
				onPictureTakenFinished = true;
				playSound();
			}
			mCameraTask = null;
			System.gc();
		}

		/**
		 * Draws the decoded still onto imgCanvas with the same rotation about the preview's half
		 * height, then the overlay, and then recycles both bitmaps. The identity translate and
		 * scale leave only the rotation in effect. Nothing is saved here; pictureSave does that.
		 */
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
			final int cxy = mHeight / 2;
			matrix.reset();
			matrix.postTranslate(0, 0);
			matrix.postScale(1, 1);
			matrix.postRotate(90, cxy, cxy);
			imgCanvas.drawBitmap(picture, matrix, null);
			imgCanvas.drawBitmap(grbBitmap, 0, 0, null);
			picture.recycle();
			grbBitmap.recycle();
			grbBitmap = null;
			System.gc();
		}
	}

	/**
	 * The capture starts whether or not focusing succeeded.
	 */
	private static class PreviewAutoFocus implements Camera.AutoFocusCallback {

		@Override
		public void onAutoFocus(final boolean success, final Camera camera) {
			camera.autoFocus(null);
			mCameraTask = new CameraExe();
			mCameraTask.execute();
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into a folder named after the app at the external
	 * storage root, then adds a media store row and asks the media scanner to index the file.
	 * Returns false when storage is not mounted, the folder cannot be made, the name exists, or
	 * I/O fails. mkdir creates only the last directory level.
	 */
	private static boolean saveSDCard(final Bitmap bitmap, final String filename) {
		final String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		final String filePath = Environment
				.getExternalStorageDirectory().getPath()
				+ "/" + context.getString(R.string.app_name) + "/";
		final String savePath = filePath + filename;
		OutputStream out = null;
		File file = null;

		try {
			file = new File(filePath);
			if (!file.exists()) {
				if (!file.mkdir()) {
					Log.d("TAG", file.toString() + " not create");
					return false;
				}
				Log.d("TAG", file.toString() + " create");
			}

			file = new File(filePath, filename);
			if (file.createNewFile()) {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else {
				// A file of the same name, saved within the same second, is not overwritten.
				return false;
			}

		} catch (final FileNotFoundException e) {
			Log.w("TAG", e);
			return false;
		} catch (final IOException e) {
			Log.w("TAG", e);
			return false;
		} finally {
			// The stream is closed on every path, including the early return for an existing file.
			if (out != null) {
				try {
					out.close();
				} catch (final Throwable t) {
					// Do nothing
				}
			}
		}

		/* SD updating */
		final ContentResolver cr = context.getContentResolver();
		final ContentValues values = new ContentValues(7);
		values.put(MediaStore.Images.Media.TITLE, filename);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.DATA, savePath);
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

		// insert contents values
		cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		final String[] path = { savePath };
		final String[] mimeType = { "image/jpeg" };
		MediaScannerConnection.scanFile(context, path, mimeType, null);
		return true;
	}

	/**
	 * Formats the time as a 14-character stamp, from year to second, used as the file name.
	 */
	private static String createName(final long dateTaken) {
		return DateFormat.format("yyyyMMddkkmmss", dateTaken).toString();
	}

	/**
	 * Returns false only when the native call throws NullPointerException; any other exception
	 * propagates.
	 */
	private static boolean decodeYUV420SP(final int[] rgbBuf, final byte[] yuv420sp,
			final int width, final int height) {
		boolean result = false;
		try {
			Yuv420toBitmap(rgbBuf, yuv420sp, width, height);
			result = true;
		} catch (final NullPointerException e) {
			// conversion failed, result stays false
		}
		return result;
	}

	/* Toastメッセージ */
	private static void showToast(final String msg) {
		mCameraToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		mCameraToast.setGravity(Gravity.CENTER, 0, 0);
		mCameraToast.show();
	}

	/**
	 * Each delivered frame replaces the previous reference in img; nothing else happens per frame.
	 */
	private class PreviewFrame implements Camera.PreviewCallback {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			try {

				img = data;

			} catch (final Exception e) {
				Log.d("TAG", "--- PreviewCallback Error ---" + e);
			}
		}
	}

	/**
	 * Saves the current composite again under a new time-based name and reports the result. It
	 * acts only while a capture is pending, which after the takePicture path is when imgBitmap
	 * holds the still. The extra scan repeats the one saveSDCard makes on success.
	 */
	public void pictureSave() {
		if(eventTouch){
			savedFileName = createName(System.currentTimeMillis()) + ".jpg";
			final boolean filesave = saveSDCard(imgBitmap, savedFileName);
			if (filesave) {
				showToast(String.format("%s%s", context.getString(R.string.saveok),
						savedFileName));
			} else {
				showToast(context.getString(R.string.saveerr));
			}

			// ギャラリー表示
			{
				final String filePath = Environment
						.getExternalStorageDirectory().getPath()
						+ "/" + context.getString(R.string.app_name) + "/";
				final String savePath = filePath + savedFileName;

				/* SD updating */
				final String[] path = { savePath };
				final String[] mimeType = { "image/jpeg" };
				MediaScannerConnection.scanFile(context, path, mimeType, null);
			}
		}
	}

	/**
	 * Ends a pending capture: it reattaches the frame callback, restarts the preview and clears
	 * the flags that block new captures.
	 */
	public void cameraRestart() {
		if(eventTouch){
			/* カメラの復帰 */
			mCamera.setPreviewCallback(preview);
			mCamera.startPreview();
			eventTouch = false;
			onPictureTakenFinished = true;
		}
	}
	
	/**
	 * This is false from the start of a capture until onPostExecute or cameraRestart sets it back.
	 */
	public boolean isPictureTaken(){
		return onPictureTakenFinished;
	}
	// 効果音

	public static void playSound() {
		// The previous player is released first, and the completion listener releases this one, so
		// at most one player is held. Errors are ignored, so a sound failure does not affect the
		// capture.
		try {
			stopSound();
			player = MediaPlayer.create(context, R.raw.se033);
			player.seekTo(0);
			player.start();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(final MediaPlayer mediaPlayer) {
					stopSound();
				}
			});
		} catch (Exception e) {
			// Do nothing
		}
	}

	/**
	 * Clearing the field after release makes repeated calls do nothing.
	 */
	public static void stopSound() {
		try {
			if (player != null) {
				player.stop();
				player.setOnCompletionListener(null);
				player.release();
				player = null;
			}
		} catch (Exception e) {
			// Do nothing
		}
	}

	/* JNIの呼び出し */
	public static native void Yuv420toBitmap(final int[] rgbBuf,
			final byte[] yuv420sp, final int width, final int height);

}
