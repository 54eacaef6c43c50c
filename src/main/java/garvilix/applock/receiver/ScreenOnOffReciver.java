package garvilix.applock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import garvilix.applock.Home;

/**
 * Registered by MyService for screen on and off: the screen going off re-arms locking, as the
 * launcher coming to the front does.
 */
public class ScreenOnOffReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Home.serviceFlag = true;
		}
	}
}
