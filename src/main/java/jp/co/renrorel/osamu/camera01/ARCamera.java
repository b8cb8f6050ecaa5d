/*
 * Runs a portrait augmented-reality camera screen where the user arranges images over the camera
 * preview and captures the combined view. The application object, an AppBean, holds an image id
 * and a unit with position, rotation and scale for each image. onLoadResources builds one Sprite
 * per unit, and mImages is kept in the same order as the bean's units, so an index in one names
 * the same image in the other. MultiTouchController calls back into getDraggableObjectAtPoint,
 * selectObject, getPositionAndScale and setPositionAndScale, which raise the touched sprite to the
 * top and write each accepted change into its unit. The shutter strip or the camera menu item
 * either grabs the screen into a bitmap for the preview view or restarts the preview, and
 * cameraMode records which of the two happened last.
 */
package jp.co.renrorel.osamu.camera01;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES11;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.renrorel.Utility.AppBean;
import jp.co.renrorel.Utility.Macro;
import jp.co.renrorel.Utility.Unit;
import jp.co.renrorel.Utility.Utility;
import jp.co.renrorel.osamu.camera01.MultiTouchController.MultiTouchObjectCanvas;
import jp.co.renrorel.osamu.camera01.MultiTouchController.PointInfo;
import jp.co.renrorel.osamu.camera01.MultiTouchController.PositionAndScale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.ScreenGrabber;
import org.anddev.andengine.extension.augmentedreality.BaseAugmentedRealityGameActivity;
import org.anddev.andengine.extension.engine.camera.BetterCamera;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class ARCamera extends BaseAugmentedRealityGameActivity implements MultiTouchObjectCanvas<Sprite>, Macro{
	/**
	 * Covers the whole display from the origin; onLoadEngine creates it and hands it to the engine
	 * options.
	 */
	BetterCamera mCamera = null;		//カメラビュークラス

	Scene mScene = null;
	/**
	 * Created in onLoadEngine so that onLoadScene can attach it; it stays in the scene and is
	 * reused for every capture.
	 */
	ScreenGrabber mScreenGrabber = null;
	Rectangle rect;

	
	private int displayWidth;
	private int displayHeight;
	private static final float SCREEN_MARGIN = 32f;
	private Sprite shutter;
	private TextureRegion shutterRegion;
	private BitmapTextureAtlas shutterVram;
	/**
	 * Static, so it is shared by every instance of this activity. It is 1 after a grabbed bitmap
	 * went to cameraPicture and 0 after a preview restart; the save item acts only on 1.
	 */
	private static int cameraMode = 0;

	/* マルチタッチを管理する*/
	private ArrayList<Sprite> mImages = new ArrayList<Sprite>();
	/**
	 * The controller gets this activity as its canvas and calls the four callbacks above for each
	 * gesture.
	 */
	private MultiTouchController<Sprite> multiTouchController = new MultiTouchController<Sprite>(this);
	private PointInfo currTouchPoint = new PointInfo();
	private AppBean bean;
	/**
	 * The unit of the image last found under a touch; getDraggableObjectAtPoint sets it, and
	 * selectObject and setLocation use it.
	 */
	private Unit unit;

	/* 画像ファイル名とテクスチャサイズ */
	private static final String IMAGES[] = {"e01.png","e02.png","e03.png","e04.png","e05.png",
		"e06.png","e07.png","e08.png","e09.png","e10.png"};
	/**
	 * Texture atlas width and height for each entry of IMAGES, indexed by the same image id; every
	 * id read from the bean must lie in 0 to 9.
	 */
	private static final int VRAM[][] = {{512,512},{512,512},{512,512},{512,512},{512,512},
		{512,512},{512,512},{512,512},{512,512},{512,512}};
	/**
	 * Parallel to mImages and to the bean's units: index i holds the texture for unit i.
	 */
	private TextureRegion[] mRegion;
	private BitmapTextureAtlas[] mVram;


	/* Dialog */
	private static final int ID_DELETE_DIALOG = 0;

	@Override
	public Sprite getDraggableObjectAtPoint(PointInfo pi) {
		final float x = pi.getX();
		final float y = pi.getY();
		Sprite obj = null;
		// Walks from the end because the last sprite is attached last and drawn on top, so the
		// topmost hit wins. Since the lists share one order, index i also selects the matching
		// unit.
		for(int i = mImages.size() - 1; i >= 0; i--) {
			obj = mImages.get(i);
			if (obj.contains(x, y)) {
				unit = bean.getUnit(i);
				return obj;
			}
		}
		return null;
	}
	
	@Override
	public void selectObject(final Sprite obj, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		if (obj != null) {
			obj.setChildrenVisible(true);
			// Removing and appending moves the sprite to the end of the list, and the bean's unit
			// is moved the same way, so both orders stay matched.
			mImages.remove(obj);
			mImages.add(obj);
			bean.remove(unit);
			bean.add(unit);
			// The render thread walks the scene's children, so they are reordered on the update
			// thread.
			runOnUpdateThread(new Runnable() {
				public void run() {
					mScene.detachChild(obj);
					mScene.attachChild(obj);
					// Reattaching the grabber after the moved sprite keeps it after every image in
					// draw order, so the images are drawn before it captures.
					mScene.detachChild(mScreenGrabber);
					mScene.attachChild(mScreenGrabber);
				}
			});
		}	
	}
	
	@Override
	public void getPositionAndScale(Sprite obj, PositionAndScale objPosAndScaleOut) {
		final float sx = obj.getScaleX();
		final float sy = obj.getScaleY();
		// With mUIMode 1 and the anisotropic mask 0, 1 & 0 is 0, so a uniform scale, the mean of
		// the x and y scales, is reported. Also 1 & 1 is 1, so rotation is enabled. The angle goes
		// from degrees to radians, for example 90 becomes about 1.571.
		objPosAndScaleOut.set(obj.getX(), obj.getY(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (sx + sy) / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, sx, sy, (mUIMode & UI_MODE_ROTATE) != 0, obj.getRotation() * (float) Math.PI / 180);
	}
	
	private static final int UI_MODE_ANISOTROPIC_SCALE = 0;
	private static final int UI_MODE_ROTATE = 1;
	
	private int mUIMode = UI_MODE_ROTATE;
	
	@Override
	public boolean setPositionAndScale(Sprite img, PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// The controller's x and y offsets become the sprite's new position, and the same mask
		// test as in getPositionAndScale picks uniform scale.
		return setLocation(img, newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleX() : newImgPosAndScale.getScale(), (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleY() : newImgPosAndScale.getScale(), newImgPosAndScale.getAngle(), touchPoint.isMultiTouch());
	}
	
	private boolean setLocation(Sprite obj, float centerX, float centerY, float scaleX, float scaleY, float angle, boolean isMultiTouch) {
		final float cpx = obj.getWidth() / 2;
		final float cpy = obj.getHeight() / 2;
		boolean ok = true;
		// The half-size offset added to the position must stay at least 32 pixels inside each
		// display edge. For example, on a 480-wide display with a 200-wide sprite, cpx is 100, so
		// centerX may run from -68 to 348. A move outside that range changes nothing and returns
		// false.
		if (centerX+cpx > displayWidth-SCREEN_MARGIN || centerX+cpx < SCREEN_MARGIN || centerY+cpy > displayHeight-SCREEN_MARGIN || centerY+cpy < SCREEN_MARGIN) {
			ok = false;
		}
		angle%=360;
		// Converts the controller's radians into degrees for AndEngine, so pi/2 becomes 90.
		angle = (angle*180)/(float)Math.PI;
		if (ok) {
			// During a multi-finger gesture only scale and rotation are applied, and the position
			// stays where it was.
			if(!isMultiTouch){
				obj.setPosition(centerX,centerY);
			}
			obj.setScaleCenter(cpx, cpy);
			obj.setScale(scaleX, scaleY);
			obj.setRotationCenter(cpx, cpy); 
			obj.setRotation(angle);
			// Records the accepted state in the unit so the bean keeps the image's layout.
			unit.setState(centerX, centerY, angle, scaleX);
		}
		return ok;
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent){
		final boolean handled; 
		if(mImages.isEmpty()){
			handled = multiTouchController.onTouchEvent(pMotionEvent);
		}else{
			final int size = mImages.size();
			Sprite obj;
			// A third finger touching down asks whether to delete every image; the event still
			// reaches the controller afterwards.
			if(pMotionEvent.getAction() == MotionEvent.ACTION_POINTER_3_DOWN){
				showDialog(ID_DELETE_DIALOG);
			}
			// When the last finger lifts, every sprite's children are hidden again; selectObject
			// shows them on the sprite that is grabbed.
			if(pMotionEvent.getAction() == MotionEvent.ACTION_UP){
				for(int i=0;i<size;i++){
					obj = mImages.get(i);
					if(obj != null){
						obj.setChildrenVisible(false);
					}
				}
			}
			handled = multiTouchController.onTouchEvent(pMotionEvent);
		}
		return handled;
	}


	@Override
	public Engine onLoadEngine() {
		final Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		displayWidth = disp.getWidth();
		displayHeight = disp.getHeight();

		cameraMode = 0;
		this.mCamera = new BetterCamera(0, 0, displayWidth, displayHeight);
		// A full-screen portrait engine whose resolution policy keeps the display's aspect ratio,
		// with sound enabled.
		final Engine e = new Engine(new EngineOptions(true,EngineOptions.ScreenOrientation.PORTRAIT,new RatioResolutionPolicy(displayWidth,displayHeight),mCamera).setNeedsSound(true));

		mScreenGrabber = new ScreenGrabber();
		System.gc();
		return e;
	}
	@Override
	public void onLoadResources() {
		final Engine e = this.getEngine();
		final TextureManager tm = e.getTextureManager();

		bean = (AppBean)this.getApplication();
		final int size = bean.getSize();
		mRegion = new TextureRegion[size];
		mVram = new BitmapTextureAtlas[size];
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		int id;
		Sprite obj;
		Unit u;

		for(int i = 0; i<size;i++){
			id = bean.getId(i);
			u = bean.getUnit(i);
			// The bean's image id picks both the atlas size and the asset file, so an id outside
			// the tables throws ArrayIndexOutOfBoundsException.
			mVram[i] = new BitmapTextureAtlas(VRAM[id][0], VRAM[id][1], TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRegion[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mVram[i], this.getApplicationContext(), IMAGES[id], 0, 0);
			// Each sprite is rebuilt at its unit's saved position with the texture's cropped size,
			// then gets the saved rotation and scale.
			obj = new Sprite(u.getX(),u.getY(),mRegion[i].getTextureCropWidth(),mRegion[i].getTextureCropHeight(),mRegion[i]); 
			obj.setRotation(u.getRotate());
			obj.setScale(u.getScale());
			mImages.add(obj);
		}

		// A 512 by 128 atlas for the shutter image; it is loaded together with the image atlases.
		this.shutterVram = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.shutterRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.shutterVram, this.getApplicationContext(), "shutter.png", 0, 0);

		tm.loadTextures(mVram);
		tm.loadTextures(shutterVram);
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		// All four channels are zero, so the background is fully transparent.
		mScene.setBackground(new ColorBackground(0f,0f,0f,0f));

		final int size = mImages.size();

		Sprite obj;

		for(int i=0;i<size;i++){
			obj = mImages.get(i);
			// Standard alpha blending, so transparent parts of each image let the layer below show
			// through.
			obj.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
			mScene.attachChild(obj);
			Utility.imageFrame(obj, obj.getWidth(), obj.getHeight());
			// Each sprite's children stay hidden until a touch selects it.
			obj.setChildrenVisible(false);
		}

		// Attached after every image and before the shutter, so it comes after the images in draw
		// order.
		mScene.attachChild(this.mScreenGrabber);

		/*SurfaceViewの上にシャッターをかぶせる*/
		this.shutter = new Sprite(0, (displayHeight-80), displayWidth, 80, this.shutterRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// A tap also brings move and up events; only its down takes a picture or restarts
				// the preview.
				if (!pSceneTouchEvent.isActionDown()) {
					return false;
				}
				// The view size is read when the touch goes down and fixes the area that is
				// grabbed.
				final int viewWidth = mRenderSurfaceView.getWidth();
				final int viewHeight = mRenderSurfaceView.getHeight();
				final boolean handled;
				// When isPictureTaken returns true, the screen is captured; otherwise the preview
				// restarts and the touch is reported as not handled.
				if (getCameraPreviewSurfaceView().isPictureTaken()) {
					final IEntityModifier.IEntityModifierListener modifierListener = new IEntityModifier.IEntityModifierListener() {
						public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
							// The shutter is hidden while the grab runs, and both callbacks show
							// it again, whether the grab works or fails.
							shutter.setVisible(false);
							shutter.setAlpha(1.0f);
							mScreenGrabber.grab(0, 0, viewWidth, viewHeight, new ScreenGrabber.IScreenGrabberCallback() {
								public void onScreenGrabbed(final Bitmap pBitmap) {
									cameraMode = 1;
									getCameraPreviewSurfaceView().cameraPicture(pBitmap);
									shutter.setVisible(true);
								}
								public void onScreenGrabFailed(final Exception pException) {
									shutter.setVisible(true);
								}
							});
						}
						public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
							// Returns the shutter to the half-transparent look that onLoadScene
							// gives it.
							shutter.setAlpha(0.5f);
						}
					};
					// Over one second the shutter's red channel rises from 0 to 1 while green and
					// blue stay at 1. The listener starts the grab when this begins.
					shutter.registerEntityModifier(new ParallelEntityModifier(new ColorModifier(1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, modifierListener)));
					handled = true;
				} else {
					cameraMode = 0;
					getCameraPreviewSurfaceView().cameraRestart();
					shutter.setVisible(true);	
					handled = false;
				}
				return handled;
			}
		};

		// Half transparent until a capture briefly raises it to full opacity.
		shutter.setAlpha(0.5f);
		mScene.attachChild(shutter);
		// Registered so that onAreaTouched receives touches on the strip.
		mScene.registerTouchArea(shutter);

		return mScene;
	}

	@Override
	public void onLoadComplete() {
		// A true ITEMBOOL extra in the launching intent shows a centred long toast with the
		// itemover text.
		final boolean itemOver = this.getIntent().getBooleanExtra("ITEMBOOL", false);

		if(itemOver){
			final Toast toast = Toast.makeText(
					getApplication(),
					this.getString(R.string.itemover),
					Toast.LENGTH_LONG
					);

			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();	
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen always drops back to preview mode, so a grabbed picture cannot be
		// saved after a pause.
		cameraMode = 0;
		getCameraPreviewSurfaceView().cameraRestart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();	
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		Utility.makeOptionMenu( this.getApplication(), menu );

		return super.onCreateOptionsMenu(menu);
	}	

	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case ID_MENU_CAMERA:
			// Does the same as a shutter tap, but without the color animation.
			if (getCameraPreviewSurfaceView().isPictureTaken()) {
				final int viewWidth = mRenderSurfaceView.getWidth();
				final int viewHeight = mRenderSurfaceView.getHeight();
				shutter.setVisible(false);
				mScreenGrabber.grab(0, 0, viewWidth, viewHeight, new ScreenGrabber.IScreenGrabberCallback() {
					public void onScreenGrabbed(final Bitmap pBitmap) {
						cameraMode = 1;
						getCameraPreviewSurfaceView().cameraPicture(pBitmap);
						shutter.setVisible(true);	
					}
					public void onScreenGrabFailed(final Exception pException) {
						shutter.setVisible(true);
					}
				});
			} else {
				cameraMode = 0;
				getCameraPreviewSurfaceView().cameraRestart();	
				shutter.setVisible(true);
			}
			break;
		case ID_MENU_ITEM:
			// Opening the item chooser, gallery, help or link screen also finishes this activity.
			Intent itemIntent = new Intent(this.getApplication(),ItemChoose.class);
			startActivity(itemIntent);
			this.finish();	
			break;
		case ID_MENU_GALLERY:
			Intent branchIntent = new Intent(this.getApplication(),Branch.class);
			startActivity(branchIntent);
			this.finish();
			break;
		case ID_MENU_HELP:
			Intent helpIntent = new Intent(this.getApplication(),Help.class);
			startActivity(helpIntent);
			this.finish();						
			break;
		case ID_MENU_SAVE:
			// Saving is allowed only after a grab has passed a bitmap to the preview view.
			if(cameraMode == 1){
				getCameraPreviewSurfaceView().pictureSave();	
			}
			break;
		case ID_MENU_LINK:
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(this.getResources().getString(R.string.http)));
			startActivity(intent);
			this.finish();
			break;
		case ID_MENU_OTHER:
			Intent other = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(this.getResources().getString(R.string.url)));
			// Unlike the items that open another screen, this one keeps the activity open.
			startActivity(other);
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(final int id){
		// The superclass result is kept for any id that this switch does not handle.
		Dialog dialog = super.onCreateDialog(id);
		switch(id){
		case ID_DELETE_DIALOG:
			final int size = mImages.size();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getResources().getString(R.string.deleteTitle));
			builder.setMessage(this.getResources().getString(R.string.deleteMsg));
			builder.setPositiveButton(this.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int whichButton) {
					// Every sprite leaves the scene, then both lists are emptied together so their
					// orders stay matched. The render thread walks the scene's children, so the
					// sprites leave it on the update thread.
					for(int i=size-1;i>=0;i--){	
						final Sprite obj = mImages.get(i);
						runOnUpdateThread(new Runnable() {
							public void run() {
								mScene.detachChild(obj);
							}
						});
					}
					mImages.clear();
					bean.clear();
				}
			});
			// No listener is given, so No only closes the dialog and the images stay.
			builder.setNegativeButton(this.getResources().getString(R.string.no), null);
			dialog = builder.create();
		}
		return dialog;

	}

}
