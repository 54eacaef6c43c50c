/*
 * Watches outgoing calls and, while the app icon is hidden, treats a dialed number equal to the
 * saved hide_app_pass as the unhide code: it re-enables SplashScreen, clears hide_app and cancels
 * the call.
 */
package garvilix.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import garvilix.applock.SplashScreen;
import garvilix.applock.prefs.MyPreferences;

public class OutgoingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			String phone_number = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			MyPreferences prefs = new MyPreferences(context);
			if (prefs.getBoolean("hide_app", false)) {
				// Dialing the secret code restores the launcher icon
				if(phone_number.equals(prefs.getString("hide_app_pass", "asb"))){
					// DONT_KILL_APP keeps this app's process running while the component state
					// changes.
					context.getPackageManager().setComponentEnabledSetting(
					new ComponentName(context, SplashScreen.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
					prefs.saveBoolean("hide_app", false);
					Toast.makeText(context, "Show AppIcon Successfully",
							Toast.LENGTH_SHORT).show();
					// Null result data on this ordered broadcast stops the call from being placed.
					if (getResultData() != null) {
						setResultData(null);
					}
				}
			}
		}
	}
}
