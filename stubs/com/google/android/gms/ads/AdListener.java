/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here:
 * it has only the members the app calls, and no ad ever loads, so nothing is shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
