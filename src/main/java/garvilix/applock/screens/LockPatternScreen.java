package garvilix.applock.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import garvilix.applock.Home;
import garvilix.applock.R;
import garvilix.applock.database.DataBase;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.receiver.MyService;
import garvilix.applock.utils.LockPatternUtils;
import garvilix.applock.utils.LockPatternView;

/**
 * Shown by MyService over a locked app when the lock type is pattern (1).
 */
public class LockPatternScreen extends Activity implements LockPatternView.OnPatternListener {
	private TextView hint;
	private LockPatternView patternView;
	private int count;
	private MyPreferences prefs;
	private String packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Theme.setKeyBoardTheme(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login_screen_pattern);
		packageName = getIntent().getStringExtra("packageName");
		prefs = new MyPreferences(LockPatternScreen.this);

		findViewById(R.id.pattern_pin_btn).setVisibility(View.GONE);

		hint = findViewById(R.id.alp_lpa_text_info);
		hint.setTextColor(getResources().getColor(R.color.white));
		hint.setText(R.string.to_unlock);
		patternView = findViewById(R.id.alp_lpa_lockPattern);

		Theme.setTheme(findViewById(R.id.patternLoginLayout), prefs, this);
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
		if (LockPatternUtils.patternToSha1(pattern).equals(
				prefs.getString("unlock_pattern", ""))) {
			prefs.saveInt("login_count", 0);
			try {
				Home.serviceFlag = false;
				if (prefs.getBoolean("history_status", true)) {
					DataBase db = new DataBase(getApplicationContext());
					db.createHistoryList(packageName,
							System.currentTimeMillis());
				}
			} catch (Exception e) {
				System.out.println("error" + e);
			}
			finish();

		} else {
			count = prefs.getInt("login_count", 0);
			count++;
			prefs.saveInt("login_count", count);
			if (count >= 5) {
				prefs.savelong("start_time", count - 2);
				MyService.startCountTimer(count - 2);
			}

			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			hint.setText(R.string.alp_msg_try_again);
			Theme.wrongSound(LockPatternScreen.this, "Wrong Pattern");
		}
	}

	@Override
	public void onBackPressed() {
		try {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(startMain);
		} catch (Exception e) {
		}

		this.finish();

	}
}
