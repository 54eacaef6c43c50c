/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here:
 * it has only the members the app calls, and no ad ever loads, so nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		setVisibility(GONE);
	}

	public void loadAd() {
	}

	public void destroy() {
	}
}
