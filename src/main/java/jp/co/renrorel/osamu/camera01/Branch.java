package jp.co.renrorel.osamu.camera01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import jp.co.renrorel.Utility.Utility;

/**
 * Asks the system for a photo and opens ARGallery on it. A cancelled pick goes back to the screen
 * given as "retuen", if any.
 */
public class Branch extends Activity {
	private static final int REQUEST_GALLERY = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ギャラリーから画像を選ぶ
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pick, REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null){
			// GallerySurfaceView decodes the file named by "URI".
			String path = null;
			Cursor c = getContentResolver().query(data.getData(),
					new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if(c != null){
				if(c.moveToFirst()){
					path = c.getString(0);
				}
				c.close();
			}
			SharedPreferences.Editor editor = getSharedPreferences("ARCamera", MODE_PRIVATE).edit();
			editor.putString("URI", path);
			editor.commit();
			Utility.cameraModeSelect(this, 1);
			startActivity(new Intent(getApplication(), ARGallery.class));
		}else{
			Class<?> back = (Class<?>)getIntent().getSerializableExtra("retuen");
			if(back != null){
				startActivity(new Intent(getApplication(), back));
			}
		}
		finish();
	}
}
