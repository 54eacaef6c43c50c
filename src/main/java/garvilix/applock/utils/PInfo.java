package garvilix.applock.utils;

import android.graphics.drawable.Drawable;

/**
 * One launchable app in Home's list: its name, icon, package and whether it is locked.
 */
public class PInfo {
	public String appName;
	public Drawable icon;
	public String packageName;
	public boolean status;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
