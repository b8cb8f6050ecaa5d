/*
 * Help screen: shows the help layout with an ad banner and an options menu that opens the other
 * screens. Unlike ARGallery it never calls finish, so it stays on the back stack, and its help
 * item scrolls back to the top instead of starting a new Help.
 */
package jp.co.renrorel.osamu.camera01;

import android.app.Activity;
import android.content.Intent;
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

public class Help extends Activity implements Macro {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
       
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
			Utility.cameraModeSelect(this,0);
			Intent i1 = new Intent(getApplication(),ARCamera.class);
			startActivity(i1);
			break;
		case ID_MENU_GALLERY:// ギャラリー利用
			Intent i2 = new Intent(getApplication(),Branch.class);
			// Passes Help.class under the key "retuen" so Branch gets this class along with the
			// intent.
			i2.putExtra("retuen", Help.class);
			startActivity(i2);
			break;
		case ID_MENU_HELP:// 説明の最上段へ
			findViewById(R.id.scrollView1).scrollTo(0, 0);
			break;
		case ID_MENU_LINK:// 外部接続
			Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.http)));
			startActivity(intent);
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
