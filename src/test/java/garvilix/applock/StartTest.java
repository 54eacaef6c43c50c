/*
 * Covers the launch path. SplashScreen is started with the manifest's launch intent. It sends the
 * user to PIN setup when no PIN is stored, or to the PIN login once one is. The usage-access
 * prompt on the setup screen is checked with the usage-stats app op set to ignored.
 */
package garvilix.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import garvilix.applock.screens.FirstScreen_SetPin;
import garvilix.applock.screens.LoginScreenPin;

public class StartTest extends AppTest {

	private void launch() {
		// Uses the same intent the launcher would send, so SplashScreen sees a real launch.
		start(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@Test
	public void firstStartSetsPinThenAsksForRecoveryAddress() {
		launch();
		FirstScreen_SetPin setPin = start(FirstScreen_SetPin.class, opened(FirstScreen_SetPin.class));
		setPin(setPin, "123");
		// A three-digit PIN is not stored; the four-digit one that follows is.
		assertEquals("", prefs.getString("default", ""));
		setPin(setPin, "1234");
		assertEquals("1234", prefs.getString("default", ""));
		// sKey 0 tells SetRecoveryPin it is reached from first-time setup.
		assertEquals(0, opened(SetRecoveryPin.class).getIntExtra("sKey", -1));
		assertTrue(setPin.isFinishing());
	}

	@Test
	public void usageAccessOkOpensSecuritySettingsWhereNoUsageScreen() {
		// MODE_IGNORED for usage stats makes the setup screen show the usage-access dialog when it
		// starts.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
				app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
		FirstScreen_SetPin setPin = start(FirstScreen_SetPin.class, new Intent());
		// Clears whatever was started during creation, so only the launch caused by the dialog
		// button is read.
		shadowOf(app).clearNextStartedActivities();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent next = shadowOf(app).getNextStartedActivity();
		// The button opens the system security settings by action alone, with no component named.
		assertEquals(Settings.ACTION_SECURITY_SETTINGS, next.getAction());
		assertNull(next.getComponent());
		assertTrue(setPin.isFinishing());
	}

	@Test
	public void laterStartAsksForPinBeforeHome() {
		prefs.saveString("default", "4321");
		launch();
		Intent login = opened(LoginScreenPin.class);
		LoginScreenPin pin = start(LoginScreenPin.class, login);
		type(pin, "1111");
		// A wrong PIN opens nothing, and btn_clear empties the entry before the right PIN is
		// typed.
		assertNull(shadowOf(app).getNextStartedActivity());
		((Button) pin.findViewById(R.id.btn_clear)).performClick();
		type(pin, "4321");
		opened(Home.class);
		assertTrue(pin.isFinishing());
	}
}
