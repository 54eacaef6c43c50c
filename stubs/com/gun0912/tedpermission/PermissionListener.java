/*
 * Small working replacement for the TedPermission library, which no registry here serves:
 * only the members the app calls. check() looks at each permission; all granted, it calls
 * onPermissionGranted, otherwise it asks the system for the missing ones (when the context is an
 * Activity) and calls onPermissionDenied with them.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
	void onPermissionGranted();

	void onPermissionDenied(ArrayList<String> deniedPermissions);
}
