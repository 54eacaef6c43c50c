/*
 * The launcher activity. With no PIN saved yet it opens the PIN setup; otherwise the login screen
 * of the chosen lock type, which leads to Home. It finishes at once.
 */
package garvilix.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.screens.FirstScreen_SetPin;
import garvilix.applock.screens.LoginScreenPattern;
import garvilix.applock.screens.LoginScreenPin;
import garvilix.applock.screens.LoginScreenSign;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyPreferences prefs = new MyPreferences(this);
        Intent intent;
        if (prefs.getString("default", "").equals("")) {
            intent = new Intent(this, FirstScreen_SetPin.class);
        } else if (prefs.getInt(KeyConstants.KEY_LOCK_TYPE, 0) == 1) {
            intent = new Intent(this, LoginScreenPattern.class).putExtra("value", 0);
        } else if (prefs.getInt(KeyConstants.KEY_LOCK_TYPE, 0) == 2) {
            intent = new Intent(this, LoginScreenSign.class).putExtra("value", 0);
        } else {
            intent = new Intent(this, LoginScreenPin.class).putExtra("key1", 0);
        }
        startActivity(intent);
        finish();
    }
}
