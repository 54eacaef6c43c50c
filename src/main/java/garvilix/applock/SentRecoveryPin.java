/*
 * Screen that mails a recovery code to the saved recovery address. onCreate applies the theme,
 * sets up the action bar and fills the address from KEY_RECOVERY_ADDRESS. Pressing send shows a
 * loaded Facebook interstitial and reads the code stored under "default". When online, it sends
 * that code through Mail and SendMailAsync. In every case the code is then stored under
 * KEY_RESET_CODE. Every resume loads a fresh interstitial, so a click after the ad has loaded can
 * show it.
 */
package garvilix.applock;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import garvilix.applock.prefs.MyPreferences;
import garvilix.applock.screens.Theme;
import garvilix.applock.utils.InternetSetting;
import garvilix.applock.utils.Mail;
import garvilix.applock.utils.SendMailAsync;

public class SentRecoveryPin extends AppCompatActivity implements View.OnClickListener {

    private TextView address;
    private ActionBar actionbar;
    private Button send;
    private MyPreferences prefs;
    private InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_recovery_pin);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme is applied once here, so it is not refreshed on later resumes.
        Theme.setTheme(findViewById(R.id.send_main), new MyPreferences(this), this);

        prefs = new MyPreferences(this);
        actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setIcon(R.mipmap.ic_launcher);
        // The title is rendered white through an HTML font tag.
        actionbar.setTitle(Html.fromHtml("<font color='#ffffff'>Forget Pin </font>"));
        address = findViewById(R.id.address);
        // The field stays empty when no recovery address has been saved.
        address.setText("" + new MyPreferences(this).getString(KeyConstants.KEY_RECOVERY_ADDRESS, ""));
        send = findViewById(R.id.btnsendcode);
        send.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow behaves like the Back key.
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnsendcode:
                // The ad is shown first and does not block the send; if it is not loaded, the
                // click simply continues.
                showFBInterstitial();
                // The code is read from the key "default" and is empty when nothing is stored.
                String code = prefs.getString("default", "");
                if (new InternetSetting().isConnected(SentRecoveryPin.this)) {
                    // The address is trimmed, so stray spaces typed or saved around it are not
                    // sent.
                    Mail m = new Mail(SentRecoveryPin.this, address.getText().toString().trim(), code);
                    new SendMailAsync(SentRecoveryPin.this, m).execute();
                } else
                    Toast.makeText(SentRecoveryPin.this, "Please Check Internate Setting", Toast.LENGTH_SHORT).show();
                // This runs outside the online check, so KEY_RESET_CODE is written whether or not
                // the mail was sent.
                prefs.saveString(KeyConstants.KEY_RESET_CODE,""+code);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new interstitial object replaces and destroys the previous one on every resume.
        loadFBInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }

    private void loadFBInterstitialAd() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading after dismissal lets the next send click show another ad.
                interstitialAdFB.loadAd();

            }
        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {

        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();

        }
    }
}
