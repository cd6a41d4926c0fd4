/*
 * Screen for picking one of twelve background images, each shown as a tile sized to a fraction of
 * the display height. Tapping a tile saves that tile's drawable resource id under "CHK_THEME" in
 * the default shared preferences and closes the screen. Before the tiles are set up, a banner ad
 * is placed in its container and an interstitial ad is requested. All ad setup sits in a try block
 * whose catch is empty, so an ad failure never stops the tile setup that follows.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Backgrounds extends Activity {
		/**
		 * Kept as a field so the anonymous listener's onAdLoaded can check and show the same
		 * interstitial that was requested.
		 */
		private InterstitialAd interstitial;
	/**
	 * Assigned in onCreate before any click listener exists, so every tap handler finds it set.
	 */
	SharedPreferences sharedPrefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backgrounds);
		// Any exception in ad setup, such as a missing adView container, is swallowed here, and
		// execution continues with the preferences and tiles.
		try{
		AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(CommonUtil.BANNER_AD_PUB_ID);
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.adView);
        layout.addView(adView);
        // The same request object is used for the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial = new InterstitialAd(Backgrounds.this);

    interstitial.setAdUnitId(CommonUtil.INTRESTITIAL_AD_PUB_ID);


    interstitial.loadAd(adRequest);

    // The interstitial shows itself as soon as it finishes loading, with no user action; the
    // isLoaded check guards show().
    interstitial.setAdListener(new AdListener() {
    	
        @Override
        public void onAdLoaded() {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    	
       
    	// A load failure is ignored, so the screen simply stays without an interstitial.
    	public void onAdFailedToLoad(int errorCode)

    	{
    		}

    });
		}catch(Exception e){}
        
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Fills dm with the default display's size in pixels; only the height is used, as the base
		// for every tile's height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		TextView txtTitle = (TextView) findViewById(R.id.txtNavText);
		Typeface font = Typeface.createFromAsset(getAssets(), "FONT5.TTF" );
		txtTitle.setTypeface(font);
		ViewGroup.LayoutParams paramsBack1 = findViewById(R.id.backs1).getLayoutParams();
		// Example: a 1920 px tall display gives 1920 / 2.5 = 768 px per tile; the int cast
		// truncates, so 1000 px gives 400. The view's own params object is changed in place before
		// the first layout pass.
		paramsBack1.height = (int) (height / 2.5);
		findViewById(R.id.backs1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				// The value stored is the drawable resource id itself, not an index; commit writes
				// synchronously, so the value is saved before finish closes the screen.
				edit.putInt("CHK_THEME", R.drawable.bg_1);
				edit.commit();
		// Closing right after saving returns the user to the previous screen with the choice
		// already stored.
		finish();
			}
		});
		// Each of the remaining tiles repeats the same pattern; only the view id and the drawable
		// saved differ.
		ViewGroup.LayoutParams paramsBack2 = findViewById(R.id.backs2).getLayoutParams();
		paramsBack2.height = (int) (height / 2.5);
		findViewById(R.id.backs2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_2);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack3 = findViewById(R.id.backs3).getLayoutParams();
		paramsBack3.height = (int) (height / 2.5);
		findViewById(R.id.backs3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_3);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack4 = findViewById(R.id.backs4).getLayoutParams();
		paramsBack4.height = (int) (height / 2.5);
		findViewById(R.id.backs4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_4);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack5 = findViewById(R.id.backs5).getLayoutParams();
		paramsBack5.height = (int) (height / 2.5);
		findViewById(R.id.backs5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_5);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack6 = findViewById(R.id.backs6).getLayoutParams();
		paramsBack6.height = (int) (height / 2.5);
		findViewById(R.id.backs6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_6);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack7 = findViewById(R.id.backs7).getLayoutParams();
		paramsBack7.height = (int) (height / 2.5);
		findViewById(R.id.backs7).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_7);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack8 = findViewById(R.id.backs8).getLayoutParams();
		paramsBack8.height = (int) (height / 2.5);
		findViewById(R.id.backs8).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_8);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack9 = findViewById(R.id.backs9).getLayoutParams();
		paramsBack9.height = (int) (height / 2.5);
		findViewById(R.id.backs9).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_9);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack10 = findViewById(R.id.backs10).getLayoutParams();
		paramsBack10.height = (int) (height / 2.5);
		findViewById(R.id.backs10).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_10);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack11 = findViewById(R.id.backs11).getLayoutParams();
		paramsBack11.height = (int) (height / 2.5);
		findViewById(R.id.backs11).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				edit.putInt("CHK_THEME", R.drawable.bg_11);
				edit.commit();
		finish();
			}
		});
		ViewGroup.LayoutParams paramsBack12 = findViewById(R.id.backs12).getLayoutParams();
		// Every tile uses the same 2.5 divisor, so all twelve tiles have equal height.
		paramsBack12.height = (int) (height / 2.5);
		findViewById(R.id.backs12).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor edit = sharedPrefs.edit();
				// This is the last tile; adding another one means repeating this block with a new
				// view id and drawable.
				edit.putInt("CHK_THEME", R.drawable.bg_12);
				edit.commit();
		finish();
			}
		});
	}

}
