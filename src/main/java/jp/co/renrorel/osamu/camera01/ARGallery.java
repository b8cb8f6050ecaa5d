/*
 * Shows the items chosen in ItemChoose as sprites in an AndEngine scene, lets the user drag,
 * pinch-scale and rotate them, and saves a composited screenshot. onLoadEngine sizes the camera to
 * the display and creates the ScreenGrabber. onLoadResources reads each entry of the shared
 * AppBean, loads its texture and builds a sprite at the saved position, rotation and scale.
 * onLoadScene attaches the sprites and then the grabber. MultiTouchController calls back into the
 * MultiTouchObjectCanvas methods. The field unit, set by the hit test, is the entry that
 * selectObject and setLocation act on, so mImages and bean must stay in the same order.
 */
package jp.co.renrorel.osamu.camera01;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.co.renrorel.Utility.AppBean;
import jp.co.renrorel.Utility.Macro;
import jp.co.renrorel.Utility.Unit;
import jp.co.renrorel.Utility.Utility;
import jp.co.renrorel.gallery.BaseGalleryActivity;
import jp.co.renrorel.osamu.camera01.MultiTouchController.MultiTouchObjectCanvas;
import jp.co.renrorel.osamu.camera01.MultiTouchController.PointInfo;
import jp.co.renrorel.osamu.camera01.MultiTouchController.PositionAndScale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.ScreenGrabber;
import org.anddev.andengine.extension.engine.camera.BetterCamera;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ARGallery extends BaseGalleryActivity implements MultiTouchObjectCanvas<Sprite>,Macro{
	/**
	 * The AppBean entry whose sprite was last found by getDraggableObjectAtPoint; it keeps its old
	 * value when a touch misses.
	 */
	private Unit unit;
	
	// ===========================================================
	// Constants
	// ===========================================================
	// Models
	private static final String[] IMAGES={"e01.png","e02.png","e03.png",
									"e04.png","e05.png","e06.png",
									"e07.png","e08.png","e09.png","e10.png"};
	// VRAM size
	private static final int VRAM[][]={{512,512},{512,512},{512,512},{512,512},{512,512},
									   {512,512},{512,512},{512,512},{512,512},{512,512}};
	// Display Margin
	private static final float SCREEN_MARGIN = 32.0f;
	
	/**
	 * mUIMode is tested with a bitwise AND against UI_MODE_ROTATE, so with the value 1 the
	 * controller is told rotation is allowed, and with 0 it is not.
	 */
	private static final int UI_MODE_ANISOTROPIC_SCALE = 0;
	private static final int UI_MODE_ROTATE = 1;
	private int mUIMode = UI_MODE_ROTATE;
	
	/**
	 * Passed to showDialog from onTouchEvent and matched again in onCreateDialog.
	 */
	private static final int ID_DELETE_DIALOG = 0;

	// ===========================================================
	// Fields
	// ===========================================================
	// Display parameter
	private int displayWidth;
	private int displayHeight;

	// 画像のリソース管理
	private TextureRegion[] mRegion;
	/**
	 * At load time mVram[i] and mRegion[i] belong to bean entry i and to mImages.get(i).
	 */
	private BitmapTextureAtlas[] mVram;
	Rectangle rect;
	// シーングラフ
	Scene mScene;
	// スクリーンショット取得用変数
	ScreenGrabber mScreenGrabber;
	// カメラ
	BetterCamera mCamera;
	// 表示中の画像
	private ArrayList<Sprite> mImages = new ArrayList<Sprite>();
	// Androidポートしたマルチタッチコントローラ
	private MultiTouchController<Sprite> multiTouchController = new MultiTouchController<Sprite>(this);
	/**
	 * Copy of the latest touch point, stored by both selectObject and setPositionAndScale.
	 */
	private PointInfo currTouchPoint = new PointInfo();
	// アイテム情報
	private AppBean bean;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	//コンストラクタ
	public ARGallery() {
		mCamera=null;
		mScene=null;
		mScreenGrabber=null;
	}
	
	// ===========================================================
	// Implements MultiTouchObjectCanvas<Sprite>
	// ===========================================================
	public Sprite getDraggableObjectAtPoint(PointInfo pt) {
		final float x =pt.getX();
		final float y=pt.getY();
		Sprite obj=null;
		
		// Searches from the end because the last sprite is drawn on top, so the topmost sprite
		// under the finger wins; for example, with three sprites overlapping the point, index 2 is
		// returned. The same index picks the bean entry.
		for(int i=mImages.size()-1; i>=0; i--){
			obj = mImages.get(i);
			if(obj.contains(x, y)){
				unit = bean.getUnit(i);
				return obj;
			}
		}
		
		return null;
	}

	public void getPositionAndScale(Sprite obj,
			PositionAndScale objPosAndScaleOut) {
		// Reports the mean of the two axis scales as the uniform scale (sx 1.0, sy 2.0 gives 1.5)
		// and converts rotation from degrees to radians (90 degrees gives about 1.571).
		final float sx = obj.getScaleX();
		final float sy = obj.getScaleY();
		
		objPosAndScaleOut.set(obj.getX(),obj.getY(),
							  true,
							  (sx + sy)/2,false,sx,sy,
							  (mUIMode & UI_MODE_ROTATE) != 0,
							  obj.getRotation() * (float)Math.PI / 180.0f);
	}

	public boolean setPositionAndScale(Sprite obj,
			PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// Both conditions are the constant false, so the uniform getScale() value goes to both
		// axes; the multi-touch flag lets setLocation leave the position alone during a pinch.
		return setLocation(obj,
									 newImgPosAndScale.getXOff(),
									 newImgPosAndScale.getYOff(),
									 false
									 ? newImgPosAndScale.getScaleX()
									 : newImgPosAndScale.getScale(),
									 false
									 ? newImgPosAndScale.getScaleY()
									 : newImgPosAndScale.getScale(),
									 newImgPosAndScale.getAngle(),
									 touchPoint.isMultiTouch()
									);
	}

	public void selectObject(final Sprite obj, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// obj is null when the touch missed every sprite; then only the touch point is kept.
		if(obj !=null){
			// Selected Sprite
			obj.setChildrenVisible(true);
			// 選択した画像とその情報をリストの最後尾（最前面）へ移す
			mImages.remove(obj);
			// Moving the sprite and its entry to the end of both lists together keeps the indices
			// aligned for later hit tests; bean.remove relies on unit coming from the hit test
			// that returned obj.
			mImages.add(obj);
			bean.remove(unit);
			bean.add(unit);
			// シーン上でも最前面へ移し、
			// ScreenGrabberはさらにその上へ付け直す。
			// The render thread walks the scene's children, so they are reordered on the update
			// thread.
			runOnUpdateThread(new Runnable(){
				@Override
				public void run() {
					mScene.detachChild(obj);
					mScene.attachChild(obj);
					mScene.detachChild(mScreenGrabber);
					mScene.attachChild(mScreenGrabber);
				}
			});
		}
	}
	// ===========================================================
	// Method
	// ===========================================================
	// 画像の位置情報の処理
 	@SuppressWarnings("unused")
	private boolean setLocation(Sprite obj,float centerX, float centerY, float scaleX, float scaleY, float angle,boolean isMulti) {
		// Restrict Display
		final float cpx = obj.getWidth()* .5f;
		final float cpy = obj.getHeight()* .5f;
				
		boolean success=false;
		
		// Rejects the change when centerX + cpx or centerY + cpy lies within SCREEN_MARGIN of an
		// edge; the sprite is untouched and false is returned. Example: displayWidth 480, sprite
		// width 100 gives cpx 50, so centerX 410 gives 460, which exceeds 448 and is rejected.
		if ((centerX + cpx > displayWidth - SCREEN_MARGIN) 
				|| (centerX + cpx < SCREEN_MARGIN)
				|| (centerY + cpy > displayHeight - SCREEN_MARGIN) 
				|| (centerY + cpy < SCREEN_MARGIN)){
			return success;// Intersect with Display 
		}else{
			// The controller supplies radians, which are converted to degrees for AndEngine; for
			// example 1.5708 becomes about 90.0.
			angle = angle % 360.0f;
			angle = angle * 180.0f / (float)Math.PI;
			
			// During a multi-touch gesture only scale and rotation follow the fingers.
			if(isMulti==false){
				obj.setPosition(centerX,centerY);
			}
			obj.setScaleCenter(cpx, cpy);
			obj.setScale(scaleX,scaleY);
			obj.setRotationCenter(cpx, cpy);
			obj.setRotation(angle);
			// Stores position, angle in degrees and the x scale in the entry chosen by the last
			// hit test.
			unit.setState(centerX, centerY, angle, scaleX);
			success=true;
		}
		
		return success;
	}

	// マルチタッチイベントの処理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no sprites, the delete and hide handling is skipped, but the controller still sees
		// the event.
		if(mImages.isEmpty()){
			return multiTouchController.onTouchEvent(event);
		}
		
		final int size = mImages.size();
		
		// エフェクト画像が存在しているときのみ、
		final int action = event.getAction();
		// A third finger touching down asks to delete all images.
		if(action  == MotionEvent.ACTION_POINTER_3_DOWN){
			// On first use Android builds the dialog through onCreateDialog.
			showDialog(ID_DELETE_DIALOG);
		}
		// The last finger lifted hides every sprite's child items.
		if(action == MotionEvent.ACTION_UP){
			for(int i=0; i<size; i++){
				final Sprite obj = mImages.get(i);
				if(obj!=null){
					obj.setChildrenVisible(false);
				}
			}
		}
		return multiTouchController.onTouchEvent(event);
	}
	
	// ===========================================================
	// Impl
	// ===========================================================
	@Override
	public Engine onLoadEngine() {
		// 画面サイズ取得
		final Display disp = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// These sizes feed the camera, the resolution policy, the bounds check in setLocation and
		// the area grabbed on save.
		displayWidth=disp.getWidth();
		displayHeight=disp.getHeight();
		// カメラ最大解像度、アスペクト比で設定
		mCamera = new BetterCamera(0,0,displayWidth,displayHeight);
		// Full-screen portrait engine; the ratio policy keeps the display's aspect ratio.
		final Engine e = new Engine(
									new EngineOptions
									(true,
									 EngineOptions.ScreenOrientation.PORTRAIT,
									 new RatioResolutionPolicy(displayWidth,displayHeight),
									 mCamera
									 )
								    .setNeedsSound(true)
									);
		
		// イメージキャプチャ用オブジェクト
		mScreenGrabber=new ScreenGrabber();
		// リソース管理のためのキック
		System.gc();
		return e;
	}

	@Override
	public void onLoadResources() {
		final Engine e = getEngine();
		final TextureManager tm = e.getTextureManager();
		
		// AppBean objectへの接続
		bean = (AppBean)getApplication();
		
		// reource size設定 
		final int size=bean.getSize();
		mRegion=new TextureRegion[size];
		mVram=new BitmapTextureAtlas[size];
		// リソースの読み込み先を指定
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The stored id indexes IMAGES and VRAM, which both have ten entries, so it must be 0 to
		// 9, matching the ten buttons whose ids ItemChoose sets to their index.
		for(int i=0;i<size;i++){
			// リソースの読み込み
			final int id = bean.getId(i);
			final Unit u = bean.getUnit(i);
			mVram[i]= new BitmapTextureAtlas
					(
					 VRAM[id][0],
					 VRAM[id][1],
					 TextureOptions.BILINEAR_PREMULTIPLYALPHA
					 );
			// Each image sits at 0,0 of its own atlas, one atlas per sprite.
			mRegion[i]=BitmapTextureAtlasTextureRegionFactory.createFromAsset
						(
						  mVram[i],
						  this,
						  IMAGES[id], 0, 0);
			
			final Sprite obj = new Sprite
					(
					  u.getX(),
					  u.getY(),
					  mRegion[i].getTextureCropWidth(),
					  mRegion[i].getTextureCropHeight(),
					  mRegion[i]
					 );
			obj.setRotation(u.getRotate());
			obj.setScale(u.getScale());
			mImages.add(obj);
		}
		// All atlases are handed to the texture manager in one call after the loop.
		tm.loadTextures(mVram);
	}

	@Override
	public Scene onLoadScene() {
		mScene = new Scene();
		// A colour with alpha 0, so the cleared background is fully transparent.
		mScene.setBackground(new ColorBackground(0,0,0,0));
		
		final int size = mImages.size();
		for(int i=0; i<size; i++){
			final Sprite obj = mImages.get(i);
			// Standard alpha blending for the PNG edges.
			obj.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mScene.attachChild(obj);
			Utility.imageFrame(obj,obj.getWidth(),obj.getHeight());
			// Hides any children the sprite has; selectObject shows them and a final ACTION_UP
			// hides them again.
			obj.setChildrenVisible(false);
		}
		// Attached after every sprite so it is the last child; selectObject keeps it last.
		mScene.attachChild(mScreenGrabber);
		return mScene;
	}
	
	@Override
	public void onLoadComplete() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Utility.makeOptionMenu(getApplication(),menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item except save and other finishes this activity.
		switch (item.getItemId()) {
		case ID_MENU_ITEM:// アイテム選択
			Intent i0 = new Intent(getApplication(),ItemChoose.class);
			startActivity(i0);
			finish();
			break;
		case ID_MENU_CAMERA:// カメラ利用
			Utility.cameraModeSelect(this,0);
			Intent i1 = new Intent(getApplication(),ARCamera.class);
			startActivity(i1);
			finish();
			break;
		case ID_MENU_GALLERY:// ギャラリー利用
			Intent i2 = new Intent(getApplication(),Branch.class);
			startActivity(i2);
			finish();
			break;
		case ID_MENU_HELP:// 説明
			Intent i3 = new Intent(getApplication(),Help.class);
			startActivity(i3);
			finish();
			break;
		case ID_MENU_SAVE:// 保存
			// Grabs the whole display. Composite returns a file name or null, and the result goes
			// to the UI thread through runOnUiThread for the toast; saving does not finish the
			// activity.
			mScreenGrabber.grab(0, 0, displayWidth, displayHeight,new ScreenGrabber.IScreenGrabberCallback(){
				// A field of the callback so the inner Runnable can read the result.
				String filename;
				@Override
				public void onScreenGrabbed(Bitmap pBitmap) {
					filename=getGallerySurfaceView().Composite(pBitmap);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if(filename !=null){
								showToast(String.format("%s%s", getString(R.string.saveok),filename));
							}else{
								showToast(getString(R.string.saveerr));
							}
						}
					});
				}

				@Override
				public void onScreenGrabFailed(Exception pException) {
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							showToast(getString(R.string.saveerr));
						}
					});
				}});
			break;
		case ID_MENU_LINK:// 外部接続
			Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.http)));
			startActivity(intent);
			finish();
			break;
		case ID_MENU_OTHER:
			Intent other = new Intent (Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url)));
			startActivity(other);
			break;
		default:
			break;
		}
		return true;
	}

	private void showToast(String msg){
		
		final Toast t = Toast.makeText(getBaseContext(),msg,Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Ids other than ID_DELETE_DIALOG get whatever the superclass returns.
		Dialog dialog = super.onCreateDialog(id);
		
		if(id==ID_DELETE_DIALOG){
			final int size=mImages.size();
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);	
			builder.setTitle(getResources().getString(R.string.deleteTitle));
			builder.setMessage(getResources().getString(R.string.deleteMsg));
			builder.setPositiveButton(
			       getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton){
						  // On Yes every sprite leaves the scene, and mImages and bean are both
						  // emptied so they stay in step. The render thread walks the scene's
						  // children, so the sprites leave it on the update thread.
						  for(int i=size-1; i>=0; i--){
							  // Each Runnable holds its own final sprite, so the detach still
							  // works after mImages is cleared on the next lines.
							  final Sprite obj = mImages.get(i);
							  runOnUpdateThread(new Runnable(){
								  @Override
								  public void run() {
									  mScene.detachChild(obj);
								  }
							  });
						  }
						  mImages.clear();
						  bean.clear();
					  }
					}
			);
			// A null listener means No just dismisses the dialog.
			builder.setNegativeButton(
			       getResources().getString(R.string.no), null);

			dialog = builder.create();
		}
		
		return dialog;
		
	}
}
