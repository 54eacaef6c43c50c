/*
 * Tests signature locking through GestureOverlayView strokes. draw sends a down event, ten
 * interpolated moves per segment and an up event, then runs a second of looper time. ZIGZAG and
 * LOOP differ enough that one is rejected for the other. saveSignature records ZIGZAG, shows a
 * mismatch for LOOP on the confirm pad and saves once ZIGZAG is repeated; the lock and login
 * screens then accept only that shape.
 */
package garvilix.applock.screens;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import garvilix.applock.AppTest;
import garvilix.applock.Home;
import garvilix.applock.R;
import garvilix.applock.database.DataBase;
import garvilix.applock.receiver.MyService;

import java.io.File;

public class SignatureTest extends AppTest {
	/**
	 * Each array holds x,y pairs: ZIGZAG alternates between y 100 and 140, and LOOP traces a
	 * closed rectangle.
	 */
	static final float[] ZIGZAG = {20, 100, 80, 140, 140, 100, 200, 140, 260, 100};
	static final float[] LOOP = {100, 50, 200, 50, 200, 150, 100, 150, 100, 60};

	private void draw(Activity screen, int pad, float... p) {
		GestureOverlayView v = screen.findViewById(pad);
		long t = 0;
		v.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		// Each segment is split into 10 steps. From (20,100) to (80,140), the first move lands at
		// (26,104).
		for (int i = 2; i < p.length; i += 2)
			for (int s = 1; s <= 10; s++)
				v.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, MotionEvent.ACTION_MOVE,
						p[i - 2] + (p[i] - p[i - 2]) * s / 10, p[i - 1] + (p[i + 1] - p[i - 1]) * s / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1], 0));
		// Runs a second of looper time so that work the overlay posts after the stroke is done
		// before the checks.
		idle(1000);
	}

	private void saveSignature() {
		ChangeSign change = start(ChangeSign.class, new Intent());
		Button btn = change.findViewById(R.id.gesture_btn);
		draw(change, R.id.gestures, ZIGZAG);
		btn.performClick();
		draw(change, R.id.gestures1, LOOP);
		assertEquals("Mis-Match Sign", ShadowToast.getTextOfLatestToast());
		// After a mismatch the save button is disabled until a matching sign is drawn.
		assertFalse(btn.isEnabled());
		draw(change, R.id.gestures1, ZIGZAG);
		btn.performClick();
		assertTrue(change.isFinishing());
	}

	private Activity lockScreen() {
		return start(LockSignScreen.class, new Intent().putExtra("packageName", "com.example.mail"));
	}

	@Test
	public void drawnSignatureUnlocksAppAndLogin() {
		saveSignature();
		assertTrue(prefs.getBoolean("unlock_sign", false));
		// The sign is not kept in a gesturesConf file in external storage.
		assertFalse(new File(app.getExternalFilesDir(null), "gesturesConf").exists());
		assertEquals(2, prefs.getInt("lock_type", 0));
		Activity lock = lockScreen();
		draw(lock, R.id.gestures, LOOP);
		assertEquals("Wrong Sign", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());
		draw(lock, R.id.gestures, ZIGZAG);
		assertTrue(lock.isFinishing());
		assertEquals("com.example.mail", new DataBase(app).fetchAllHistoryList().get(0).getPackName());
		Activity login = start(LoginScreenSign.class, new Intent().putExtra("value", 0));
		draw(login, R.id.gestures, ZIGZAG);
		opened(Home.class);
	}

	@Test
	public void withoutSavedSignatureLockAndLoginTurnToPin() {
		lockScreen();
		// With no saved sign, the lock screen passes the same package on to the PIN lock.
		assertEquals("com.example.mail", opened(LockPinScreen.class).getStringExtra("packageName"));
		start(LoginScreenSign.class, new Intent().putExtra("value", 3));
		// The login value 3 is passed on as key1 to the PIN login.
		assertEquals(3, opened(LoginScreenPin.class).getIntExtra("key1", 0));
	}

	@Test
	public void fiveWrongSignaturesLockThePadForAWhile() {
		saveSignature();
		Activity lock = lockScreen();
		for (int i = 0; i < 5; i++)
			draw(lock, R.id.gestures, LOOP);
		// Five wrong signs set start_time to 3 and MyService.counter to 1. A new lock screen then
		// hides the pad and shows the timer. After 31 s of looper time the pad returns and the
		// counter is 0.
		assertEquals(3, prefs.getlong("start_time", 0));
		assertEquals(1, MyService.counter);
		Activity again = lockScreen();
		assertEquals(View.INVISIBLE, again.findViewById(R.id.gestures).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.timeLayoutc).getVisibility());
		idle(31000);
		assertEquals(View.VISIBLE, again.findViewById(R.id.gestures).getVisibility());
		assertEquals(0, MyService.counter);
	}
}
