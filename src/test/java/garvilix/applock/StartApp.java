package garvilix.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android does, from the manifest's launcher intent, and prints each screen it
 * opens: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int screens = 0; intent != null && screens < 10; screens++) {
			if (intent.getComponent() == null) {
				System.out.println("App Lock asks the system: " + intent.getAction());
			} else {
				String screen = intent.getComponent().getClassName();
				System.out.println("App Lock opens " + screen);
				Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup();
			}
			intent = shadowOf(app).getNextStartedActivity();
		}
	}
}
