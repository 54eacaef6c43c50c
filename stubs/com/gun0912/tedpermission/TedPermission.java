/*
 * Small working replacement for the TedPermission library, which no registry here serves:
 * only the members the app calls. check() looks at each permission; all granted, it calls
 * onPermissionGranted, otherwise it asks the system for the missing ones (when the context is an
 * Activity) and calls onPermissionDenied with them.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class TedPermission {

	private final Context context;
	private PermissionListener listener;
	private String[] permissions = new String[0];

	private TedPermission(Context context) {
		this.context = context;
	}

	public static TedPermission with(Context context) {
		return new TedPermission(context);
	}

	public TedPermission setPermissionListener(PermissionListener listener) {
		this.listener = listener;
		return this;
	}

	/** The message a settings prompt would show after a refusal; this replacement shows none. */
	public TedPermission setDeniedMessage(String deniedMessage) {
		return this;
	}

	public TedPermission setPermissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	public void check() {
		ArrayList<String> denied = new ArrayList<>();
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			listener.onPermissionGranted();
			return;
		}
		if (context instanceof Activity) {
			((Activity) context).requestPermissions(denied.toArray(new String[0]), 0);
		}
		listener.onPermissionDenied(denied);
	}
}
