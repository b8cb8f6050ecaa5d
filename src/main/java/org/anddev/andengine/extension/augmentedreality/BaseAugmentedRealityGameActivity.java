package org.anddev.andengine.extension.augmentedreality;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import org.anddev.andengine.opengl.view.ComponentSizeChooser;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Shows the camera preview under a translucent render view.
 */
public abstract class BaseAugmentedRealityGameActivity extends BaseGameActivity {

	private CameraPreviewSurfaceView mCameraPreviewSurfaceView;
	public CameraPreviewSurfaceView getCameraPreviewSurfaceView() {
		return mCameraPreviewSurfaceView;
	}

	@Override
	protected void onCreate(final Bundle pBundle) {
		super.onCreate(pBundle);

		this.mCameraPreviewSurfaceView = new CameraPreviewSurfaceView(this);
		this.addContentView(this.mCameraPreviewSurfaceView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// The render view stays over the camera preview.
		this.mRenderSurfaceView.setZOrderMediaOverlay(true);
		this.mRenderSurfaceView.bringToFront();
	}

	@Override
	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// An alpha channel and the TRANSLUCENT format let the preview show through.
		this.mRenderSurfaceView.setEGLConfigChooser(new ComponentSizeChooser(4, 4, 4, 4, 16, 0));
		this.mRenderSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		this.setContentView(this.mRenderSurfaceView, super.createSurfaceViewLayoutParams());
	}
}
