/*
 * Polls for the foreground app and, when that app's package is marked locked in preferences, opens
 * a PIN, pattern, sign or fake lock screen over it. onCreate registers the screen receiver, loads
 * the shared static prefs and starts a Timer that calls lockapp every 10 ms. lockapp calls isLock,
 * which fills the packageName and className fields that startapp and fake then pass to the lock
 * screen as extras. The static counter and countTimer hold a lockout count that other code starts
 * through startCountTimer. onDestroy stops the poll, unregisters the receiver and opens
 * SplashScreen.
 */
package garvilix.applock.receiver;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import garvilix.applock.FakeLock;
import garvilix.applock.Home;
import garvilix.applock.SplashScreen;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.screens.LockPatternScreen;
import garvilix.applock.screens.LockPinScreen;
import garvilix.applock.screens.LockSignScreen;

public class MyService extends Service {

	private Intent intent;
	private ScreenOnOffReciver screenOnOff;

	private final IBinder mBinder = new LocalBinder();
	protected ActivityManager am;

	/**
	 * Static and set in onCreate; lockapp and isLock read it from the timer thread, so they rely
	 * on onCreate having run first.
	 */
	private static MyPreferences prefs;

	/**
	 * Written by isLock on every poll and read right after by startapp or fake; className stays
	 * null above KitKat.
	 */
	private String packageName, className;
	public static CountDownTimer countTimer;
	public static int counter;
	private Timer timer = new Timer();
	/**
	 * Poll period in milliseconds for lockapp; DELAY_INTERVAL of 0 starts the first poll at once.
	 */
	private static final long UPDATE_INTERVAL = 10;
    private static final long DELAY_INTERVAL = 0;

	/**
	 * Starts the lockout after a wrong try saved start_time: counter counts up once a second for
	 * start_time x 10 seconds, then goes back to 0.
	 */
	public static void startCountTimer(long startTime) {
		// Cancelling any earlier timer keeps a second call from running two timers that both raise
		// counter; e.g. startTime 3 gives a 30000 ms run with a tick every 1000 ms, so counter
		// climbs to about 30 before onFinish clears it.
		if (countTimer != null) {
			countTimer.cancel();
		}
		counter = 0;
		countTimer = new CountDownTimer(startTime * 10 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				counter++;
			}

			@Override
			public void onFinish() {
				counter = 0;
			}
		};
		countTimer.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		screenOnOff = new ScreenOnOffReciver();
		IntentFilter screenStateFilter = new IntentFilter();
		screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registered here and unregistered in onDestroy; the two must stay paired, since
		// unregisterReceiver throws for a receiver that was never registered.
		registerReceiver(screenOnOff, screenStateFilter);
		prefs = new MyPreferences(getApplicationContext());

		try {
			// Fixed-rate scheduling runs lockapp on the Timer's own thread every UPDATE_INTERVAL
			// ms, so the foreground app is checked roughly 100 times a second.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					lockapp();
				}
			}, DELAY_INTERVAL, UPDATE_INTERVAL);
		} catch (Exception e) {
		}
	}

	private void lockapp() {

		// isLock must run first: it sets packageName, which every branch below reads.
		boolean isLock = isLock();
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		// Resolving the HOME intent gives the default launcher, used below to spot a return to the
		// home screen.
		ActivityInfo ai = getApplicationContext().getPackageManager()
				.resolveActivity(i, 0).activityInfo;
		// A lock screen opens only while Home.serviceFlag is true. Otherwise the package counts as
		// home when its last dot segment is "launcher", e.g. "com.android.launcher"; a name with
		// no dot is compared whole.
		if (isLock && Home.serviceFlag) {
			// A per-app key of the package name plus "fake" picks the fake screen over the chosen
			// lock type.
			if (prefs.getBoolean(packageName + "fake", false)) {
				fake();
			} else if (prefs.getInt("lock_type", 0) == 0) {
				this.intent = new Intent(this, LockPinScreen.class);
				startapp();

			} else if (prefs.getInt("lock_type", 0) == 1) {
				this.intent = new Intent(this, LockPatternScreen.class);
				startapp();
			} else if (prefs.getInt("lock_type", 0) == 2) {
				this.intent = new Intent(this, LockSignScreen.class);
				startapp();
			}

		} else if (packageName.equals("com.sec.android.app.twlauncher")
				|| packageName.substring(
						packageName.lastIndexOf(".") + 1,
						packageName.length()).equals("launcher")
				|| packageName.equalsIgnoreCase(ai.packageName)
				|| packageName.equalsIgnoreCase("com.android.systemui")) {
			// Back on the home screen or system UI: re-arm locking
			Home.serviceFlag = true;
		}

	}

	/**
	 * The extras tell the lock screen which app it covers; NEW_TASK is required to start an
	 * activity from a service.
	 */
	private void startapp() {
		intent.putExtra("packageName", packageName);
		intent.putExtra("className", className);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * onBind hands out the single mBinder; a client in this package casts it to LocalBinder and
	 * calls getService to reach this instance.
	 */
	public class LocalBinder extends Binder {
		MyService getService() {
			// Return this service instance so clients can call public methods
			return MyService.this;
		}
	}

	private boolean isLock() {
		am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        // SDK_INT above KITKAT means API 20 and up; there the first running process name is only a
        // first guess, replaced on API 21 and up by usage stats.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            packageName = tasks.get(0).processName;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usm = (UsageStatsManager) this.getSystemService(USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                // Covers the last 1,000,000 ms, about 16.7 minutes; an empty result, as happens
                // without usage access, leaves the process-name guess in place.
                List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
                if (appList != null && appList.size() > 0) {
                    // Keyed by last-used time, so lastKey is the most recent app; two entries with
                    // the same time keep only the later one in the list.
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : appList) {
                        mySortedMap.put(usageStats.getLastTimeUsed(),
                                usageStats);
                    }
                    if (mySortedMap != null && !mySortedMap.isEmpty()) {
                        // Most recently used app is the foreground one
                        packageName = mySortedMap.get(
                                mySortedMap.lastKey()).getPackageName();
                    }
                }
            }
        } else {
            // Up to API 19, getRunningTasks(1) reports the top activity of any app directly.
            try {
                packageName = am.getRunningTasks(1).get(0).topActivity
                        .getPackageName();
            } catch (Exception | Error e) {
                packageName = am.getRunningTasks(1).get(0).topActivity
                        .getPackageName();
            }
        }
        System.out.println("may pack " + packageName);
		// From API 20 on, running tasks list only this app's own, so no class name is known.
		className = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? null : am.getRunningTasks(1).get(0).topActivity.getClassName();
		// The locked flag is stored under the bare package name; packages never saved read as
		// false and are not locked.
		return prefs.getBoolean(packageName, false);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the timer first ends the polling before the receiver is removed.
		timer.cancel();
		unregisterReceiver(screenOnOff);
		Intent intent = new Intent(this, SplashScreen.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void fake() {
		// Sends the user home first so the locked app leaves the screen, then opens FakeLock with
		// the same extras startapp sends.
		try {
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.getApplication().startActivity(homeIntent);
		} catch (Exception e) {
		}
		Intent intent = new Intent(this, FakeLock.class);
		intent.putExtra("packageName", packageName);
		intent.putExtra("className", className);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

    /**
     * Reports whether this app holds the usage-stats app op: below API 21 it returns false, and
     * only MODE_ALLOWED counts, so a MODE_DEFAULT result also returns false.
     */
    private boolean myAppAcess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        } else {
            try {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getApplicationContext().getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) getApplicationContext().getSystemService(APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
                return (mode == AppOpsManager.MODE_ALLOWED);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
