/*
 * Asks whether a newly installed package should be locked. The package name arrives as the
 * "package" extra; onCreate first stores it as unlocked, then shows a dialog titled with the app's
 * label and icon whose Ok button stores it as locked. Either button, or the activity leaving the
 * screen, finishes it.
 */
package garvilix.applock.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import garvilix.applock.R;
import garvilix.applock.prefs.MyPreferences;

public class PackageAdded extends Activity {
	private MyPreferences prefs;
	private AlertDialog.Builder dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = new MyPreferences(this);
		// Cancel writes nothing, so this earlier false is what remains when the user declines.
		prefs.saveBoolean(getIntent().getStringExtra("package"), false);

		PackageManager packageManager = getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(
					getIntent().getStringExtra("package"), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		// If the package can't be found, this app's own name and launcher icon are used for the
		// dialog instead.
		final String applicationName = (String) (applicationInfo != null ? packageManager
				.getApplicationLabel(applicationInfo) : getString(R.string.app_name));
		final Drawable applicationIcon = (applicationInfo != null ? packageManager
				.getApplicationIcon(applicationInfo) : getResources().getDrawable(
				R.mipmap.ic_launcher));

		dialog = new AlertDialog.Builder(this);
		dialog.setTitle(applicationName);
		dialog.setIcon(applicationIcon);
		dialog.setMessage("Do you want to app.lock from "+getString(R.string.app_name)+" ?");
		dialog.setPositiveButton("Ok", new OkClickListener());
		dialog.setNegativeButton("Cancel", new CancelClickListener());
		dialog.create().show();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop closes the prompt once it is hidden, so a later launch starts fresh.
		finish();
	}

	class OkClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog2, int which) {
			prefs.saveBoolean(getIntent().getStringExtra("package"), true);
			dialog2.dismiss();
			finish();
		}
	}

	class CancelClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			finish();
		}
	}
}
