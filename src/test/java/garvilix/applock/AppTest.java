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
		install(LAUNCHER, "Launcher", Intent.CATEGORY_HOME);
		Home.serviceFlag = true;
		MyService.counter = 0;
	}

	/** Installs an app whose main activity answers ACTION_MAIN in the given category. */
	protected void install(String pkg, String label, String category) {
		ResolveInfo r = new ResolveInfo();
		r.activityInfo = new ActivityInfo();
		r.activityInfo.packageName = pkg;
		r.activityInfo.name = pkg + ".Main";
		r.activityInfo.applicationInfo = new ApplicationInfo();
		r.activityInfo.applicationInfo.packageName = pkg;
		r.activityInfo.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(category), r);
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

	/** Types a new PIN on a PIN setup keypad, then again to confirm it, pressing OK each time. */
	protected void setPin(Activity screen, String pin) {
		for (int i = 0; i < 2; i++) {
			type(screen, pin);
			screen.findViewById(R.id.btn_forget).performClick();
		}
	}

	protected void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
