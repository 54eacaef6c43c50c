/*
 * Settings screen: change PIN / pattern / signature / recovery e-mail (each after proving the
 * current lock), lock type, random keypad, save history, hide the app icon behind a dial code and
 * the background. rgGallerychecker is true while no gallery background image is saved.
 */
package garvilix.applock;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.screens.LoginScreenPattern;
import garvilix.applock.screens.LoginScreenPin;
import garvilix.applock.screens.LoginScreenSign;
import garvilix.applock.screens.Theme;
import garvilix.applock.utils.MyBackgroundDialog;
import garvilix.applock.utils.MyDialog;

public class Settings extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    public static boolean rgGallerychecker;
    private static final int PICK_FROM_FILE = 1;
    private final int[] lockIds = {R.id.lock_pin, R.id.lock_pattern, R.id.lock_sign};
    private MyPreferences prefs;
    private LinearLayout mainLayout;
    private RadioGroup lockType;
    private EditText hideCode;
    private Button background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = new MyPreferences(this);
        rgGallerychecker = !Theme.backgroundFile(this).exists();
        mainLayout = findViewById(R.id.settings_main);
        lockType = findViewById(R.id.lock_type);
        hideCode = findViewById(R.id.hide_code);
        background = findViewById(R.id.background);
        int[] buttons = {R.id.change_pin, R.id.change_pattern, R.id.change_sign, R.id.recovery_email,
                R.id.open_history, R.id.hide_icon, R.id.background};
        for (int id : buttons)
            findViewById(id).setOnClickListener(this);
        CheckBox random = findViewById(R.id.random_keyboard);
        random.setChecked(prefs.getBoolean(KeyConstants.KEY_RANDOM_KEYBOARD, false));
        random.setOnCheckedChangeListener(this);
        CheckBox history = findViewById(R.id.save_history);
        history.setChecked(prefs.getBoolean(KeyConstants.KEY_HISTORY_STATUS, true));
        history.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Theme.setTheme(mainLayout, prefs, this);
        // A setup screen may have changed the lock type, so the choice is shown again without
        // triggering the listener.
        lockType.setOnCheckedChangeListener(null);
        lockType.check(lockIds[prefs.getInt(KeyConstants.KEY_LOCK_TYPE, 0)]);
        lockType.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    /** Opens the login screen of the current lock, which then goes to change screen n (1-4). */
    private void openLogin(int n) {
        int type = prefs.getInt(KeyConstants.KEY_LOCK_TYPE, 0);
        Intent i = new Intent(this, type == 1 ? LoginScreenPattern.class
                : type == 2 ? LoginScreenSign.class : LoginScreenPin.class);
        i.putExtra(type == 0 ? "key1" : "value", n);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pin:
                openLogin(1);
                break;
            case R.id.change_pattern:
                openLogin(2);
                break;
            case R.id.change_sign:
                openLogin(3);
                break;
            case R.id.recovery_email:
                openLogin(4);
                break;
            case R.id.open_history:
                startActivity(new Intent(this, History.class));
                break;
            case R.id.background:
                new MyBackgroundDialog(this, prefs, PICK_FROM_FILE, background).show();
                break;
            case R.id.hide_icon: {
                final String code = hideCode.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(this, "Please enter a dial code", Toast.LENGTH_SHORT).show();
                    break;
                }
                new MyDialog(this, "Hide App Icon", "Dial " + code + " to show the icon again. Hide it now?",
                        R.mipmap.ic_launcher, "Yes", "No") {
                    @Override
                    public void onYes() {
                        prefs.saveString(KeyConstants.KEY_HIDE_PASSWORD, code);
                        prefs.saveBoolean(KeyConstants.KEY_HIDE_APP, true);
                        Settings.this.getPackageManager().setComponentEnabledSetting(
                                new ComponentName(Settings.this, SplashScreen.class),
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP);
                    }
                };
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int type = checkedId == R.id.lock_pattern ? 1 : checkedId == R.id.lock_sign ? 2 : 0;
        // A pattern or signature not set up yet is set up first; its setup screen saves the type.
        if (type == 1 && prefs.getString(KeyConstants.KEY_UNLOCK_PATTERN, "").isEmpty())
            openLogin(2);
        else if (type == 2 && !prefs.getBoolean(KeyConstants.KEY_UNLOCK_SIGN, false))
            openLogin(3);
        else
            prefs.saveInt(KeyConstants.KEY_LOCK_TYPE, type);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        prefs.saveBoolean(button.getId() == R.id.random_keyboard ? KeyConstants.KEY_RANDOM_KEYBOARD
                : KeyConstants.KEY_HISTORY_STATUS, isChecked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FROM_FILE || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(Theme.backgroundFile(this))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            prefs.saveInt(KeyConstants.KEY_THEME_TYPE, 2);
            rgGallerychecker = false;
        } catch (IOException e) {
            Toast.makeText(this, "Could not load the image", Toast.LENGTH_SHORT).show();
        }
    }
}
