/*
 * Item picker: ten image buttons, where a tap records the button's index in the shared AppBean and
 * moves on to the camera or the gallery screen. Once the bean holds ITEM_CHOOSE_MAX items nothing
 * is added, and the extra "ITEMBOOL" tells the next screen that the limit was hit. The stored
 * "MODE" preference, first written by Title, picks which screen follows.
 */
package jp.co.renrorel.osamu.camera01;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import jp.co.renrorel.Utility.AppBean;
import jp.co.renrorel.Utility.Macro;
import jp.co.renrorel.Utility.Utility;

public class ItemChoose extends Activity implements View.OnClickListener,Macro{
	/**
	 * Array order decides the index each button gets, which ARGallery uses to pick the image and
	 * atlas size.
	 */
	static final int[] imgBtnId={
		R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5,
		R.id.item6,R.id.item7,R.id.item8,R.id.item9,R.id.item10
	};
	
	/**
	 * Upper bound on entries in the bean; a tap at or above it adds nothing.
	 */
	private static final int ITEM_CHOOSE_MAX=15;
	/**
	 * Read from the "camera" extra, staying 0 when there are no extras.
	 */
	int camera=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.item);
        
        //画像ボタンにリスナ登録
        for(int i=0; i<imgBtnId.length; i++){
	        ImageButton imgBtn = (ImageButton)findViewById(imgBtnId[i]);
	        // The view id is replaced by the array index so onClick reads the index straight from
	        // getId; after this, findViewById with the R.id.item values no longer finds these
	        // buttons.
	        imgBtn.setId(i);
        	imgBtn.setOnClickListener(this);
        }
        
        final Bundle extras = getIntent().getExtras();
        if(extras!=null){
        	camera = extras.getInt("camera");
        }
        
        AdView adView = new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout Ad = (LinearLayout)findViewById(R.id.AdView);
		Ad.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}
	
	// 選択されたアイテムのIdを登録する
	public void onClick(View v) {
		final int id = v.getId();
		boolean itemFlag = false;
		
		// 画像選択モード
		SharedPreferences pref = getSharedPreferences("ARCamera",MODE_PRIVATE);
		// アイテム数確認
		AppBean bean = (AppBean)getApplication();
		// With 15 entries the tap adds nothing and ITEMBOOL is true; with 14 the index is added
		// and ITEMBOOL is false.
		if(bean.getSize() >= ITEM_CHOOSE_MAX){
			itemFlag = true;
		}else{
			bean.setId(id);
		}
		
		final Intent intent;
		// MODE 0 or missing opens ARCamera; any other value opens ARGallery.
		if(pref.getInt("MODE", 0)==0){
			intent = new Intent(getApplication(),ARCamera.class);
		}else{
			intent = new Intent(getApplication(),ARGallery.class);
		}
	
		// カメラまたはギャラリーへ移行
		intent.putExtra("ITEMBOOL", itemFlag);
		startActivity(intent);
		// Finishing means Back from the next screen skips the picker.
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Utility.makeOptionMenu(getApplication(),menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// None of these items finish the picker, so it stays on the back stack.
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
			startActivity(i2);
			break;
		case ID_MENU_HELP:// 説明
			Intent i3 = new Intent(getApplication(),Help.class);
			startActivity(i3);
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
