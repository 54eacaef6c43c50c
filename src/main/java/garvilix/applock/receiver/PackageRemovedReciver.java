package garvilix.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import garvilix.applock.prefs.MyPreferences;

public class PackageRemovedReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// An update removes the old version with EXTRA_REPLACING set; its lock stays.
		if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			return;
		}
		MyPreferences prefs = new MyPreferences(context);
		prefs.removeKey(intent.getDataString().replace("package:", ""));

	}

}
