/*
 * Checks the app list screen. It installs three launcher apps, starts Home and polls until the
 * list adapter appears. It then checks the row order and how each row's lock and fake switches
 * write preferences and show or hide each other. Reusing one row view for later getView calls
 * shows that the fake switch's visibility is set again on every bind.
 */
package garvilix.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import garvilix.applock.receiver.MyService;
import garvilix.applock.utils.PInfo;

public class HomeTest extends AppTest {

	@Test
	public void listsLaunchableAppsAndSavesLockAndFakeSwitches() throws Exception {
		install("com.b", "beta", Intent.CATEGORY_LAUNCHER);
		// The LAUNCHER package also carries the launcher category, yet the expected list holds
		// only Alpha and beta, so the home launcher itself is left out.
		install(LAUNCHER, "Launcher", Intent.CATEGORY_LAUNCHER);
		install("com.a", "Alpha", Intent.CATEGORY_LAUNCHER);
		Home home = start(Home.class, new Intent());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ListView list = home.findViewById(R.id.applist);
		// The adapter is set some time after start, so the test sleeps and runs the looper for up
		// to 200 rounds of 10 ms before reading it.
		for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			idle(0);
		}
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) names.add(((PInfo) adapter.getItem(i)).getAppName());
		// beta was installed first, so this order shows the list is sorted by name, not by install
		// order.
		assertEquals("[Alpha, beta]", names.toString());
		idle(0);
		View row = list.getChildAt(0), other = list.getChildAt(1);
		row.findViewById(R.id.switchtoggle).performClick();
		// The lock flag is stored under the bare package name.
		assertTrue(prefs.getBoolean("com.a", false));
		assertEquals(View.GONE, row.findViewById(R.id.faketoggle).getVisibility());
		assertEquals(View.VISIBLE, other.findViewById(R.id.faketoggle).getVisibility());
		// Binding the clicked row to position 1 (beta, not locked) makes its fake switch visible
		// again.
		adapter.getView(1, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.faketoggle).getVisibility());
		adapter.getView(0, row, list);
		row.findViewById(R.id.faketoggle).performClick();
		// The fake flag uses the package name with "fake" appended as its key.
		assertTrue(prefs.getBoolean("com.afake", false));
		row.findViewById(R.id.switchtoggle).performClick();
		// Turning the lock off clears the fake flag along with it.
		assertFalse(prefs.getBoolean("com.a", true));
		assertFalse(prefs.getBoolean("com.afake", true));
	}
}
