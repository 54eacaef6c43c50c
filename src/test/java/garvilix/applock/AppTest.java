package garvilix.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.receiver.MyService;

/** The host's part that every test shares: a phone with a launcher, and the app's preferences. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String LAUNCHER = "com.example.launcher";
	protected Application app;
	protected MyPreferences prefs;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		prefs = new MyPreferences(app);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = LAUNCHER;
		home.activityInfo.name = LAUNCHER + ".Launcher";
		home.activityInfo.applicationInfo = new ApplicationInfo();
		home.activityInfo.applicationInfo.packageName = LAUNCHER;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		Home.serviceFlag = true;
		MyService.counter = 0;
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
	}

	/** The next screen the app started, which must be the given one. */
	protected Intent opened(Class<?> screen) {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing opened, expected " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Presses the keypad button that shows each digit, wherever the keypad put it. */
	protected void type(Activity screen, String digits) {
		for (char digit : digits.toCharArray()) {
			for (int id : new int[] {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
					R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9}) {
				Button key = screen.findViewById(id);
				if (key.getText().toString().equals(String.valueOf(digit))) {
					key.performClick();
					break;
				}
			}
		}
	}

	protected void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
