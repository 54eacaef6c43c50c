/*
 * Looks up an installed package's label, icon and info through the package manager, and provides
 * static helpers that format epoch milliseconds as a short date or a 12-hour time.
 */
package garvilix.applock.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;

public class Extra {
	public String appName;
	public Drawable appIcon;
	public ApplicationInfo appInfo;
	public PackageManager packageManager;

	public Extra(Activity activity, String packageName) {
		// If the package is not found, the exception is swallowed and every field stays null.
		try {
			appInfo = activity.getPackageManager().getApplicationInfo(packageName, 0);
			packageManager = activity.getPackageManager();
			appName = packageManager.getApplicationLabel(appInfo).toString();
			appIcon = packageManager.getApplicationIcon(appInfo);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public static String getDate(long milliSeconds) {
		return new SimpleDateFormat("dd-MMM-yy").format(milliSeconds);
	}

	public static String getTime(long milliSeconds) {
		// The aa pattern prints the AM/PM marker, so 13:05 renders as 01:05 PM, using the default
		// locale and time zone.
		return new SimpleDateFormat("hh:mm aa").format(milliSeconds);	
	}

}
