/*
 * Static helpers: free space on the data partition, the seven-item option menu, the camera mode
 * stored in shared preferences, and a three-line frame drawn around an AndEngine sprite.
 * Implementing Macro lets the menu ids be used unqualified here and in subclasses.
 */
package jp.co.renrorel.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.view.Menu;

import java.io.File;

import jp.co.renrorel.osamu.camera01.R;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.sprite.Sprite;

public class Utility implements Macro{



	/**
	 * Multiplies block size by available blocks for the data directory, or returns -1 when that
	 * path is null; each factor is cast to long first so the product is computed in 64 bits.
	 */
	public static long getInternalMemoryAvailableSize() {
		File path = Environment.getDataDirectory();
		long availableSize = -1;
		if (path != null) {
			StatFs stat = new StatFs(path.getPath());
			availableSize = (long) stat.getBlockSize()
					* (long) stat.getAvailableBlocks();
		}
		return availableSize;
	}



	/**
	 * Adds seven items to group 0, each with its id as its order, so they appear in id order;
	 * ID_MENU_ITEM and ID_MENU_OTHER both get the add icon.
	 */
	public static void makeOptionMenu(Context cont,Menu menu){
		Resources res=cont.getResources();
		menu.add(0,ID_MENU_ITEM,ID_MENU_ITEM,res.getString(R.string.menuitem))
		.setIcon(android.R.drawable.ic_menu_add);
		menu.add(0,ID_MENU_CAMERA,ID_MENU_CAMERA,res.getString(R.string.menucamera))
		.setIcon(android.R.drawable.ic_menu_camera);
		menu.add(0,ID_MENU_GALLERY,ID_MENU_GALLERY,res.getString(R.string.menugallery))
		.setIcon(android.R.drawable.ic_menu_gallery);
		menu.add(0,ID_MENU_HELP,ID_MENU_HELP,res.getString(R.string.menumanual))
		.setIcon(android.R.drawable.ic_menu_help);
		menu.add(0,ID_MENU_SAVE,ID_MENU_SAVE,res.getString(R.string.menusave))
		.setIcon(android.R.drawable.ic_menu_save);
		menu.add(0,ID_MENU_LINK,ID_MENU_LINK,res.getString(R.string.menuconnect))
		.setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(0,ID_MENU_OTHER,ID_MENU_OTHER,res.getString(R.string.menuother))
		.setIcon(android.R.drawable.ic_menu_add);
	}

	public static void cameraModeSelect(Context cont, int mode){
		// MODE goes into the "ARCamera" preferences, the same file GallerySurfaceView reads URI
		// from; commit writes before returning.
		SharedPreferences pref=cont.getSharedPreferences("ARCamera",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		editor.putInt("MODE",mode);
		editor.commit();
	}

	public static void imageFrame(Sprite sprite, float w, float h){
		// Three nested rectangles, one pixel apart, four edges each: black at inset 0, white at 1,
		// black at 2. For w=100 the top edges span x 0–100, 1–99 and 2–98.
		float[][] oLine={{0,0,w,0},{0,0,0,h},{w,0,w,h},{0,h,w,h}};
		float[][] mLine={{1,1,w-1,1},{1,1,1,h-1},{w-1,1,w-1,h-1},{1,h-1,w-1,h-1}};
		float[][] iLine={{2,2,w-2,2},{2,2,2,h-2},{w-2,2,w-2,h-2},{2,h-2,w-2,h-2}};

		for(int n=0;n<4;n++){
			final Line olLine=new Line(oLine[n][0],oLine[n][1],oLine[n][2],oLine[n][3],1f);
			olLine.setColor(0,0,0);
			sprite.attachChild(olLine);
			final Line olLine1=new Line(mLine[n][0],mLine[n][1],mLine[n][2],mLine[n][3],1f);
			olLine1.setColor(1,1,1);
			sprite.attachChild(olLine1);
			final Line olLine2=new Line(iLine[n][0],iLine[n][1],iLine[n][2],iLine[n][3],1f);
			olLine2.setColor(0,0,0);
			sprite.attachChild(olLine2);
		}
	}

}
