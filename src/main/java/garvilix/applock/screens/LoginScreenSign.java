/*
 * Unlocks by a drawn signature: gestures drawn on the overlay are matched against a gesture
 * library loaded from the gesturesConf file in app storage. A top prediction scoring above 3.0
 * resets login_count and opens the screen chosen by the value extra. A miss increments the same
 * login_count preference the pattern screen uses and, from the fifth miss, stores a lockout length
 * and starts the service countdown. If MyService.counter is above zero at creation, the pad is
 * hidden and a countdown shows the remaining lockout. The button, and a library that fails to
 * load, hand over to the PIN screen.
 */
package garvilix.applock.screens;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import garvilix.applock.Home;
import garvilix.applock.R;
import garvilix.applock.SetRecoveryPin;
import garvilix.applock.display.ScreenDensity;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.receiver.MyService;

public class LoginScreenSign extends Activity implements
        GestureOverlayView.OnGesturePerformedListener, View.OnClickListener {
    private GestureLibrary mLibrary;
    private GestureOverlayView gesture;
    private TextView hint;
    /**
     * From the value extra; 0 to 4 choose the destination after a match, and it is forwarded to
     * the PIN screen as key1.
     */
    private int value;
    private int count;
    private LinearLayout timeLayout;
    private TextView mintv, spacetv, sectv;
    private MyPreferences prefs;
    /**
     * Created only by updateText; cancelled on back and on destroy so no ticks reach the views
     * afterwards.
     */
    private CountDownTimer timer;
    private long remTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Window features are requested before setContentView, as Android requires.
        Theme.setKeyBoardTheme(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gesture_screen);
        Theme.setTheme(findViewById(R.id.gesture_screen),
                new MyPreferences(this), this);
        gesture = findViewById(R.id.gestures);
        hint = findViewById(R.id.gesture_text);
        // Gestures are read from gesturesConf in the app's internal files directory; loading
        // happens further down.
        mLibrary = GestureLibraries.fromFile(new File(getFilesDir(), "gesturesConf"));
        // Same non-null extras requirement as the other login screens; a missing value gives 0,
        // which leads to Home.
        value = getIntent().getExtras().getInt("value", 0);
        Button btn = findViewById(R.id.gesture_btn);
        timeLayout = findViewById(R.id.timeLayoutc);
        mintv = findViewById(R.id.min_sign);
        spacetv = findViewById(R.id.timeSpace_sign);
        sectv = findViewById(R.id.sec_sign);
        prefs = new MyPreferences(this);
        Typeface MyTypeface = Typeface.createFromAsset(getAssets(), "digital-7.ttf");
        mintv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenDensity.getDensityText(40,
                this));
        mintv.setTypeface(MyTypeface);
        spacetv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenDensity.getDensityText(30,
                this));
        spacetv.setTypeface(MyTypeface);
        sectv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenDensity.getDensityText(40,
                this));
        sectv.setTypeface(MyTypeface);
        // Checked once at creation: the countdown appears only if a lockout is running when the
        // screen opens.
        if (MyService.counter > 0) {
            updateText();
        }
        btn.setText("Go to PIN Screen");
        btn.setOnClickListener(this);
        try {
            // If load reports failure, onClick hands over to the PIN screen at once; an exception
            // from load is ignored and the pad stays.
            if (!mLibrary.load()) {
                onClick(btn);
            }
        } catch (Exception e) {

        }
        gesture.addOnGesturePerformedListener(this);
    }

    // Hides the gesture pad and shows the remaining lockout time.
    private void updateText() {
        // start_time holds count - 2 from a failed attempt; multiplying by ten gives the lockout
        // in seconds, less MyService.counter. Example: the sixth miss stores 4, giving 40, and
        // with the counter at 15 the timer runs 25 seconds.
        long counttime = prefs.getlong("start_time", 0);
        counttime = 10 * counttime;
        long countdowntime = counttime - MyService.counter;
        remTime = countdowntime;
        gesture.setVisibility(View.INVISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        timer = new CountDownTimer(countdowntime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to whole seconds: 24987 ms left shows as 25, not 24.
                remTime = Math.round(millisUntilFinished / 1000.0);
                // Example: 125 seconds gives 2 minutes and 5 seconds, padded to 02 and 05.
                long seconds = remTime % 60;
                long minutes = remTime / 60;
                hint.setText(R.string.rem_time);
                if (minutes < 10) {
                    mintv.setText("0" + minutes);
                } else {
                    mintv.setText("" + minutes);
                }
                if (seconds < 10) {
                    sectv.setText("0" + seconds);
                } else {
                    sectv.setText("" + seconds);
                }
            }

            @Override
            public void onFinish() {
                mintv.setText("00");
                sectv.setText("00");
                gesture.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.INVISIBLE);
                hint.setText("Draw an unlock Signature");
            }
        };
        timer.start();
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
        Intent intent;
        if (predictions.size() > 0 && predictions.get(0).score > 3.0) {
            prefs.saveInt("login_count", 0);
            // Other values start nothing, but the screen still finishes.
            switch (value) {
                case 0:
                    startActivity(new Intent(this, Home.class));
                    break;
                case 1:
                    startActivity(new Intent(this, ChangePin.class));
                    break;
                case 2:
                    intent = new Intent(this, ChangePatternLock.class);
                    intent.putExtra("changePattern", true);
                    startActivity(intent);
                    break;
                case 3:
                    startActivity(new Intent(this, ChangeSign.class));
                    break;
                case 4:
                    intent = new Intent(this, SetRecoveryPin.class);
                    intent.putExtra("sKey", 1);
                    startActivity(intent);
            }
            finish();
        } else {
            count = prefs.getInt("login_count", 0);
            count++;
            prefs.saveInt("login_count", count);
            // Same lockout rule as the pattern screen. The pad is not hidden here; the countdown
            // appears only when this screen is next created with the counter running.
            if (count >= 5) {
                prefs.savelong("start_time", count - 2);
                MyService.startCountTimer(count - 2);
            }
            Theme.wrongSound(LoginScreenSign.this, "Mis-Match Sign");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intentpin = new Intent(this, LoginScreenPin.class);
        intentpin.putExtra("key1", value);
        startActivity(intentpin);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (timer != null) {
            timer.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
