/*
 * Screen that saves the recovery e-mail address SentRecoveryPin mails the PIN to. The field starts
 * with the saved address; an address that is not an e-mail address is refused and nothing is
 * saved. Extra "sKey" 0 (first run) opens Home after saving; otherwise the screen just closes.
 */
package garvilix.applock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.screens.Theme;

public class SetRecoveryPin extends AppCompatActivity implements View.OnClickListener {

    private EditText address;
    private MyPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_recovery_pin);
        prefs = new MyPreferences(this);
        Theme.setTheme(findViewById(R.id.recovery_main), prefs, this);
        address = findViewById(R.id.recovery_address);
        address.setText(prefs.getString(KeyConstants.KEY_RECOVERY_ADDRESS, ""));
        findViewById(R.id.save_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mail = address.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            Toast.makeText(this, "Please enter a valid e-mail address", Toast.LENGTH_SHORT).show();
            return;
        }
        prefs.saveString(KeyConstants.KEY_RECOVERY_ADDRESS, mail);
        Toast.makeText(this, "Recovery e-mail saved", Toast.LENGTH_SHORT).show();
        if (getIntent().getIntExtra("sKey", 1) == 0)
            startActivity(new Intent(this, Home.class));
        finish();
    }
}
