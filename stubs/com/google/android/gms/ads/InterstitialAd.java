/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: only what the app calls,
 * and nothing ever loads, so no ad is shown and every screen works without one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Always false; no ad loads.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
