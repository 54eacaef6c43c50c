/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here:
 * it has only the members the app calls, and no ad ever loads, so nothing is shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
