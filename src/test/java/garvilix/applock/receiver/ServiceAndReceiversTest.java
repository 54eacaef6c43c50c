/*
 * Tests the background service that watches the foreground app, and the receivers around it. front
 * fakes the app in front through both ActivityManager's process list and a daily UsageStats entry.
 * runService creates MyService and keeps its controller so that stop can destroy it. The service's
 * launches arrive asynchronously, so next polls for up to two seconds. Lock state lives in prefs:
 * the package name key marks a locked app, its "fake" suffix a fake lock, and lock_type picks the
 * lock screen.
 */
package garvilix.applock.receiver;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.*;

import garvilix.applock.*;
import garvilix.applock.database.DataBase;
import garvilix.applock.screens.*;
import garvilix.applock.utils.ManageSpaceActivity;

public class ServiceAndReceiversTest extends AppTest {
	private final List<ServiceController<MyService>> services = new ArrayList<>();

	@After
	public void stop() throws Exception {
		// Each service is destroyed so it stops watching before the next run. The short sleep lets
		// any pending launch land, and that launch is then cleared.
		for (ServiceController<MyService> s : services) s.destroy();
		services.clear();
		Thread.sleep(50);
		shadowOf(app).clearNextStartedActivities();
	}

	private void front(String pkg, long when) {
		ActivityManager am = app.getSystemService(ActivityManager.class);
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
		p.processName = pkg;
		shadowOf(am).setProcesses(List.of(p));
		// Long.MAX_VALUE as the last timestamp keeps the entry inside any queried time range, and
		// when sets the last-used time.
		shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
				UsageStatsBuilder.newBuilder().setPackageName(pkg).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(when).build());
	}

	private void runService() {
		services.add(Robolectric.buildService(MyService.class).create());
	}

	private Intent next() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Intent n = shadowOf(app).getNextStartedActivity();
			// Only intents that name a component are returned; others are passed over while
			// polling continues.
			if (n != null && n.getComponent() != null) return n;
			Thread.sleep(10);
		}
		return null;
	}

	private void lockedWith(Class<?> screen) throws InterruptedException {
		Intent n = next();
		assertNotNull("nothing opened", n);
		assertEquals(screen.getName(), n.getComponent().getClassName());
		assertEquals("com.a", n.getStringExtra("packageName"));
	}

	@Test
	public void serviceLocksFrontAppWithItsLockTypeOrFake() throws Exception {
		prefs.saveBoolean("com.a", true);
		front("com.a", 1);
		Class<?>[] screens = {LockPinScreen.class, LockPatternScreen.class, LockSignScreen.class};
		for (int type = 0; type < 3; type++) {
			// lock_type 0, 1 and 2 map to the pin, pattern and sign screens, matching the order of
			// the screens array.
			prefs.saveInt("lock_type", type);
			runService();
			lockedWith(screens[type]);
			stop();
		}
		Thread.sleep(50);
		// Once the last service is stopped, nothing further is opened.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Setting the fake flag as well sends the app to FakeLock, although lock_type still holds
		// 2.
		prefs.saveBoolean("com.afake", true);
		runService();
		lockedWith(FakeLock.class);
	}

	@Test
	public void serviceStaysQuietAfterUnlockUntilScreenOffOrHomeScreen() throws Exception {
		prefs.saveBoolean("com.a", true);
		front("com.a", 1);
		// With serviceFlag false before start, the service does not lock com.a.
		Home.serviceFlag = false;
		runService();
		Thread.sleep(100);
		assertNull(shadowOf(app).getNextStartedActivity());
		// A screen-off broadcast makes the service lock the app again.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(0);
		lockedWith(LockPinScreen.class);
		stop();
		Home.serviceFlag = false;
		// With the launcher in front, the service sets serviceFlag back to true.
		front(LAUNCHER, 2);
		runService();
		for (int i = 0; i < 200 && !Home.serviceFlag; i++) Thread.sleep(10);
		assertTrue(Home.serviceFlag);
	}

	@Test
	public void rightPinRecordsHistoryAndForgotOpensRecovery() {
		prefs.saveString("default", "1234");
		LockPinScreen pin = start(LockPinScreen.class, new Intent().putExtra("packageName", "com.a").putExtra("key1", 0));
		pin.findViewById(R.id.btn_forget).performClick();
		// The forget button opens the recovery mail screen.
		opened(SentRecoveryPin.class);
		type(pin, "1234");
		// The right PIN records a history entry for the locked package.
		assertEquals("com.a", new DataBase(app).fetchAllHistoryList().get(0).getPackName());
		assertTrue(pin.isFinishing());
	}

	@Test
	public void fakeLockNamesAppAndGoesHome() {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.a";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = "com.a";
		p.applicationInfo.nonLocalizedLabel = "Alpha";
		shadowOf(app.getPackageManager()).installPackage(p);
		start(FakeLock.class, new Intent().putExtra("packageName", "com.a"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog names the app by its label, Alpha.
		assertEquals("Unfortunately, Alpha has stopped.", shadowOf(d).getMessage().toString());
		d.getButton(BUTTON_POSITIVE).performClick();
		idle(0);
		Intent home = shadowOf(app).getNextStartedActivity();
		// OK starts the home screen through ACTION_MAIN with CATEGORY_HOME.
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	private void answer(Intent offer, int button) {
		start(PackageAdded.class, offer);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(0);
	}

	@Test
	public void newPackageIsOfferedForLockingOnceAPinIsSetAndRemovedOneIsUnlocked() {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.x"));
		new PackageAddedReciver().onReceive(app, added);
		// No PIN is stored yet, so the new package gets no offer.
		assertNull(shadowOf(app).getNextStartedActivity());
		prefs.saveString("default", "1234");
		new PackageAddedReciver().onReceive(app, added);
		Intent offer = opened(PackageAdded.class);
		// The positive button locks com.x, and the negative button unlocks it again.
		answer(offer, BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("com.x", false));
		answer(offer, BUTTON_NEGATIVE);
		assertFalse(prefs.getBoolean("com.x", true));
		prefs.saveBoolean("com.x", true);
		new PackageRemovedReciver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.x"))
				.putExtra(Intent.EXTRA_REPLACING, true));
		// With EXTRA_REPLACING set, the removal is an update and the lock stays. Without it, the
		// lock flag is cleared.
		assertTrue(prefs.getBoolean("com.x", false));
		new PackageRemovedReciver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.x")));
		assertFalse(prefs.getBoolean("com.x", false));
	}

	@Test
	public void manageSpaceClosesAndUsageAccessToasts() {
		// ManageSpaceActivity closes as soon as it starts.
		assertTrue(start(ManageSpaceActivity.class, new Intent()).isFinishing());
		new UsageAccessReciever().onReceive(app, new Intent());
		assertEquals("Intent Detected.", ShadowToast.getTextOfLatestToast());
	}
}
