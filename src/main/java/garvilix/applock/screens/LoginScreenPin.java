/*
 * Shows a ten-digit keypad, optionally shuffled, with a banner ad, and accepts a PIN. Each key
 * press appends its digit to pin and writes it into a disabled EditText. The text watcher compares
 * the field after every change with the "default" preference. On a match it opens the screen
 * chosen by the key1 extra, or for type 9 records a history entry for the packageName extra, then
 * clears the input and finishes. Clear empties the input, and forget also opens the recovery
 * screen. No failures are counted: a wrong entry stays in the field until cleared.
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
import garvilix.applock.SetRecoveryPin;
import garvilix.applock.database.DataBase;
import garvilix.applock.prefs.MyPreferences;

public class LoginScreenPin extends Activity implements View.OnClickListener, TextWatcher {
    /**
     * Keypad button ids: ten digit slots labelled by onCreate, then clear and forget; only the
     * first ten entries of btn are filled.
     */
    private int ids[] = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3,
            R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8,
            R.id.btn9, R.id.btn_clear, R.id.btn_forget};
    private Button btn[] = new Button[12];
    private EditText editpassword;
    private Button clearbtn, reset;
    /**
     * Digits entered so far, mirrored into editpassword by setpin and cleared together with it by
     * reset.
     */
    private String pin = "";
    int count;
    private TextView title;
    private MyPreferences prefs;
    /**
     * From key1: 0 Home, 1 PIN change, 2 pattern change, 3 signature change, 4 recovery PIN setup,
     * 9 history entry; any other value only resets and finishes on a match.
     */
    private int loginType;
    /**
     * packageName is used only for type 9, as the app recorded in history.
     */
    private String packageName, className;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login);
        this.adView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        prefs = new MyPreferences(this);
        title = findViewById(R.id.title);
        editpassword = findViewById(R.id.login_ed);
        // getExtras() must be non-null, so callers have to pass at least one extra; a missing key1
        // reads as 0.
        loginType = getIntent().getExtras().getInt("key1");
        packageName = getIntent().getStringExtra("packageName");
        className = getIntent().getStringExtra("className");
        editpassword.addTextChangedListener(this);
        // Disabled so digits arrive only through the keypad; setText from code still fires the
        // watcher.
        editpassword.setEnabled(false);
        clearbtn = findViewById(R.id.btn_clear);
        clearbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size));
        reset = findViewById(R.id.btn_forget);
        clearbtn.setOnClickListener(this);
        reset.setOnClickListener(this);
        // Digits 0 to 9, shuffled when random_keyboard is on; slot i then shows myArray[i], so
        // with shuffling a button's label no longer matches its position in ids.
        List<Integer> myArray = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            myArray.add(i);
        }
        if (prefs.getBoolean("random_keyboard", false)) {
            Collections.shuffle(myArray);
        }
        for (int i = 0; i < myArray.size(); i++) {
            btn[i] = findViewById(ids[i]);
            btn[i].setText("" + String.valueOf(myArray.get(i)));
            btn[i].setOnClickListener(this);
            btn[i].setTextColor(Color.WHITE);
            btn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size));
        }
        clearbtn.setTextColor(Color.WHITE);
        clearbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size));
        reset.setTextColor(Color.WHITE);
        reset.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size));
        title.setText("Enter PIN");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_size));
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
                        // The digit is read from the label, since the keypad may be shuffled.
                        setpin(Integer.parseInt(btn[i].getText().toString()));
                        break;
                    }
                }
        }
    }

    private void setpin(int i) {
        // Appends the digit's text form, e.g. "12" plus 7 gives "127".
        pin += i;
        editpassword.setText(pin);
        editpassword.setSelection(editpassword.getText().toString().length());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked after every change, so a match triggers as soon as the last correct digit is
        // typed, with no submit button; with no stored PIN the fallback "abc" cannot be entered on
        // a digit keypad.
        if (prefs.getString("default", "abc").equalsIgnoreCase(
                editpassword.getText().toString().trim())) {
            if (loginType == 0) {
                startActivity(new Intent(this, Home.class));
            } else if (loginType == 1) {
                startActivity(new Intent(this, ChangePin.class));
            } else if (loginType == 4) {
                Intent a = new Intent(this, SetRecoveryPin.class);
                a.putExtra("sKey", 1);
                startActivity(a);
            } else if (loginType == 2) {
                Intent a = new Intent(this, ChangePatternLock.class);
                a.putExtra("changePattern", true);
                startActivity(a);
            } else if (loginType == 3) {
                startActivity(new Intent(this, ChangeSign.class));
            } else if (loginType == 9) {
                // Clears Home.serviceFlag and, when history_status is on (default true), stores
                // packageName with the current time; an exception is only printed, and the screen
                // still resets and finishes.
                try {
                    Home.serviceFlag = false;
                    if (prefs.getBoolean("history_status", true)) {
                        DataBase dataBase = new DataBase(getApplicationContext());
                        dataBase.createHistoryList(packageName, System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    System.out.println("error" + e);
                }
            }
            reset();
            finish();
        }
    }

    /**
     * Both must be cleared together: clearing only the field would let setpin bring the old digits
     * back with the next key.
     */
    private void reset() {
        pin = "";
        editpassword.setText("");
    }
}
