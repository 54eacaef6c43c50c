/*
 * Shows a full-screen numeric keypad that keeps a launched app covered until the typed PIN matches
 * the one stored in preferences. Digit taps append to the in-memory pin string, which is copied
 * into a disabled EditText. The text watcher on that field checks the text after every change, and
 * on a match it clears Home.serviceFlag, optionally records the package in history and finishes.
 * Clear and forget both empty the buffer, and forget also opens the recovery screen. Back sends
 * the user to the home screen and leaves this activity in place.
 */
package garvilix.applock.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import garvilix.applock.Home;
import garvilix.applock.R;
import garvilix.applock.SentRecoveryPin;
import garvilix.applock.database.DataBase;
import garvilix.applock.prefs.MyPreferences;

public class LockPinScreen extends Activity implements View.OnClickListener,
		TextWatcher {
	private MyPreferences prefs;

	private EditText editpassword;
	private Button clearbtn, reset;
	private int key;
	private TextView title;
	private String packageName, className;
	/**
	 * The first ten ids are the digit buttons in positions 0 to 9; onCreate and onClick index btn
	 * in parallel with them. Clear and forget come last.
	 */
	private int[] ids = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3,
			R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9,
			R.id.btn_clear, R.id.btn_forget };
	private Button[] btn = new Button[12], button = new Button[ids.length];
	private String pin = "";
	private AdView adView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login);
		// Adding banner ads
		adView = new AdView(this, getString(R.string.banner),
				AdSize.BANNER_HEIGHT_90);
		LinearLayout adContainer = findViewById(R.id.banner_container);
		adContainer.addView(adView);
		adView.loadAd();

		prefs = new MyPreferences(this);

		title = findViewById(R.id.title);

		editpassword = findViewById(R.id.login_ed);
		key = this.getIntent().getExtras().getInt("key1");

		packageName = getIntent().getStringExtra("packageName");
		className = getIntent().getStringExtra("className");
		editpassword.addTextChangedListener(this);
		// Disabled so the PIN can only be entered through the keypad buttons, never the soft
		// keyboard.
		editpassword.setEnabled(false);

		clearbtn = findViewById(R.id.btn_clear);
		clearbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.font_size));
		reset = findViewById(R.id.btn_forget);
		clearbtn.setOnClickListener(this);
		reset.setOnClickListener(this);

		List<Integer> myArray = new ArrayList<Integer>();
		for (int i = 0; i < 10; i++) {
			myArray.add(i);
		}
		// With random_keyboard on, the labels are shuffled, so button i no longer shows digit i;
		// for example, if 7 lands at position 0, btn0 is labelled 7.
		if (prefs.getBoolean("random_keyboard", false))
			Collections.shuffle(myArray);

		for (int i = 0; i < myArray.size(); i++) {
			btn[i] = findViewById(ids[i]);
			btn[i].setText("" + String.valueOf(myArray.get(i)));
			btn[i].setOnClickListener(this);
			btn[i].setTextColor(android.graphics.Color.WHITE);
			btn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
					R.dimen.font_size));
		}
		clearbtn.setTextColor(android.graphics.Color.WHITE);
		clearbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.font_size));
		reset.setTextColor(android.graphics.Color.WHITE);
		reset.setTextColor(Color.parseColor("#FFFFFF"));
		reset.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.font_size));
		title.setText("Enter PIN");
		title.setTextColor(android.graphics.Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.title_size));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			reset();
			break;
		case R.id.btn_forget:
			reset();
			startActivity(new Intent(this, SentRecoveryPin.class));
			break;
		default:
			for (int i = 0; i < 10; i++) {
				if (v.getId() == ids[i]) {
					// Reads the button's label rather than using i, because the shuffle separates
					// the label from the position; tapping btn0 labelled 7 appends 7.
					setpin(Integer.parseInt(btn[i].getText().toString()));
					break;
				}
			}
			break;
		}
	}
	
	private void setpin(int digit) {
		pin = pin + digit;
		editpassword.setText(pin);
		// Moves the cursor to the end so the field shows the latest digit.
		editpassword.setSelection(editpassword.getText().toString().length());

	}

	@Override
	public void onBackPressed() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is needed because the home intent is started from the application context
		// rather than from this activity.
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplication().startActivity(startMain);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Releases the banner ad view created in onCreate.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable c) {

		// Runs on every change, including the empty text written by reset; the entry is trimmed
		// and compared case-insensitively with the "default" preference.
		if (prefs.getString("default", "abc").equalsIgnoreCase(
				editpassword.getText().toString().trim())) {

			try {
				// Home.serviceFlag is a static flag shared outside this class, cleared before the
				// screen closes.
				Home.serviceFlag = false;
				if (prefs.getBoolean("history_status", true)) {
					DataBase db = new DataBase(getApplicationContext());
					db.createHistoryList(packageName,
							System.currentTimeMillis());
				}
			} catch (Exception e) {
				// History errors are only printed, so finish still runs and the app is unlocked.
				System.out.println("error" + e);
			}
			finish();
		}

	}

	/**
	 * Setting empty text fires afterTextChanged once more with an empty string.
	 */
	private void reset() {
		pin = "";
		editpassword.setText("");
	}
}
