/*
 * Shows a stored photo behind the GL layer and composites GL output over it into a JPEG. The
 * constructor reads the photo path from the "ARCamera" preferences and allocates a screen-sized
 * save bitmap; surfaceChanged fits and centres the photo; a thread started in surfaceCreated
 * redraws it until surfaceDestroyed clears that thread. Composite draws photo and overlay into the
 * save bitmap, and saveSDCard writes the file and registers it with the media store.
 */
package jp.co.renrorel.gallery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.renrorel.osamu.camera01.R;

public class GallerySurfaceView extends SurfaceView implements SurfaceHolder.Callback , Runnable{

	/**
	 * Static, so one flag covers every instance; while it is true Composite returns null without
	 * saving.
	 */
	private static boolean onSaveExe=false;

	 private Context context;
	private SurfaceHolder holder;
	private volatile Thread thread;

	private Bitmap image= null;
	private Bitmap grbImage= null;
	private Bitmap saveImage= null;
	private Canvas saveCanvas= null;
	/**
	 * Display size, read once in the constructor; surfaceChanged and surfaceCreated use it rather
	 * than the sizes the surface reports.
	 */
	private float viewWidth;
	private float viewHeight;
	/**
	 * drawX and drawY are the left and top, drawW and drawH the right and bottom edges of the
	 * photo's destination rectangle, all set in surfaceChanged.
	 */
	private int drawX;
	private int drawY;
	private int drawW;
	private int drawH;

	public GallerySurfaceView(Context context ,Bundle extras) {
		super(context);
		this.context=context;

		Display display =
			      (((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());

		viewWidth=display.getWidth();
		viewHeight=display.getHeight();

		holder = getHolder();
		holder.addCallback(this);
		// The surface buffer is fixed to the display size, so drawing coordinates match viewWidth
		// and viewHeight.
		holder.setFixedSize(display.getWidth(), display.getHeight());

		SharedPreferences pref=context.getSharedPreferences("ARCamera",
				Context.MODE_PRIVATE);
		// When the stored path cannot be decoded, decodeFile returns null and image stays null;
		// drawing, fitting and compositing all check for that.
		String uri=pref.getString("URI", "NULL");
		File imagefile=new File(uri);
		image=BitmapFactory.decodeFile(imagefile.getPath());

		saveImage=Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
		saveCanvas=new Canvas(saveImage);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// An earlier surfaceDestroyed recycled the bitmaps, so they are made again.
		if(saveImage==null){
			image=BitmapFactory.decodeFile(context.getSharedPreferences("ARCamera",
					Context.MODE_PRIVATE).getString("URI", "NULL"));
			saveImage=Bitmap.createBitmap((int)viewWidth, (int)viewHeight, Bitmap.Config.ARGB_8888);
			saveCanvas=new Canvas(saveImage);
		}
		thread= new Thread(this);
		thread.start();
	}

	public void surfaceChanged( SurfaceHolder _holder, int _format, int _w, int _h) {
		// With no image there is nothing to fit.
		if(image==null){
			return;
		}
		float W = image.getWidth();
		float H = image.getHeight();
		float fact;

		// The smaller ratio wins so the whole photo fits: 2000x1000 on 800x480 compares 0.48 with
		// 0.4, so fact is 0.4 and the photo becomes 800x400.
		if( (viewHeight / H) < (viewWidth / W)){
			fact = viewHeight / H;
		}else{
			fact = viewWidth / W;
		}

		W= W*fact;
		H = H*fact;
		float workW = W;
		float workH = H;
		// Grows the area by whole multiples while the next step fits; because one side already
		// fills the view, the first test breaks. Centring 800x400 in 800x480 then gives left 0,
		// top 40, right 800, bottom 440.
		while(true){
			if( ( (H+workH)> viewHeight ) || ( (W+workW)>viewWidth ) ){
				break;
			}
			workW += W;
			workH += H;
		}
		float tmpX = viewWidth - workW;
		float tmpY = viewHeight - workH;
		drawX =  (int)tmpX/2;
		drawY =  (int)tmpY/2;
		drawW = drawX + (int)workW;
		drawH = drawY + (int)workH;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// A null thread ends the run loop; it is waited for, since it draws the image and the
		// surface until then. The bitmaps are recycled, and surfaceCreated makes them again.
		final Thread running = thread;
		thread = null;
		try {
			running.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if(image!=null){
			image.recycle();
			image=null;
		}
		if(saveImage!=null){
			saveImage.recycle();
			saveImage=null;
		}
		System.gc();
	}

	@Override
	public void run(){
		// Redraws with no delay between frames until surfaceDestroyed sets thread to null; the
		// field is volatile so this loop sees that write.
		while(thread != null){
			Canvas canvas = holder.lockCanvas();
			if(image !=null){
				canvas.drawBitmap( image,
						new Rect( 0,0, image.getWidth(), image.getHeight()),
						new Rect( drawX , drawY , drawW , drawH), null);
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Returns the file name alone, or null when a save is already running or saving failed. src is
	 * drawn at the origin and then recycled, so callers must not use it afterwards; saveImage must
	 * exist, so this is only valid between surfaceCreated and surfaceDestroyed.
	 */
	public synchronized String Composite(Bitmap src){
		String path=null;
		if(!onSaveExe){
			onSaveExe=true;
			grbImage=src;
			// The earlier save is cleared. The photo, when there is one, is drawn first and src on
			// top at the origin, so transparent pixels in src show the photo.
			saveImage.eraseColor(Color.TRANSPARENT);
			if(image!=null){
				saveCanvas.drawBitmap(image,
						new Rect( 0,0, image.getWidth(), image.getHeight()),
						new Rect( drawX , drawY , drawW , drawH), null);
			}
			saveCanvas.drawBitmap(grbImage, 0, 0, null);
			String name=createName(System.currentTimeMillis())+".jpg";
			if(!saveSDCard(saveImage, name)){
				name=null;
			}
			onSaveExe=false;
			grbImage.recycle();
			grbImage=null;
			path=name;
			System.gc();
		}
		return path;
	}

	/**
	 * Writes src as a quality-100 JPEG to the app_name folder on external storage, then adds a
	 * MediaStore row and asks the media scanner to index it. Returns true only when storage is
	 * mounted, the folder exists or is created, the file is new, and no IOException occurs.
	 */
	private boolean saveSDCard(Bitmap src,String name){
		FileOutputStream out=null;
		String path;
		String fileName;
		File outfile;
		File outDirectory;

		String extState = Environment.getExternalStorageState();
		//外部ストレージの状態をチェック
		if (!extState.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		//保存先ディレクトリ名の作成
		path = Environment.getExternalStorageDirectory().getPath();
		path=path+"/"+context.getString(R.string.app_name)+"/";
		//ファイル名を作成
		fileName=path+name;


		try {
			//保存先ディレクトリの取得
			outDirectory = new File(path);
			if(!outDirectory.exists())
			{
				if(!outDirectory.mkdir()){
					Log.d("TAG",outDirectory.toString()+" not create");
					return false;
				}
				Log.d("TAG",outDirectory.toString()+" create");
			}

			//出力先のファイル名を作成
			outfile = new File(path, name);
			if(outfile.createNewFile()){


				//ファイルを開く
				out = new FileOutputStream(outfile);

				//SDカードへ保存
				src.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}else{
				// A file of the same name, saved within the same second, is not overwritten.
				return false;
			}

			//クローズ
			if(out!=null){
				try{
					out.close();
				}catch (Throwable t){
					//ここでのエラーは無視
				}
			}

			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues(7);
			values.put(MediaStore.Images.Media.TITLE, name);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.Media.DATA, fileName);
			values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis()); // taken
			cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			String[] paths = new String[1];
			paths[0] = fileName;
			String[] mimeTypes = new String[1];
			mimeTypes[0] = "image/jpeg";

			// With a null callback the scan runs in the background and its outcome is not
			// reported.
			MediaScannerConnection.scanFile(context, paths, mimeTypes, null);

			return true;
		} catch (FileNotFoundException e) {
			Log.w("TAG",e);
		}catch (IOException e) {
			Log.w("TAG", e);
		//ファイルのクローズ
		} finally {
			if(out!=null){
				try{
					out.close();
				}catch (Throwable t){
					//ここでのエラーは無視
				}
			}

		}
		return false;
	}

	private static String createName(long dateTaken) {
	    // Formats the millisecond time in the default time zone as a 14-digit date-and-time
	    // string, one value per second.
	    return DateFormat.format("yyyyMMddkkmmss", dateTaken).toString();
	}
}
