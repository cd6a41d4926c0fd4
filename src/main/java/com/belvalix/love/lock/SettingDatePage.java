/*
 * Runs a settings screen for the date display. It places a banner ad, preloads an interstitial and
 * renders its labels in the FONT5.TTF asset. It then wires four rows, each opening a chooser whose
 * pick is written at once into the default SharedPreferences under SET_DATE_COLOR, SET_DATE_FONT,
 * SET_DATE_SIZE or SET_TIME_FORMATE. Nothing is read back on this screen; it only writes those
 * keys. The font, size and format rows call displayInterstitial before building their dialog.
 * Every handler writes through sharedPrefs, so onCreate must assign it before any row can be
 * tapped.
 */
package com.belvalix.love.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingDatePage extends Activity {
	/**
	 * Shared by the load listener in onCreate and by displayInterstitial; it is assigned only
	 * inside the try block of onCreate.
	 */
	private InterstitialAd interstitial;
	RelativeLayout relColor,relFont,relSize,relFormate;
	SharedPreferences sharedPrefs;
	
	/**
	 * The header and the label and check text views that get the FONT5.TTF typeface in onCreate.
	 * Each id must resolve to a TextView in settings_page_date, because viewTypeface casts the
	 * view and calls setTypeface on it directly.
	 */
	int[] idss=new int[]{
			R.id.txtNavText,R.id.txtSetDateColor,R.id.txtSetDateColorChk,R.id.txtSetDateFont,R.id.txtSetDateFontChk,
			R.id.txtSetDateSize,R.id.txtSetDateSizeChk,R.id.txtSetDateFormate,R.id.txtSetDateFormateChk
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page_date);
		
				// Any exception during ad setup, such as a missing container, is caught and
				// ignored so the settings rows below are still built.
				try
				{
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(CommonUtil.BANNER_AD_PUB_ID);
						 
				// The banner is added in code to the layout's R.id.adView container rather than
				// declared in the XML.
				RelativeLayout layout = (RelativeLayout)findViewById(R.id.adView);
				layout.addView(adView);
						 
				// One AdRequest serves both the banner and the interstitial.
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				
				interstitial = new InterstitialAd(SettingDatePage.this);
				interstitial.setAdUnitId(CommonUtil.INTRESTITIAL_AD_PUB_ID);
				interstitial.loadAd(adRequest);
				
				// The listener is attached after loadAd. onAdLoaded shows the interstitial as soon
				// as it arrives, so it can appear when the screen opens without any tap. Load
				// failures are ignored.
				interstitial.setAdListener(new AdListener() {
  					public void onAdLoaded() {
  					    if (interstitial.isLoaded()) 
  					    {
  					        interstitial.show();
  					    }
  				    }
  					public void onAdFailedToLoad(int errorCode) 
  					{
  				    } 
  				});
				}
				catch(Exception e)
				{}
				
				// Fetched before the click listeners are wired, since every one of them writes
				// through this field.
				sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
				for(int i=0;i<idss.length;i++){
					viewTypeface(idss[i]);
				}
				relColor=(RelativeLayout)findViewById(R.id.relSetDateColor);
				relColor.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						colorpicker();
					}
				});
				
				relFont=(RelativeLayout)findViewById(R.id.relSetDateFont);
				relFont.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						displayInterstitial();
						// Each tap builds a new dialog. The FullHeightDialog style and a
						// transparent window background let the layout's own background show
						// through.
						final Dialog dilog = new Dialog(SettingDatePage.this, R.style.FullHeightDialog);
						dilog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dilog.setContentView(R.layout.set_font_dialog);
						
						TextView txtTitle=(TextView)dilog.findViewById(R.id.txtDialogFontTitle);
						// The title uses the same FONT5.TTF face as the screen labels, and face is
						// reused later for the cancel button.
						Typeface face = Typeface.createFromAsset(getAssets(), "FONT5.TTF");
						txtTitle.setTypeface(face);
						
						// Each option previews its font by being rendered in it; ty1 is reassigned
						// for every row. Extensions differ in case (.ttf vs .TTF), and asset
						// lookup is case-sensitive, so each name here must match the file exactly
						// and the name its handler stores.
						TextView t1=(TextView)dilog.findViewById(R.id.font1);
						Typeface ty1 = Typeface.createFromAsset(getAssets(), "love_1.ttf");
						t1.setTypeface(ty1);
						
						TextView t2=(TextView)dilog.findViewById(R.id.font2);
						ty1 = Typeface.createFromAsset(getAssets(), "love_2.TTF");
						t2.setTypeface(ty1);
						
						TextView t3=(TextView)dilog.findViewById(R.id.font3);
						ty1 = Typeface.createFromAsset(getAssets(), "love_3.ttf");
						t3.setTypeface(ty1);
						
						TextView t5=(TextView)dilog.findViewById(R.id.font5);
						ty1 = Typeface.createFromAsset(getAssets(), "love_5.ttf");
						t5.setTypeface(ty1);
						
						TextView t6=(TextView)dilog.findViewById(R.id.font6);
						ty1 = Typeface.createFromAsset(getAssets(), "love_6.TTF");
						t6.setTypeface(ty1);
						
						TextView t7=(TextView)dilog.findViewById(R.id.font7);
						ty1 = Typeface.createFromAsset(getAssets(), "love_7.TTF");
						t7.setTypeface(ty1);
						
						TextView t11=(TextView)dilog.findViewById(R.id.font11);
						ty1 = Typeface.createFromAsset(getAssets(), "love_11.ttf");
						t11.setTypeface(ty1);
						
						TextView t12=(TextView)dilog.findViewById(R.id.font12);
						ty1 = Typeface.createFromAsset(getAssets(), "love_12.ttf");
						t12.setTypeface(ty1);
						
						TextView t13=(TextView)dilog.findViewById(R.id.font13);
						ty1 = Typeface.createFromAsset(getAssets(), "love_13.ttf");
						t13.setTypeface(ty1);
						
						TextView t15=(TextView)dilog.findViewById(R.id.font15);
						ty1 = Typeface.createFromAsset(getAssets(), "love_15.ttf");
						t15.setTypeface(ty1);
						
						TextView t16=(TextView)dilog.findViewById(R.id.font16);
						ty1 = Typeface.createFromAsset(getAssets(), "love_16.ttf");
						t16.setTypeface(ty1);
						
						TextView t17=(TextView)dilog.findViewById(R.id.font17);
						ty1 = Typeface.createFromAsset(getAssets(), "love_17.ttf");
						t17.setTypeface(ty1);
						
						TextView t18=(TextView)dilog.findViewById(R.id.font18);
						ty1 = Typeface.createFromAsset(getAssets(), "love_18.ttf");
						t18.setTypeface(ty1);
						
						TextView t19=(TextView)dilog.findViewById(R.id.font19);
						ty1 = Typeface.createFromAsset(getAssets(), "love_19.ttf");
						t19.setTypeface(ty1);
						
						TextView t20=(TextView)dilog.findViewById(R.id.font20);
						ty1 = Typeface.createFromAsset(getAssets(), "love_20.ttf");
						t20.setTypeface(ty1);
						
						
						// Each handler stores the asset file name itself as SET_DATE_FONT and
						// commits synchronously before closing the dialog. A later pick overwrites
						// an earlier one; for example, tapping t6 stores "love_6.TTF".
						t1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_1.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_2.TTF");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_3.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t5.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_5.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t6.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_6.TTF");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t7.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_7.TTF");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t11.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_11.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t12.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_12.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t13.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_13.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t15.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_15.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t16.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_16.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t17.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_17.ttf");
								editor.commit();
								dilog.cancel();
							}
						});

						t18.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_18.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t19.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_19.ttf");
								editor.commit();
								dilog.cancel();
							}
						});
						
						t20.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putString("SET_DATE_FONT", "love_20.ttf");
								editor.commit();
								dilog.cancel();
							}
						});

						
						
						// Cancel closes without writing, so the previous SET_DATE_FONT value, if
						// any, stays in place.
						Button btnCancel=(Button)dilog.findViewById(R.id.setFontBtnCancel);
						btnCancel.setTypeface(face);
						btnCancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dilog.cancel();
							}
						});
						dilog.show();	 
					}
				});
				
				relSize=(RelativeLayout)findViewById(R.id.relSetDateSize);
				relSize.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						displayInterstitial();
						final Dialog dilog = new Dialog(SettingDatePage.this, R.style.FullHeightDialog);
						dilog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dilog.setContentView(R.layout.set_size_dialog);
						
						TextView txtTitle=(TextView)dilog.findViewById(R.id.txtDialogSizeTitle);
						Typeface face = Typeface.createFromAsset(getAssets(), "FONT5.TTF");
						txtTitle.setTypeface(face);
						
						// Three size options that store only an ordinal, 1, 2 or 3, under
						// SET_DATE_SIZE; this screen attaches no pixel value to them.
						TextView t1=(TextView)dilog.findViewById(R.id.size1);
						
						TextView t2=(TextView)dilog.findViewById(R.id.size2);
						
						
						TextView t3=(TextView)dilog.findViewById(R.id.size3);
						
						t1.setTypeface(face);
						t2.setTypeface(face);
						t3.setTypeface(face);
						// commit() writes synchronously, so the value is saved before cancel()
						// closes the dialog.
						t1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putInt("SET_DATE_SIZE", 1);
								editor.commit();
								dilog.cancel();
							}
						});
						
						t2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putInt("SET_DATE_SIZE", 2);
								editor.commit();
								dilog.cancel();
							}
						});
						
						t3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putInt("SET_DATE_SIZE", 3);
								editor.commit();
								dilog.cancel();
							}
						});
						
						Button btnCancel=(Button)dilog.findViewById(R.id.setSizeBtnCancel);
						btnCancel.setTypeface(face);
						btnCancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dilog.cancel();
							}
						});
						
						
						dilog.show();
					}
				});
				
				// The format row offers two options, stored as 1 or 2 under the key
				// SET_TIME_FORMATE exactly as spelled.
				relFormate=(RelativeLayout)findViewById(R.id.relSetDateFormate);
				relFormate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						displayInterstitial();
						final Dialog dilog = new Dialog(SettingDatePage.this, R.style.FullHeightDialog);
						dilog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dilog.setContentView(R.layout.set_formate_dialog);
						
						TextView txtTitle=(TextView)dilog.findViewById(R.id.txtDialogFormateTitle);
						Typeface face = Typeface.createFromAsset(getAssets(), "FONT5.TTF");
						txtTitle.setTypeface(face);
						
						TextView t1=(TextView)dilog.findViewById(R.id.formate1);
						
						TextView t2=(TextView)dilog.findViewById(R.id.formate2);
						
						t1.setTypeface(face);
						t2.setTypeface(face);
						
						t1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putInt("SET_TIME_FORMATE", 1);
								editor.commit();
								dilog.cancel();
							}
						});
						
						t2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor editor=sharedPrefs.edit();
								editor.putInt("SET_TIME_FORMATE", 2);
								editor.commit();
								dilog.cancel();
							}
						});
						
						Button btnCancel=(Button)dilog.findViewById(R.id.setFormateBtnCancel);
						btnCancel.setTypeface(face);
						btnCancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dilog.cancel();
							}
						});
						
						dilog.show();
						
					}
				});
	}
	
	/**
	 * Opens the AmbilWarna color picker, always starting from Color.BLUE rather than the saved
	 * color. OK stores the chosen ARGB int under SET_DATE_COLOR; Cancel stores nothing. Unlike the
	 * other rows, this path does not call displayInterstitial.
	 */
	public void colorpicker(){
		AmbilWarnaDialog dialog=new AmbilWarnaDialog(SettingDatePage.this, android.graphics.Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener()
		{
			@Override
			public void onCancel(AmbilWarnaDialog dialog){}
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				SharedPreferences.Editor editor=sharedPrefs.edit();
				editor.putInt("SET_DATE_COLOR", color);
				editor.commit();
			}
		});
		dialog.show();
	}
	
	/**
	 * Loads FONT5.TTF from assets on every call, so the onCreate loop creates a separate Typeface
	 * for each of the nine ids. The id must name a TextView in the current content view.
	 */
	public void viewTypeface(int id){
		    TextView view=(TextView)findViewById(id);
			Typeface face = Typeface.createFromAsset(getAssets(), "FONT5.TTF");
			view.setTypeface(face);
	}
	
	/**
	 * Shows the interstitial only when isLoaded reports true; otherwise it does nothing and the
	 * caller goes on to open its dialog. It needs interstitial to have been assigned in onCreate.
	 */
	public void displayInterstitial() 
	{
		  if (interstitial.isLoaded())
		  {
		    interstitial.show();
		  }
    }
}
