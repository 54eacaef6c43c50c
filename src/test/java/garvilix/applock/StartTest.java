package garvilix.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;

import garvilix.applock.screens.FirstScreen_SetPin;
import garvilix.applock.screens.LoginScreenPin;

public class StartTest extends AppTest {

	private Intent launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(SplashScreen.class, intent);
		return intent;
	}

	@Test
	public void firstStartSetsPinThenAsksForRecoveryAddress() {
		launch();
		FirstScreen_SetPin setPin = start(FirstScreen_SetPin.class, opened(FirstScreen_SetPin.class));
		Button ok = setPin.findViewById(R.id.btn_forget);
		type(setPin, "123");
		ok.performClick();
		type(setPin, "1234");
		ok.performClick();
		type(setPin, "1234");
		ok.performClick();
		assertEquals("1234", prefs.getString("default", ""));
		assertEquals(0, opened(SetRecoveryPin.class).getIntExtra("sKey", -1));
		assertTrue(setPin.isFinishing());
	}

	@Test
	public void shortPinIsRefused() {
		FirstScreen_SetPin setPin = start(FirstScreen_SetPin.class, new Intent());
		Button ok = setPin.findViewById(R.id.btn_forget);
		type(setPin, "123");
		ok.performClick();
		type(setPin, "123");
		ok.performClick();
		assertEquals("", prefs.getString("default", ""));
		assertFalse(setPin.isFinishing());
	}

	@Test
	public void laterStartAsksForPinBeforeHome() {
		prefs.saveString("default", "4321");
		launch();
		Intent login = opened(LoginScreenPin.class);
		LoginScreenPin pin = start(LoginScreenPin.class, login);
		type(pin, "1111");
		assertTrue(shadowOf(app).getNextStartedActivity() == null);
		((Button) pin.findViewById(R.id.btn_clear)).performClick();
		type(pin, "4321");
		opened(Home.class);
		assertTrue(pin.isFinishing());
	}
}
