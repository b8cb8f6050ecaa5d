/*
 * Checks the plain screens under Robolectric: Title, the options menu built by Utility,
 * ItemChoose, Help and Branch, plus the free internal memory figure. Tests read the ARCamera
 * preferences through pref and follow each navigation step through next.
 */
package jp.co.renrorel.osamu.camera01;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.ads.AdView;

import jp.co.renrorel.Utility.AppBean;
import jp.co.renrorel.Utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final AppBean bean = (AppBean) RuntimeEnvironment.getApplication();
	private final SharedPreferences pref = bean.getSharedPreferences("ARCamera", Context.MODE_PRIVATE);

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * The shadow hands the started intents out in order, so each call gives the following start
	 * and repeated clicks can be checked one by one.
	 */
	private static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void titleShowsTheBannerAndWritesModeZeroOnlyWhenAbsent() {
		final Title title = open(Title.class);
		assertTrue(((LinearLayout) title.findViewById(R.id.AdView)).getChildAt(0) instanceof AdView);
		assertEquals(0, pref.getInt("MODE", -1));
		pref.edit().putInt("MODE", 1).commit();
		open(Title.class);
		assertEquals(1, pref.getInt("MODE", -1));
	}

	@Test
	public void optionsMenuHasSevenItemsInIdOrder() {
		final Menu menu = new RoboMenu(bean);
		Utility.makeOptionMenu(bean, menu);
		final int[] titles = {R.string.menuitem, R.string.menucamera, R.string.menugallery, R.string.menumanual,
				R.string.menusave, R.string.menuconnect, R.string.menuother};
		// Item i has id i, the i-th title in the list and an icon.
		assertEquals(7, menu.size());
		for (int i = 0; i < 7; i++) {
			assertEquals(i, menu.getItem(i).getItemId());
			assertEquals(bean.getString(titles[i]), menu.getItem(i).getTitle());
			assertNotNull(menu.getItem(i).getIcon());
		}
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		final Title title = open(Title.class);
		final Class<?>[] screens = {ItemChoose.class, ARCamera.class, Branch.class, Help.class};
		pref.edit().putInt("MODE", 1).commit();
		for (int i = 0; i < screens.length; i++) {
			shadowOf(title).clickMenuItem(i);
			assertEquals(screens[i].getName(), next(title).getComponent().getClassName());
		}
		// MODE was set to 1 before the clicks and reads 0 after them. Items 5 and 6 start views of
		// the http and url strings.
		assertEquals(0, pref.getInt("MODE", -1));
		shadowOf(title).clickMenuItem(5);
		assertEquals(Uri.parse(bean.getString(R.string.http)), next(title).getData());
		shadowOf(title).clickMenuItem(6);
		assertEquals(Uri.parse(bean.getString(R.string.url)), next(title).getData());

		final ARGallery gallery = open(ARGallery.class);
		// In the gallery, item 6 leaves the screen open, while item 0 opens ItemChoose and
		// finishes the gallery.
		shadowOf(gallery).clickMenuItem(6);
		assertFalse(gallery.isFinishing());
		shadowOf(gallery).clickMenuItem(0);
		assertEquals(ItemChoose.class.getName(), next(gallery).getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void anItemButtonAddsItsIdAndOpensTheScreenOfTheMode() {
		ItemChoose choose = open(ItemChoose.class);
		// Button 2 becomes the first id and opens ARCamera while MODE is unset.
		choose.findViewById(2).performClick();
		assertEquals(2, bean.getId(0));
		assertEquals(ARCamera.class.getName(), next(choose).getComponent().getClassName());
		assertTrue(choose.isFinishing());

		// In mode 1 the next button adds the second id and opens ARGallery with ITEMBOOL false.
		Utility.cameraModeSelect(bean, 1);
		choose = open(ItemChoose.class);
		choose.findViewById(9).performClick();
		assertEquals(9, bean.getId(1));
		final Intent gallery = next(choose);
		assertEquals(ARGallery.class.getName(), gallery.getComponent().getClassName());
		assertFalse(gallery.getBooleanExtra("ITEMBOOL", true));

		// Fills the items up to 15. A further click keeps the count at 15 and sends ITEMBOOL true.
		while (bean.getSize() < 15) {
			bean.setId(0);
		}
		choose = open(ItemChoose.class);
		choose.findViewById(4).performClick();
		assertEquals(15, bean.getSize());
		assertTrue(next(choose).getBooleanExtra("ITEMBOOL", false));
	}

	@Test
	public void helpScrollsBackToTheTopAndHandsBranchItsWayBack() {
		final Help help = open(Help.class);
		final ScrollView scroll = help.findViewById(R.id.scrollView1);
		final View page = new View(help);
		// A 3000 px page gives the scroll view room to reach 1000. Idling lets it lay out first.
		page.setMinimumHeight(3000);
		scroll.addView(page);
		shadowOf(Looper.getMainLooper()).idle();
		scroll.scrollTo(0, 1000);
		assertEquals(1000, scroll.getScrollY());
		// Item 3 returns to the top, and item 2 hands Help.class to Branch as "retuen".
		shadowOf(help).clickMenuItem(3);
		assertEquals(0, scroll.getScrollY());

		shadowOf(help).clickMenuItem(2);
		assertEquals(Help.class, next(help).getSerializableExtra("retuen"));
	}

	@Test
	public void branchStoresThePickedPhotoOrGoesBackWhenCancelled() {
		final Intent fromHelp = new Intent(bean, Branch.class).putExtra("retuen", Help.class);
		Branch branch = Robolectric.buildActivity(Branch.class, fromHelp).setup().get();
		Intent pick = shadowOf(branch).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick returns to Help and finishes without writing URI or MODE.
		shadowOf(branch).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(Help.class.getName(), next(branch).getComponent().getClassName());
		assertTrue(branch.isFinishing());
		assertFalse(pref.contains("URI"));
		assertFalse(pref.contains("MODE"));

		final MediaStoreProvider store = MediaStoreProvider.register();
		final ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/photo.jpg");
		// The provider gives this row id 1, and Branch resolves the picked uri back to the stored
		// path.
		final Uri picked = bean.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		branch = open(Branch.class);
		pick = shadowOf(branch).getNextStartedActivityForResult().intent;
		shadowOf(branch).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("/sdcard/DCIM/photo.jpg", pref.getString("URI", null));
		assertEquals(1, pref.getInt("MODE", -1));
		assertEquals(ARGallery.class.getName(), next(branch).getComponent().getClassName());
		assertTrue(branch.isFinishing());
	}

	@Test
	public void freeInternalMemoryIsBlockSizeTimesAvailableBlocks() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1000000, 1000000);
		// The expected figure takes a block size of 4096 bytes times the 1000000 available blocks
		// registered.
		assertEquals(4096L * 1000000, Utility.getInternalMemoryAvailableSize());
	}
}
