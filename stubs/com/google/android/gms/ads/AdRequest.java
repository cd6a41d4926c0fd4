/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: only what the app calls,
 * and nothing ever loads, so no ad is shown and every screen works without one.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
