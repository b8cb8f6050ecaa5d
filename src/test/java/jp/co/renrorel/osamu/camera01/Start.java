package jp.co.renrorel.osamu.camera01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MenuItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The app's start, not a test (the test run leaves it out): opens the launcher screen in
 * Robolectric and prints it and its options menu. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		final List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
		final String name = launchers.get(0).activityInfo.name;
		main.setClassName(context, name);
		final Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
		System.out.println("Screen opened: " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
		final RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for(int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			System.out.println("  menu " + item.getItemId() + ": " + item.getTitle());
		}
	}
}
