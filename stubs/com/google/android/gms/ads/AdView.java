/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: only what the app calls,
 * and nothing ever loads, so no ad is shown and every screen works without one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Requests nothing, unlike the real view.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	/** No ad ever loads, so the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
