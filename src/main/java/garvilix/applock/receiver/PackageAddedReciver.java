/*
 * On a package broadcast, opens the PackageAdded prompt, but only once "default" holds a non-empty
 * value; a data string "package:com.example.app" becomes the extra "com.example.app".
 */
package garvilix.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import garvilix.applock.prefs.MyPreferences;

public class PackageAddedReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MyPreferences prefs = new MyPreferences(context);
		if (!prefs.getString("default", "").equalsIgnoreCase("")) {
			Intent intentPack = new Intent(context, PackageAdded.class);
			intentPack.putExtra("package", intent.getDataString().replace("package:", ""));
			intentPack.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentPack);
		}
	}
}
