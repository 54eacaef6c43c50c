/*
 * Drives the Settings screen and the screens it leads to: recovery address, PIN change, lock type
 * and toggles, hiding the launcher icon, backgrounds and the exit screen. Guarded settings go
 * through login, which returns the intent that the login screen starts after the right PIN. That
 * intent is then used to start the target screen. Each action is proved by reading back what it
 * stored in prefs or in the package manager.
 */
package garvilix.applock;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import garvilix.applock.SplashExit.BackActvity;
import garvilix.applock.SplashExit.TokanData.Glob;
import garvilix.applock.database.DataBase;
import garvilix.applock.receiver.OutgoingReceiver;
import garvilix.applock.screens.ChangePin;
import garvilix.applock.screens.LockPinScreen;
import garvilix.applock.screens.LoginScreenPin;

public class SettingsTest extends AppTest {

	/** Opens Settings, presses a button and proves the PIN "1234" on the login screen it opens. */
	private Intent login(int button, int key1) {
		prefs.saveString("default", "1234");
		start(Settings.class, new Intent()).findViewById(button).performClick();
		Intent login = opened(LoginScreenPin.class);
		// key1 tells the login screen which setting to open after the PIN: 1 for change PIN, 3 for
		// sign lock and 4 for the recovery address.
		assertEquals(key1, login.getIntExtra("key1", -1));
		type(start(LoginScreenPin.class, login), "1234");
		return shadowOf(app).getNextStartedActivity();
	}

	private SetRecoveryPin save(SetRecoveryPin screen, String mail) {
		((EditText) screen.findViewById(R.id.recovery_address)).setText(mail);
		screen.findViewById(R.id.save_address).performClick();
		return screen;
	}

	@Test
	public void recoveryAddressIsSavedFromFirstRunAndFromSettings() {
		// sKey 0 marks the first-run path. The address "a@b" is rejected on this path, as the next
		// checks show.
		SetRecoveryPin first = save(start(SetRecoveryPin.class, new Intent().putExtra("sKey", 0)), "a@b");
		// After the rejected address nothing is stored, the screen stays open and no screen is
		// started.
		assertEquals("", prefs.getString(KeyConstants.KEY_RECOVERY_ADDRESS, ""));
		assertFalse(first.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		save(first, "me@mail.com");
		assertEquals("me@mail.com", prefs.getString(KeyConstants.KEY_RECOVERY_ADDRESS, ""));
		// On first run a valid address is saved, then Home opens and this screen closes.
		opened(Home.class);
		assertTrue(first.isFinishing());

		Intent set = login(R.id.recovery_email, 4);
		SetRecoveryPin later = start(SetRecoveryPin.class, set);
		// The intent returned for key1 4 names SetRecoveryPin.
		assertEquals(SetRecoveryPin.class.getName(), set.getComponent().getClassName());
		// The screen fills in the address already stored.
		assertEquals("me@mail.com", ((EditText) later.findViewById(R.id.recovery_address)).getText().toString());
		save(later, "new@mail.com");
		assertEquals("new@mail.com", prefs.getString(KeyConstants.KEY_RECOVERY_ADDRESS, ""));
		assertTrue(later.isFinishing());
		// From Settings, a save only closes the screen and opens nothing, unlike the first-run
		// path, which goes on to Home.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void changePinGoesThroughLoginAndReplacesPin() {
		Intent change = login(R.id.change_pin, 1);
		assertEquals(ChangePin.class.getName(), change.getComponent().getClassName());
		ChangePin screen = start(ChangePin.class, change);
		setPin(screen, "5678");
		assertEquals("5678", prefs.getString("default", ""));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void lockTypeAndTogglesAreSavedAndUsed() {
		prefs.saveString("default", "1234");
		Settings s = start(Settings.class, new Intent());
		s.findViewById(R.id.lock_sign).performClick();
		// Choosing the sign lock first asks for the PIN with key1 3. It does not write the lock
		// type yet, since reading it still gives the default -1.
		assertEquals(3, opened(LoginScreenPin.class).getIntExtra("key1", -1));
		assertEquals(-1, prefs.getInt(KeyConstants.KEY_LOCK_TYPE, -1));
		s.findViewById(R.id.random_keyboard).performClick();
		s.findViewById(R.id.save_history).performClick();
		// Each click flips one toggle: the random keyboard turns on and history saving turns off.
		assertTrue(prefs.getBoolean(KeyConstants.KEY_RANDOM_KEYBOARD, false));
		assertFalse(prefs.getBoolean(KeyConstants.KEY_HISTORY_STATUS, true));

		LoginScreenPin pin = start(LoginScreenPin.class, new Intent().putExtra("key1", 0));
		String keys = "";
		for (int id : new int[] {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
				R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9})
			keys += ((Button) pin.findViewById(id)).getText();
		// With the random keyboard on, the digit labels read in button order no longer give 0 to
		// 9.
		assertNotEquals("0123456789", keys);
		type(pin, "1234");
		opened(Home.class);

		LockPinScreen lock = start(LockPinScreen.class,
				new Intent().putExtra("key1", 0).putExtra("packageName", "com.other"));
		type(lock, "1234");
		assertTrue(lock.isFinishing());
		// With history saving off, unlocking com.other adds no history entry.
		assertTrue(new DataBase(app).fetchAllHistoryList().isEmpty());
	}

	@Test
	public void hiddenIconComesBackWhenCodeIsDialled() {
		ComponentName splash = new ComponentName(app, SplashScreen.class);
		Settings s = start(Settings.class, new Intent());
		s.findViewById(R.id.hide_icon).performClick();
		// With an empty dial code, no confirmation dialog opens, a toast asks for a code and
		// SplashScreen keeps its default enabled state.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("Please enter a dial code", ShadowToast.getTextOfLatestToast());
		assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager().getComponentEnabledSetting(splash));

		((EditText) s.findViewById(R.id.hide_code)).setText("1234");
		s.findViewById(R.id.hide_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesbtn).performClick();
		assertTrue(prefs.getBoolean(KeyConstants.KEY_HIDE_APP, false));
		assertEquals("1234", prefs.getString(KeyConstants.KEY_HIDE_PASSWORD, ""));
		// Confirming stores the hide flag and the code and disables the SplashScreen component,
		// which takes the launcher entry away.
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(splash));

		// Dialling the saved code as an outgoing call enables SplashScreen again.
		new OutgoingReceiver().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(Intent.EXTRA_PHONE_NUMBER, "1234"));
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(splash));
	}

	private View background(int themeType) {
		prefs.saveInt(KeyConstants.KEY_THEME_TYPE, themeType);
		History h = start(History.class, new Intent());
		// Only theme type 1 sets FLAG_SHOW_WALLPAPER on the window, so the system wallpaper shows
		// behind the screen.
		assertEquals(themeType == 1, (h.getWindow().getAttributes().flags & FLAG_SHOW_WALLPAPER) != 0);
		return h.findViewById(R.id.history_main);
	}

	@Test
	public void eachThemeTypeGivesItsBackgroundAndPickedImageIsUsed() throws Exception {
		// Drawables are compared by their constant state, because each getDrawable call returns a
		// new object.
		Object normal = app.getDrawable(R.mipmap.normalbg).getConstantState();
		assertEquals(normal, background(0).getBackground().getConstantState());
		background(1);

		Settings s = start(Settings.class, new Intent());
		// rgGallerychecker is true before a gallery pick and false once a picked image is saved.
		assertTrue(Settings.rgGallerychecker);
		File png = new File(app.getCacheDir(), "pick.png");
		// A real 4x4 PNG is written so that the picked URI points at an image that can be decoded.
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		s.findViewById(R.id.background).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.theme_gallery).performClick();
		Intent pick = shadowOf(s).getNextStartedActivity();
		// Feeding the pick result back stores theme type 2 and copies the image to a file named
		// background in the files directory.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals(2, prefs.getInt(KeyConstants.KEY_THEME_TYPE, -1));
		assertFalse(Settings.rgGallerychecker);
		assertTrue(new File(app.getFilesDir(), "background").exists());
		View main = background(2);
		// Type 2 shows the saved image instead of normalbg.
		assertNotEquals(normal, main.getBackground().getConstantState());
	}

	@Test
	public void exitScreenRatesAndExits() {
		BackActvity exit = start(BackActvity.class, new Intent());
		exit.findViewById(R.id.exit_rate).performClick();
		Intent rate = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rate opens Glob.app_link with ACTION_VIEW.
		assertEquals(Uri.parse(Glob.app_link), rate.getData());
		exit.findViewById(R.id.exit_exit).performClick();
		assertTrue(exit.isFinishing());
	}
}
