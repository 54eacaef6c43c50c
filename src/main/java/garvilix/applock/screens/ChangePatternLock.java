package garvilix.applock.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import garvilix.applock.R;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.utils.LockPatternUtils;
import garvilix.applock.utils.LockPatternView;

/**
 * Two-step pattern setup: draw a new pattern, then draw it again to confirm.
 */
public class ChangePatternLock extends Activity implements LockPatternView.OnPatternListener {

	private TextView tv;
	private LockPatternView patternView;
	private MyPreferences prefs;

	/** The first drawing, waiting for confirmation; null while a new pattern is expected. */
	private List<LockPatternView.Cell> firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Theme.setKeyBoardTheme(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login_screen_pattern);
		prefs = new MyPreferences(this);
		Theme.setTheme(findViewById(R.id.patternLoginLayout), prefs, this);

		// The "use PIN instead" button belongs to the login screen only.
		findViewById(R.id.pattern_pin_btn).setVisibility(View.GONE);

		tv = findViewById(R.id.alp_lpa_text_info);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setText(R.string.unlock_pattern);
		patternView = findViewById(R.id.alp_lpa_lockPattern);
		patternView.setOnPatternListener(this);
	}

	@Override
	public void onPatternStart() {
		patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
	}

	@Override
	public void onPatternCleared() {
		patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if (pattern.size() < 4) {
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			tv.setText(R.string.connect_4dots);
		} else if (firstPattern == null) {
			firstPattern = pattern;
			patternView.clearPattern();
			tv.setText("Draw pattern again to confirm");
		} else if (firstPattern.equals(pattern)) {
			// Lock type 1 is set only when no pattern existed before, so an existing choice is
			// kept when the pattern is merely changed.
			if (prefs.getString("unlock_pattern", "").length() == 0) {
				prefs.saveInt("lock_type", 1);
			}
			prefs.saveString("unlock_pattern", LockPatternUtils.patternToSha1(pattern));
			Toast.makeText(getApplicationContext(), "save", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Mismatch: forget the first drawing and start over.
			firstPattern = null;
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			tv.setText(R.string.alp_msg_try_again);
		}
	}
}
