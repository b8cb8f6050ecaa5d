/*
 * Gives AndEngine game activities a photo background. onSetContentView makes a translucent GL
 * surface the content view; onCreate then adds a full-screen GallerySurfaceView and raises the GL
 * surface above it, so the scene is drawn over the photo.
 */
package jp.co.renrorel.gallery;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import org.anddev.andengine.opengl.view.ComponentSizeChooser;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class BaseGalleryActivity extends BaseGameActivity{

	  private GallerySurfaceView mGallerySurfaceView;
	  public GallerySurfaceView getGallerySurfaceView(){
	    return mGallerySurfaceView;
	  }

	  @Override
	  protected void onCreate(final Bundle pBundle){
	    super.onCreate(pBundle);

	    // The view is added after the GL surface exists, so without the Z-order calls below it
	    // would cover the scene.
	    this.mGallerySurfaceView = new GallerySurfaceView(this, getIntent().getExtras());
	    this.addContentView(this.mGallerySurfaceView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	    // mRenderSurfaceViewがmGallerySurfaceViewの上に重なるように、Z-Orderを設定する
	    this.mRenderSurfaceView.setZOrderMediaOverlay(true);
	    this.mRenderSurfaceView.bringToFront();
	  }

	  @Override
	  protected void onSetContentView(){
	    this.mRenderSurfaceView = new RenderSurfaceView(this);
	    // Asks for 4-bit red, green, blue and alpha with a 16-bit depth buffer and no stencil; the
	    // alpha channel and TRANSLUCENT format let the photo show through clear areas.
	    this.mRenderSurfaceView.setEGLConfigChooser(new ComponentSizeChooser(4, 4, 4, 4, 16, 0));
	    this.mRenderSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
	    this.mRenderSurfaceView.setRenderer(this.mEngine);
	    this.setContentView(this.mRenderSurfaceView, super.createSurfaceViewLayoutParams());
	  }

}
