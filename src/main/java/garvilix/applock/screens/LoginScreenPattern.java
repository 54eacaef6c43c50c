/*
 * Presents a lock-pattern pad and checks what the user draws, in one of two modes taken from an
 * intent extra. In CreatePattern, the default, a pattern of at least four cells is hashed and
 * compared with the "unlock_pattern" value in MyPreferences. A match clears the failure count and
 * opens the screen chosen by the value extra; a miss increments login_count and, from the fifth
 * miss, starts a lockout. In ComparePattern the hash is checked against one in this activity's own
 * SharedPreferences, and the outcome is set as the activity result. PatternViewListener routes pad
 * events to these handlers, and init rebuilds the views while keeping the prompt and the drawn
 * pattern.
 */
package garvilix.applock.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import garvilix.applock.Home;
import garvilix.applock.R;
import garvilix.applock.SetRecoveryPin;
import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.receiver.MyService;
import garvilix.applock.utils.LockPatternUtils;
import garvilix.applock.utils.LockPatternView;

public class LoginScreenPattern extends Activity {

    public static final String _ClassName = LoginScreenPattern.class.getName();
    /**
     * Intent extra key for the LPMode this screen runs in; read in onCreate.
     */
    public static final String _Mode = LPMode.class.getName();
    /**
     * Key of the stored pattern hash in the SharedPreferences file opened in onCreate, read by
     * doComparePattern.
     */
    public static final String _PaternSha1 = _ClassName + ".pattern_sha1";
    public static final String _PaternSha2 = _ClassName + ".pattern_sha2";
    public static final String _MaxRetry = _ClassName + ".max_retry";
    public static final String _Theme = _ClassName + ".theme";
    private TextView mintv, spacetv, sectv;
    private LinearLayout timeLayout;
    private CountDownTimer timer;
    /**
     * Set to each pattern handled by doComparePattern; doCreatePattern checks a pattern only while
     * this is still null.
     */
    private List<LockPatternView.Cell> mLastPattern;
    private TextView mTxtInfo;
    private LockPatternView mLockPatternView;
    private LPMode mMode;
    private SharedPreferences mPrefs;
    /**
     * Failed compares allowed before doComparePattern reports RESULT_CANCELED instead of prompting
     * again.
     */
    private int mMaxRetry = 5;
    private MyPreferences pref;
    private final LockPatternView.OnPatternListener mPatternViewListener = new PatternViewListener();
    /**
     * Counts failed compares in this activity instance only; unlike login_count it is not stored.
     */
    private int mRetryCount = 0;
    /**
     * From the value extra. On a correct create-mode pattern, 1 opens PIN change, 2 pattern
     * change, 3 signature change, 4 recovery PIN setup and anything else Home. goPIN forwards it
     * as key1, and LoginScreenPin uses the same numbering for 0 to 4.
     */
    private int value;
    private int count;
    private long remTime;

    public enum LPMode {
        CreatePattern, ComparePattern
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mPrefs = getSharedPreferences(LoginScreenPattern.class.getSimpleName(),
                MODE_PRIVATE);
        // An absent extra casts to null, so CreatePattern is the fallback.
        mMode = (LPMode) getIntent().getSerializableExtra(_Mode);
        if (mMode == null) {
            mMode = LPMode.CreatePattern;
        }
        // getExtras() returns null when the intent carries no extras, so callers must pass at
        // least one; a missing value key gives 0, which leads to Home.
        value = getIntent().getExtras().getInt("value", 0);
        pref = new MyPreferences(this);
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(_ClassName, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        init();
    }

    /**
     * Inflates and wires the layout. The prompt text, display mode and drawn pattern of the
     * previous views are captured first and restored afterwards; on the first call from onCreate
     * there are no previous views, so the mode's default prompt is shown.
     */
    private void init() {
        // Requests a window feature, so it has to come before setContentView; on repeat calls any
        // failure is swallowed inside Theme.
        Theme.setKeyBoardTheme(this);
        CharSequence info = null;
        if (mTxtInfo != null) {
            info = mTxtInfo.getText();
        }
        LockPatternView.DisplayMode lastDisplayMode = null;
        if (mLockPatternView != null) {
            lastDisplayMode = mLockPatternView.getDisplayMode();
        }
        List<LockPatternView.Cell> lastPattern = null;
        if (mLockPatternView != null) {
            lastPattern = mLockPatternView.getPattern();
        }
        setContentView(R.layout.login_screen_pattern);
        Theme.setTheme(
                findViewById(R.id.patternLoginLayout), pref, this);
        mTxtInfo = findViewById(R.id.alp_lpa_text_info);
        mTxtInfo.setTextColor(getResources().getColor(R.color.white));
        mLockPatternView = findViewById(R.id.alp_lpa_lockPattern);

        timeLayout = findViewById(R.id.timeLayoutp);
        mintv = findViewById(R.id.minp);
        spacetv = findViewById(R.id.timeSpacep);
        sectv = findViewById(R.id.secp);

        Typeface MyTypeface = Typeface.createFromAsset(getAssets(), "digital-7.ttf");
        mintv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.time_size));
        mintv.setTypeface(MyTypeface);
        spacetv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.time_size));
        spacetv.setTypeface(MyTypeface);
        sectv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.time_size));
        sectv.setTypeface(MyTypeface);
        mLockPatternView.setOnPatternListener(mPatternViewListener);
        if (lastPattern != null && lastDisplayMode != null) {
            mLockPatternView.setPattern(lastDisplayMode, lastPattern);
        }
        switch (mMode) {
            case CreatePattern:
                if (info == null) {
                    mTxtInfo.setText(R.string.unlock_pattern);
                } else {
                    mTxtInfo.setText(info);
                }
                break;
            case ComparePattern:
                if (info == null) {
                    mTxtInfo.setText(R.string.to_unlock);
                } else {
                    mTxtInfo.setText(info);
                }
                break;
            default:
                break;
        }
        // Leaving without a successful compare therefore reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
    }

    /**
     * Compares the string from LockPatternUtils.patternToSha1 with the stored value. With nothing
     * stored, savedSha1 is null and equals is false, so every attempt fails. With mMaxRetry 5,
     * misses one to four mark the pad Wrong and ask again, and the fifth sets RESULT_CANCELED
     * without touching the display. Neither branch finishes the activity.
     */
    private void doComparePattern(List<LockPatternView.Cell> pattern) {
        mLastPattern = pattern;
        if (pattern != null) {
            String drawnSha1 = LockPatternUtils.patternToSha1(pattern);
            String savedSha1 = mPrefs.getString(_PaternSha1, null);
            if (drawnSha1.equals(savedSha1)) {
                setResult(RESULT_OK);
            } else {
                mRetryCount += 1;
                if (mRetryCount >= mMaxRetry) {
                    setResult(RESULT_CANCELED);
                } else {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mTxtInfo.setText(R.string.alp_msg_try_again);
                }
            }
        }
    }

    private void doCreatePattern(List<LockPatternView.Cell> pattern) {
        // Too-short patterns are rejected without counting as a failure.
        if (pattern.size() < 4) {
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            mTxtInfo.setText(R.string.connect_4dots);
        } else {
            if (mLastPattern == null) {
                String savedPattern = pref.getString("unlock_pattern", "");
                String drawnPattern = LockPatternUtils.patternToSha1(pattern);
                if (savedPattern.equals(drawnPattern)) {
                    // A correct pattern clears the stored failure count before navigating.
                    pref.saveInt("login_count", 0);
                    if (value == 1) {
                        startActivity(new Intent(this, ChangePin.class));
                    } else if (value == 2) {
                        startActivity(new Intent(this,
                                ChangePatternLock.class));
                    } else if (value == 3) {
                        startActivity(new Intent(this, ChangeSign.class));
                    } else if (value == 4) {
                        Intent i = new Intent(this, SetRecoveryPin.class);
                        i.putExtra("sKey", 1);
                        startActivity(i);
                    } else {
                        startActivity(new Intent(this, Home.class));
                    }
                    // Runs in every success branch, so this screen is not kept behind the
                    // destination.
                    finish();
                } else {
                    // The count is kept in MyPreferences, so it persists across visits and is
                    // shared with LoginScreenSign, which uses the same login_count key.
                    count = pref.getInt("login_count", 0);
                    count++;
                    pref.saveInt("login_count", count);
                    // From the fifth consecutive miss, a lockout length of count - 2 is stored and
                    // passed to the service countdown: the fifth miss gives 3 and the sixth gives
                    // 4. LoginScreenSign multiplies the stored value by ten to get seconds, so 3
                    // means 30 seconds.
                    if (count >= 5) {
                        pref.savelong("start_time", count - 2);
                        MyService.startCountTimer(count - 2);
                    }
                    mTxtInfo.setText(R.string.alp_msg_try_again);
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    Theme.wrongSound(LoginScreenPattern.this, "Mis-Match Pattern");
                }
            }
        }
    }

    /**
     * Receives drawing events from mLockPatternView and forwards finished patterns to the handler
     * for the current mode.
     */
    class PatternViewListener implements LockPatternView.OnPatternListener {

        @Override
        public void onPatternStart() {
            // Clears the Wrong marking from the previous attempt as soon as a new drawing starts.
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            if (mMode == LPMode.CreatePattern) {
                mTxtInfo.setText(R.string.alp_msg_release_finger_when_done);
            }
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            switch (mMode) {
                case CreatePattern:
                    doCreatePattern(pattern);
                    break;
                case ComparePattern:
                    doComparePattern(pattern);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternCleared() {
            // After a clear, the pad returns to Correct and the mode's default prompt replaces any
            // error text.
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            switch (mMode) {
                case CreatePattern:
                    mTxtInfo.setText(R.string.unlock_pattern);
                    break;
                case ComparePattern:
                    mTxtInfo.setText(R.string.to_unlock);
                    break;
                default:
                    break;
            }
        }
    }

    public void goPIN(View v) {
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
}
