/*
 * Title screen: on creation it makes sure the "ARCamera" preferences hold a "MODE" value, writing
 * 0 when absent, which ItemChoose reads to send the user to the camera. It then shows an ad
 * banner. Its options menu starts the same screens as the others without finishing itself.
 */
package jp.co.renrorel.osamu.camera01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import jp.co.renrorel.Utility.Macro;
import jp.co.renrorel.Utility.Utility;

public class Title extends Activity implements Macro {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);
        // Preference
        final SharedPreferences pref = getSharedPreferences("ARCamera", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        
        // Writing only when the key is absent keeps a mode already chosen on earlier runs.
        if(pref.contains("MODE")==false){
        	editor.putInt("MODE", 0);
        }
        // commit writes synchronously and runs even when nothing was put.
        editor.commit();
                
        // The banner goes into the AdView container from the layout, then an ad request is loaded.
        AdView adView = new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout Ad = (LinearLayout)findViewById(R.id.AdView);
		Ad.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Utility.makeOptionMenu(getApplication(),menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ID_MENU_ITEM:// アイテム選択
			Intent i0 = new Intent(getApplication(),ItemChoose.class);
			startActivity(i0);
			break;
		case ID_MENU_CAMERA:// カメラ利用
			// cameraModeSelect is called with 0 before ARCamera starts, as in the other screens'
			// menus.
			Utility.cameraModeSelect(this,0);
			Intent i1 = new Intent(getApplication(),ARCamera.class);
			startActivity(i1);
			break;
		case ID_MENU_GALLERY:// ギャラリー利用
			Intent i2 = new Intent(getApplication(),Branch.class);
			startActivity(i2);
			break;
		case ID_MENU_HELP:// 説明
			Intent i3 = new Intent(getApplication(),Help.class);
			startActivity(i3);
			break;
		case ID_MENU_LINK:// 外部接続
			Intent link = new Intent (Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.http)));
			startActivity(link);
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
}
