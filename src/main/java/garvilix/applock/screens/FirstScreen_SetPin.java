/*
 * Drives first-run PIN setup with the same two-pass keypad flow. When the retyped PIN matches, it
 * is stored and the screen moves on to SetRecoveryPin or Home, depending on the "key" extra.
 * onCreate also loads an AdMob interstitial and a Facebook banner, prompts for usage-stats access
 * and, on M and later, requests runtime permissions. A Facebook interstitial is rebuilt on every
 * resume and shown 2 seconds later, unless one has been dismissed before. Pausing cancels that
 * pending show.
 */
package garvilix.applock.screens;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

import garvilix.applock.Home;
import garvilix.applock.R;
import garvilix.applock.SetRecoveryPin;
import garvilix.applock.prefs.MyPreferences;

public class FirstScreen_SetPin extends Activity implements View.OnClickListener {

	private int[] ids = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn_clear, R.id.btn_forget };
	private boolean confirming = false;

	private Button[] btn = new Button[ids.length];
	private EditText editpassword;
	private MyPreferences prefs;
	private TextView title;
	private String password = "";
	private String pin = "";
	/**
	 * Read from the "key" extra and left at 0 when there are no extras, which routes success to
	 * SetRecoveryPin.
	 */
	private int key;

	private AdView adView;

	// Fb Interstitial Ad
	private com.facebook.ads.InterstitialAd interstitialAdFB;

	// Admob Interstitial Ad
	public static InterstitialAd mInterstitialAdMob;

	/**
	 * Once true, onResume stops scheduling the delayed Facebook interstitial for the rest of this
	 * activity's life.
	 */
	private boolean interstitialDismissed = false;
	Handler handler = new Handler();
	/**
	 * onResume posts this with a 2000 ms delay; onPause and a dismissal remove it.
	 */
	Runnable runnable = new Runnable() {
		public void run() {

			showDelayedFBInterstitial();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.first_screen_set_password);
		//
		// Admob Full Screen Ad
		//
		mInterstitialAdMob = createAdmobInterstitial();
		loadAdmobAd();


		//
		// Show Banner Ad
		//
		adView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_90);
		// Find the Ad Container
		LinearLayout adContainer = findViewById(R.id.banner_container);
		// Add the ad view to your activity layout
		adContainer.addView(adView);
		// Request an ad
		adView.loadAd();

		prefs = new MyPreferences(this);
		// The dialog appears only on Lollipop and later, and only when the usage-stats op is not
		// allowed.
		showEnableUsageAccess();
		title = findViewById(R.id.title);
		editpassword = findViewById(R.id.first_ed);
		editpassword.setEnabled(false);
		try {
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
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_size));

		PermissionListener permissionlistener = new PermissionGrantedListener();

		// Runtime requests apply from M on only; the denial callback does nothing, so the keypad
		// stays usable either way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			TedPermission.with(this).setPermissionListener(permissionlistener).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]").setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS).check();

		} else {
			System.out.println("CODMOB: Device not marshmallow");

			System.out.println("CODMOB: Device not marshmallow");
		}
	}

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

			if (confirming) {

				if (password.equalsIgnoreCase(editpassword.getText().toString())) {

					// key 0 opens SetRecoveryPin with sKey 0, and 1 opens Home. Any other value
					// starts nothing, but the PIN is still saved and the screen finishes.
					if (key == 0) {
						Intent i = new Intent(FirstScreen_SetPin.this, SetRecoveryPin.class);
						i.putExtra("sKey", 0);
						startActivity(i);

					} else if (key == 1) {

						startActivity(new Intent(FirstScreen_SetPin.this, Home.class));
					}
					prefs.saveString("default", password);
					reset();
					finish();
					Toast.makeText(getApplicationContext(), " verified", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(getApplicationContext(), " Mis-Match", Toast.LENGTH_SHORT).show();
					reset();
				}
			} else {
				// Example: four digits become the candidate and the title switches to "Verify
				// PIN"; 16 digits get the toast and are cleared.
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

		// Appends the digit as text, e.g. "98" plus 7 gives "987", and keeps the cursor at the
		// end.
		pin = pin + i;
		editpassword.setText(pin);
		editpassword.setSelection(editpassword.getText().toString().length());
	}

	private void reset() {
		// Only typed digits are cleared; the candidate and confirming keep their values.
		pin = "";
		editpassword.setText("");
	}

	private void showEnableUsageAccess() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (!hasUsageAccess()) {
				new AlertDialog.Builder(this).setTitle("Enable Usage Eccess for " + getString(R.string.app_name)).setMessage("It's neccessary for locking apps").setCancelable(false).setPositiveButton("OK", new UsageAccessOkListener()).setNegativeButton("Cancel", new UsageAccessCancelListener()).show();
			}

		}
	}

	/**
	 * Asks AppOpsManager for the usage-stats mode of this app's uid. Only MODE_ALLOWED counts as
	 * granted, and a failed package lookup gives false.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private boolean hasUsageAccess() {
		boolean granted = false;
		try {
			PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
			granted = mode == AppOpsManager.MODE_ALLOWED;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return granted;
	}

	/**
	 * Opens usage-access settings with request code 555 when some activity handles that action.
	 * Otherwise it opens security settings in a cleared new task, finishes this screen and tries
	 * the Facebook interstitial.
	 */
	class UsageAccessOkListener implements DialogInterface.OnClickListener {

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (i.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(i, 555);
			} else {
				Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				// Shows the ad only if a Facebook interstitial has already been loaded; otherwise
				// nothing appears.
				showFBInterstitial();
			}

		}

	}

	/**
	 * Cancelling closes the setup screen, so no PIN is set.
	 */
	class UsageAccessCancelListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Toast.makeText(getApplicationContext(), "Enable_usage_access_for_per_app_profiles", Toast.LENGTH_SHORT).show();
			finish();

		}
	}

	/**
	 * A grant only shows a toast, and a denial is ignored.
	 */
	class PermissionGrantedListener implements PermissionListener {

		@Override
		public void onPermissionGranted() {

			Toast.makeText(FirstScreen_SetPin.this, "Permission Granted", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {

		}
	}

	private void loadFBInterstitialAd() {

		// Destroys the previous instance before replacing it, since each resume builds a new one.
		if (interstitialAdFB != null) {
			interstitialAdFB.destroy();
		}
		interstitialAdFB = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

		// Set listeners for the Interstitial Ad
		interstitialAdFB.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			// Reload the ad and cancel the pending delayed show
			@Override
			public void onInterstitialDismissed(Ad ad) {
				interstitialAdFB.loadAd();
				handler.removeCallbacks(runnable);
				interstitialDismissed = true;
			}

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
		});

		interstitialAdFB.loadAd();

	}

	/**
	 * Does nothing if no ad has been created yet or loading has not finished.
	 */
	private void showDelayedFBInterstitial() {
		if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
			interstitialAdFB.show();
		}
	}

	private void showFBInterstitial() {
		if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
			interstitialAdFB.show();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// A new Facebook interstitial is created and loaded on every resume, replacing and
		// destroying the previous instance.
		loadFBInterstitialAd();

		if (!interstitialDismissed) {
			// Gives the freshly requested ad 2 seconds to load before the runnable tries to show
			// it.
			handler.postDelayed(runnable, 2000);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the runnable from firing while the activity is not in the foreground.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		// Releases both Facebook ads and clears the static AdMob reference, so later static show
		// calls do nothing.
		adView.destroy();
		if (interstitialAdFB != null) {
			interstitialAdFB.destroy();
		}
		mInterstitialAdMob = null;
		super.onDestroy();
	}

	/**
	 * Builds the AdMob interstitial for the configured unit. Closing the ad reloads it, so the
	 * next show has a fresh ad ready.
	 */
	private InterstitialAd createAdmobInterstitial() {
		InterstitialAd interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				loadAdmobAd();
			}

			@Override
			public void onAdOpened() {
			}
		});

		return interstitialAd;

	}

	private void loadAdmobAd() {

		// Each load uses a new default request.
		AdRequest interstitialRequest = new AdRequest.Builder().build();

		mInterstitialAdMob.loadAd(interstitialRequest);

	}

	/**
	 * Static entry point; it shows the ad only when the field is set and loading has completed.
	 */
	public static void showAdmobInterstitial() {
		// Show the ad if it's ready
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();

		}
	}

}
