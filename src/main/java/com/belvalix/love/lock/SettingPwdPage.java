/*
 * Runs a settings screen for the lock password, with the same banner and auto-shown interstitial
 * setup. It shows an enable toggle backed by the int CHK_ENABLE_PWD (1 on, 0 off) and a row that
 * opens the password dialog. Turning the toggle on also opens that dialog so a password can be
 * entered right away. Turning it off leaves any stored SET_PASSWORD untouched. showDialog
 * validates both entries and writes SET_PASSWORD only when they are valid and match.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingPwdPage extends Activity {
	private InterstitialAd interstitial;
	Button btnEna;
	RelativeLayout relEnable,relPwd;
	SharedPreferences sharedPrefs;
	
	/**
	 * Labels that get the FONT5.TTF typeface in onCreate; each id must be a TextView in
	 * settings_page_password.
	 */
	int[] idss=new int[]{
			R.id.txtNavText,R.id.txtSetPwdEnT,R.id.txtSetPwdEnChk,
			R.id.txtSetPwd,R.id.txtSetPwdChk
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page_password);
		try
		{
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(CommonUtil.BANNER_AD_PUB_ID);
					 
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.adView);
			layout.addView(adView);
					 
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			
			interstitial = new InterstitialAd(SettingPwdPage.this);
			interstitial.setAdUnitId(CommonUtil.INTRESTITIAL_AD_PUB_ID);
			interstitial.loadAd(adRequest);
			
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
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		for(int i=0;i<idss.length;i++){
			viewTypeface(idss[i]);
		}
		btnEna=(Button)findViewById(R.id.btnSetPwdEnOnOff);
		relEnable=(RelativeLayout)findViewById(R.id.relSetPwdEn);
		
		// The checkbox image starts from the stored flag; a missing key reads as 0 and shows
		// unchek.
		if(sharedPrefs.getInt("CHK_ENABLE_PWD", 0)==1){
			 btnEna.setBackgroundResource(R.drawable.chek);
		}else{
			 btnEna.setBackgroundResource(R.drawable.unchek);
		}
		
		relEnable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The editor is created before the branch and committed after it, so the flipped
				// flag is saved on either path, and the image is swapped at once to match. For
				// example, a stored 1 becomes 0 and shows unchek.
				SharedPreferences.Editor editor=sharedPrefs.edit();
				if(sharedPrefs.getInt("CHK_ENABLE_PWD", 0)==1){
					editor.putInt("CHK_ENABLE_PWD", 0);
					 btnEna.setBackgroundResource(R.drawable.unchek);
				}else{
					editor.putInt("CHK_ENABLE_PWD", 1);
					 btnEna.setBackgroundResource(R.drawable.chek);
					 // The flag is committed regardless of what happens in the dialog; cancelling
					 // it still leaves CHK_ENABLE_PWD at 1.
					 showDialog();
				}
				editor.commit();
				
			}
		});
		
		relPwd=(RelativeLayout)findViewById(R.id.relSetPwd);
		relPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayInterstitial();
				showDialog();
			}
		});
		
		
	}
	
	public void showDialog(){
		final Dialog dilog = new Dialog(SettingPwdPage.this, R.style.FullHeightDialog);
		dilog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dilog.setContentView(R.layout.set_pwd_dialog);
		
		TextView txtTitle=(TextView)dilog.findViewById(R.id.txtPwdTile);
		Typeface face = Typeface.createFromAsset(getAssets(), "FONT5.TTF");
		txtTitle.setTypeface(face);
		
		final EditText editPwd=(EditText)dilog.findViewById(R.id.PwdDialEdit);
		final EditText editPwdCon=(EditText)dilog.findViewById(R.id.PwdConDialEdit);
		
		Button btnOk=(Button)dilog.findViewById(R.id.setPwdBtnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first entry must be at least 4 characters; for example, "123" gets "Please
				// enter valid password". After that, an empty confirmation gets its own message
				// before the match test. Only an exact string match saves and closes the dialog;
				// otherwise the dialog stays open for another try.
				if( ! editPwd.getText().toString().equals("") && editPwd.getText().length()>=4)
				{
					if(editPwdCon.getText().toString().equals("")){
						Toast.makeText(SettingPwdPage.this, "Please enter Confirm password", Toast.LENGTH_SHORT).show();
					}
					else if(editPwd.getText().toString().equals(editPwdCon.getText().toString())){
						
						SharedPreferences.Editor editor=sharedPrefs.edit();
						editor.putString("SET_PASSWORD", editPwd.getText().toString());
						editor.commit();
						Toast.makeText(SettingPwdPage.this, "Password Set Successfully", Toast.LENGTH_SHORT).show();
						dilog.cancel();
					}
					else{
						Toast.makeText(SettingPwdPage.this, "Password not match", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(SettingPwdPage.this, "Please enter valid password", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// Cancel closes without touching SET_PASSWORD or CHK_ENABLE_PWD.
		Button btnCancel=(Button)dilog.findViewById(R.id.setPwdBtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dilog.cancel();
			}
		});
		dilog.show();	 
	}
	
	/**
	 * Creates a new FONT5.TTF Typeface per call and applies it to the TextView with that id in the
	 * current content view.
	 */
	public void viewTypeface(int id){
	    TextView view=(TextView)findViewById(id);
		Typeface face = Typeface.createFromAsset(getAssets(), "FONT5.TTF");
		view.setTypeface(face);
    }
	
	/**
	 * Shows the interstitial only if it has finished loading; otherwise the password row just
	 * opens its dialog.
	 */
	public void displayInterstitial() 
	{
		  if (interstitial.isLoaded())
		  {
		    interstitial.show();
		  }
    }
	
	
}
