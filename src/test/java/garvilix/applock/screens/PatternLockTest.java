/*
 * Tests the pattern lock by sending touch strokes to the LockPatternView. draw maps cell indices 0
 * to 8, row by row, onto the centres of a 3x3 grid and sends down, move and up events. Setting a
 * pattern, logging in, compare mode and the app lock screen are then checked against the stored
 * SHA-1 patterns, lock_type and login_count.
 */
package garvilix.applock.screens;

import static android.view.MotionEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import garvilix.applock.AppTest;
import garvilix.applock.Home;
import garvilix.applock.R;
import garvilix.applock.database.DataBase;
import garvilix.applock.database.HistoryData;
import garvilix.applock.utils.LockPatternUtils;
import garvilix.applock.utils.LockPatternView.Cell;

public class PatternLockTest extends AppTest {

	private void draw(Activity a, int... cells) {
		View v = a.findViewById(R.id.alp_lpa_lockPattern);
		// Loops cells.length + 1 times: DOWN on the first cell, MOVE on each cell after it, then
		// UP on the last cell again, whose index is clamped.
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			MotionEvent e = MotionEvent.obtain(0, i, i == 0 ? ACTION_DOWN : i == cells.length ? ACTION_UP : ACTION_MOVE,
					v.getWidth() / 3f * (c % 3 + .5f), v.getHeight() / 3f * (c / 3 + .5f), 0);
			v.dispatchTouchEvent(e);
		}
	}

	private String info(Activity a) {
		return ((TextView) a.findViewById(R.id.alp_lpa_text_info)).getText().toString();
	}

	@Test
	public void setPatternThenLogInWithIt() {
		ChangePatternLock set = start(ChangePatternLock.class, new Intent().putExtra("changePattern", true));
		draw(set, 0, 1, 2);
		// Three dots are too few; at least four must be connected.
		assertEquals(app.getString(R.string.connect_4dots), info(set));
		draw(set, 0, 1, 2, 5);
		draw(set, 0, 1, 2, 4);
		// The confirmation 0,1,2,4 differs from the first pattern 0,1,2,5, so nothing is saved.
		// The two strokes of 0,1,2,4 that follow set the pattern and lock_type 1.
		assertEquals(app.getString(R.string.alp_msg_try_again), info(set));
		assertEquals("", prefs.getString("unlock_pattern", ""));
		draw(set, 0, 1, 2, 4);
		draw(set, 0, 1, 2, 4);
		assertFalse(prefs.getString("unlock_pattern", "").isEmpty());
		assertEquals(1, prefs.getInt("lock_type", 0));
		assertTrue(set.isFinishing());

		LoginScreenPattern login = start(LoginScreenPattern.class, new Intent().putExtra("value", 0));
		draw(login, 0, 1, 2, 5);
		assertNull(shadowOf(app).getNextStartedActivity());
		// A wrong pattern raises login_count by one.
		assertEquals(1, prefs.getInt("login_count", 0));
		draw(login, 0, 1, 2, 1, 4); // a dot entered again counts once
		opened(Home.class);
	}

	@Test
	public void compareModeChecksTheDrawnPattern() {
		app.getSharedPreferences("LoginScreenPattern", 0).edit().putString(LoginScreenPattern._PaternSha1,
				LockPatternUtils.patternToSha1(asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2)))).commit();
		LoginScreenPattern login = start(LoginScreenPattern.class,
				new Intent().putExtra(LoginScreenPattern._Mode, LoginScreenPattern.LPMode.ComparePattern));
		draw(login, 0, 1, 2, 4);
		assertEquals(app.getString(R.string.alp_msg_try_again), info(login));
		draw(login, 0, 1, 2, 5);
		// In compare mode a match returns RESULT_OK instead of opening Home.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void rightPatternUnlocksAppWrongOneCounts() {
		prefs.saveString("unlock_pattern", LockPatternUtils.patternToSha1(
				asList(Cell.of(0, 0), Cell.of(1, 1), Cell.of(2, 2), Cell.of(2, 1))));
		String pkg = app.getPackageName();
		LockPatternScreen lock = start(LockPatternScreen.class, new Intent().putExtra("packageName", pkg));
		draw(lock, 0, 4, 8, 6);
		assertFalse(lock.isFinishing());
		assertEquals(1, prefs.getInt("login_count", 0));
		// After a wrong pattern serviceFlag is true. The right pattern sets it false, closes the
		// screen, resets login_count and records the package in history.
		assertTrue(Home.serviceFlag);
		draw(lock, 0, 4, 8, 7);
		assertTrue(lock.isFinishing());
		assertFalse(Home.serviceFlag);
		assertEquals(0, prefs.getInt("login_count", 0));
		List<HistoryData> history = new DataBase(app).fetchAllHistoryList();
		assertEquals(1, history.size());
		assertEquals(pkg, history.get(0).getPackName());
	}
}
