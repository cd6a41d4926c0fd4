/*
 * Lets the user choose one of three themes. Tapping a theme image saves 1, 2 or 3 under SET_THEME
 * in the default SharedPreferences and closes the screen. It also loads a banner and an
 * interstitial ad, as the settings screen does.
 */
package com.belvalix.love.lock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Themes extends Activity {

	SharedPreferences sharedPrefs;
	/**
	 * Kept in a field so the load listener can check it and show it.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themes);
	
		try{
			
			// Any exception while setting up the ads is caught and ignored below, so the theme
			// choices still work.
			AdView adView = new AdView(this);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(CommonUtil.BANNER_AD_PUB_ID);
		    RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
		    layout.addView(adView);
		 
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		    
			
			
			 
			    // Create the InterstitialAd and set the adUnitId.
			    interstitial = new InterstitialAd(Themes.this);
			    // Insert the Ad Unit ID
			    interstitial.setAdUnitId(CommonUtil.INTRESTITIAL_AD_PUB_ID);
	
	
			    // Begin loading your interstitial with the same request.
			    interstitial.loadAd(adRequest);
			 
			    // Shown as soon as it loads, possibly over the theme grid; a failed load does
			    // nothing.
			    interstitial.setAdListener(new AdListener() {
			        @Override
			        public void onAdLoaded() {		 
			                if (interstitial.isLoaded()) {
			                	
			                    interstitial.show();
			                }
			        }
			 
			        @Override
			        public void onAdFailedToLoad(int errorCode) {
			        }
			    });
			
			
		}
		catch(Exception e){}

		
		
		// These are the same preferences the settings screen uses, so whatever reads SET_THEME
		// sees the choice after this commit.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		TextView txtTitle = (TextView) findViewById(R.id.txtNavText);
		Typeface face = Typeface.createFromAsset(getAssets(), "FONT5.TTF");
		txtTitle.setTypeface(face);

		// The three listeners differ only in the value saved. commit writes synchronously before
		// finish returns the user to the previous screen.
		findViewById(R.id.img_theme_1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor editor = sharedPrefs.edit();
						editor.putInt("SET_THEME", 1);
						editor.commit();
						finish();
					}
				});

		findViewById(R.id.img_theme_2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor editor = sharedPrefs.edit();
						editor.putInt("SET_THEME", 2);
						editor.commit();
						finish();
					}
				});

		findViewById(R.id.img_theme_3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Editor editor = sharedPrefs.edit();
						editor.putInt("SET_THEME", 3);
						editor.commit();
						finish();
					}
				});
	}
}
