/*
 * Runs a two-pass keypad for choosing a new PIN. Digit keys append to pin, which is mirrored into
 * a disabled text field. The submit key first takes 4 to 15 digits as the candidate in password
 * and switches confirming on. The next submit compares the retyped digits with the candidate, then
 * either stores the PIN and finishes or clears the field for another try.
 */
package garvilix.applock.screens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import garvilix.applock.R;
import garvilix.applock.prefs.MyPreferences;

public class ChangePin extends Activity implements View.OnClickListener {

	/**
	 * Ten digit keys, then clear and submit; btn is sized from this array and onCreate wires every
	 * id to onClick.
	 */
	private int[] ids = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn_clear, R.id.btn_forget };

	private Button[] btn = new Button[ids.length];
	private EditText editpassword;
	private MyPreferences prefs;
	private TextView title;
	/**
	 * Holds the first-pass candidate until the retyped PIN is compared against it.
	 */
	private String password = "";
	/**
	 * Digits typed so far in the current pass; cleared by reset after every submit.
	 */
	private String pin = "";
	private int key;
	private boolean confirming = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.first_screen_set_password);
		prefs = new MyPreferences(this);

		title = findViewById(R.id.title);
		editpassword = findViewById(R.id.first_ed);
		// Disabled so text only changes through setpin and reset, never through a system keyboard.
		editpassword.setEnabled(false);
		try {
			// When the intent carries no extras, getExtras returns null and the exception is
			// swallowed, leaving key at 0.
			key = getIntent().getExtras().getInt("key");
		} catch (Exception e) {

		}

		for (int i = 0; i < ids.length; i++) {
			btn[i] = findViewById(ids[i]);
			btn[i].setOnClickListener(this);
			btn[i].setTextColor(Color.WHITE);
			btn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size));
		}
		title.setText("New  PIN");
		title.setTextColor(Color.WHITE);
		title.setTextAppearance(ChangePin.this, android.R.style.TextAppearance_Medium);
	}

	/**
	 * Chooses the overload by platform level: the Context form below M, the resource-only form
	 * from M on. It acts on title, so it needs onCreate to have run.
	 */
	public void setTextAppearance(Context context, int resId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			title.setTextAppearance(context, resId);
		} else {
			title.setTextAppearance(resId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn0:
			setpin(0);
			break;
		case R.id.btn1:
			setpin(1);
			break;
		case R.id.btn2:
			setpin(2);
			break;
		case R.id.btn3:
			setpin(3);
			break;
		case R.id.btn4:
			setpin(4);
			break;
		case R.id.btn5:
			setpin(5);
			break;
		case R.id.btn6:
			setpin(6);
			break;
		case R.id.btn7:
			setpin(7);
			break;
		case R.id.btn8:
			setpin(8);
			break;
		case R.id.btn9:
			setpin(9);
			break;

		case R.id.btn_clear:

			reset();

			break;
		case R.id.btn_forget:
			// btn_forget acts as the submit key; confirming is false while the new PIN is entered
			// and true while it is retyped.
			if (confirming) {

				// Input is digits only, so ignoring case amounts to an exact match, e.g. "1234"
				// against "1234".
				if (password.equalsIgnoreCase(editpassword.getText().toString())) {
					// Overwrites the value under "default". finish only requests closing, so reset
					// and the toast below still run.
					prefs.saveString("default", password);
					finish();
					reset();
					Toast.makeText(getApplicationContext(), " Change Successfully", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), " Mis-Match", Toast.LENGTH_SHORT).show();
					// confirming stays true, so the next attempt is checked against the same
					// candidate.
					reset();
				}
			} else {
				// First pass: accept 4 to 15 digits as the candidate PIN, then switch to verify
				// mode.
				if (editpassword.getText().length() >= 4 && editpassword.getText().length() <= 15) {
					password = editpassword.getText().toString();
					title.setText("Verify PIN");
					confirming = true;
					reset();
				} else {
					Toast.makeText(getApplicationContext(), " PIN lenght must be between 4 to 15.", Toast.LENGTH_SHORT).show();
					reset();
				}
			}

			break;
		}

	}

	private void setpin(int i) {

		// Appends the digit as text, e.g. "12" plus 3 gives "123"; length is only checked on
		// submit.
		pin = pin + i;
		editpassword.setText(pin);
		editpassword.setSelection(editpassword.getText().toString().length());
	}

	/**
	 * Clears typed digits only; password and confirming keep their values.
	 */
	private void reset() {
		pin = "";
		editpassword.setText("");
	}

	@Override
	protected void onResume() {



		super.onResume();




	}

}
