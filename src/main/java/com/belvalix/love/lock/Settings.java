/*
 * Holds the lock screen's settings screen, which keeps its options in the default
 * SharedPreferences. One row turns the lock on or off: it saves CHK_ENABLE and starts or stops
 * MyService. Another row turns vibration on or off through CHK_VIBRATE. Other rows open the date,
 * password, background and theme screens. On creation it also loads a banner and an interstitial
 * ad and, when online, runs LoadAllApps in the background. LoadAllApps fills the shared apps
 * field, which the exit dialog shown on back press then lists.
 */
package com.belvalix.love.lock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(16)
public class Settings extends Activity{
	
	
	/**
	 * Default preferences. lockScreenReeiver reads the same CHK_ENABLE key, so this screen's
	 * toggle decides whether that receiver reacts to broadcasts.
	 */
	SharedPreferences sharedPrefs;

	RelativeLayout  relEnabled, relDate ,relPwd,relSetBackgrounds,relTheme;
	Button txtEna ,txtVib;
	TextView txtEnaChk;
	RelativeLayout relVib;
	
	private InterstitialAd interstitial;

	  /**
	   * Each id here is looked up in onCreate and given the FONT5.TTF typeface, so each must name
	   * a TextView or a subclass such as Button in the settings layout.
	   */
	  int idss[] = {R.id.txtNavText,R.id.txtEnaT,R.id.txtEnaChk, R.id.txtSetPwdMain,R.id.txtSetPwdMainChk, R.id.txtSetBackgrounds, R.id.txtSetBackgroundsChk, R.id.txtSetDateMain,R.id.txtSetDateMainChk,R.id.txtSetThemeMain,R.id.txtSetThemeMainChk, R.id.txtVibT,R.id.txtVibChk};

	

	
	// ====================  MORE APPS -- START --============================
	ListView listApp;
	/**
	 * Kept in a field so the dialog's click listener can dismiss it; each call to showCustomDialog
	 * replaces it with a new dialog.
	 */
	private Dialog m_dialog;

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_ALL = "app_list";
	
	/**
	 * Endpoint read by LoadAllApps. The reply must be a JSON object with an integer success and,
	 * when that is 1, an app_list array whose entries carry an icon_url.
	 */
	private static String url_all_apps = "https://applist.example/get_app_list.php";
	
	WebRequest webRequest = new WebRequest();
	/**
	 * Stays null until LoadAllApps parses a reply whose success is 1. It is written on the
	 * background thread and read by showCustomDialog, which leaves the list empty while it is
	 * null.
	 */
	JSONArray apps = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	// ====================  MORE APPS -- END --============================	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.settings);

		// ADD ADMOB AT TOP
		try{
			
			// Any exception while setting up either ad is caught and ignored below, so the rest of
			// the screen is still built.
			AdView adView = new AdView(this);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.setAdUnitId(CommonUtil.BANNER_AD_PUB_ID);
		    final RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
		    
		    boolean isNet = isNetworkAvailable();
			// With no connection the banner container is hidden, but the ad view is still added to
			// it and a load is still requested.
			if(!isNet)
			{
				layout.setVisibility(View.GONE);
			}
		    
		    layout.addView(adView);
		 
	
		    // The same request object is passed to both the banner and the interstitial.
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		    
			
			
			 
			    // Create the InterstitialAd and set the adUnitId.
			    interstitial = new InterstitialAd(Settings.this);
			    // Insert the Ad Unit ID
			    interstitial.setAdUnitId(CommonUtil.INTRESTITIAL_AD_PUB_ID);
	
	
			    // Begin loading your interstitial with the same request.
			    interstitial.loadAd(adRequest);
			 
			    // The interstitial is shown as soon as it loads, so it can appear over this screen
			    // at any time after onCreate; a failed load does nothing.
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

		
		// ====================  MORE APPS -- START --============================
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The image loader is initialised just before this, because the task calls loadImage on
		// it; starting the task first would use an uninitialised loader.
		boolean isNet = isNetworkAvailable();
		if(isNet)
		{
		    new LoadAllApps().execute();
		}
		// ====================  MORE APPS -- END --============================
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// TYPEFACE START
			
		
	  for (int i = 0; i < idss.length; i++) {

		    viewTypeface(idss[i]);

		  }
	  
	  
		    // TYPEFACE END
		 
		
		relEnabled = (RelativeLayout) findViewById(R.id.relEnabled);
		relDate = (RelativeLayout) findViewById(R.id.relSetDateMain);
		relPwd = (RelativeLayout) findViewById(R.id.relSetPwdMain);
		relSetBackgrounds = (RelativeLayout) findViewById(R.id.relSetBackgrounds);
		relTheme = (RelativeLayout) findViewById(R.id.relSetThemeMain);
		
		txtEna = (Button) findViewById(R.id.btnEnaOnOff);
		txtVib = (Button) findViewById(R.id.btnVibOnOff);
		txtEnaChk = (TextView) findViewById(R.id.txtEnaChk);

		
	    
	    // The service is started or stopped each time the screen is created, so it always matches
	    // the saved CHK_ENABLE value (default 0, meaning off).
	    if(sharedPrefs.getInt("CHK_ENABLE", 0)==1){
	    	txtEna.setBackgroundResource(R.drawable.chek);
	    	startService(new Intent(this, MyService.class));
	    }else{
	    	txtEna.setBackgroundResource(R.drawable.unchek);
	    	stopService(new Intent(this, MyService.class));
	    }
	    
		
		relEnabled.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Editor editor = sharedPrefs.edit();
				
				// Reads the saved value, flips it and updates the service, the button image and
				// the label together. commit writes synchronously, so the receiver sees the new
				// value on the next broadcast.
				if(sharedPrefs.getInt("CHK_ENABLE", 0)==1){
			    	stopService(new Intent(Settings.this, MyService.class)) ;
			    	editor.putInt("CHK_ENABLE", 0);
			    	txtEna.setBackgroundResource(R.drawable.unchek);	
			    	
					// The label is set only on a tap; until the first tap it keeps whatever text
					// the layout gives it.
					txtEnaChk.setText("Disable");
			    	
				}else {
					startService(new Intent(Settings.this, MyService.class));
					editor.putInt("CHK_ENABLE", 1);	
					txtEna.setBackgroundResource(R.drawable.chek);
					
					txtEnaChk.setText("Enable");					
				}
				
				editor.commit();
			}
		});
		
		
		// The date, background, password and theme rows each open their own screen; this activity
		// stays on the back stack beneath it.
		relDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				
				Intent inte = new Intent(Settings.this, SettingDatePage.class);					
				startActivity(inte);
				
			
			}
		});
		
		

		relSetBackgrounds.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				
				Intent inte = new Intent(Settings.this, Backgrounds.class);					
				startActivity(inte);
				
			
			}
		});
		
		

		relPwd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				
				Intent inte = new Intent(Settings.this, SettingPwdPage.class);					
				startActivity(inte);
				
			
			}
		});
		
		
		

		relTheme.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				
				Intent inte = new Intent(Settings.this, Themes.class);					
				startActivity(inte);
				
			
			}
		});
		

	    
	    // Vibration defaults to on (1) when nothing is saved. The toggle below uses the same
	    // default, so changing one default without the other would make the button image and the
	    // tap result disagree.
	    if(sharedPrefs.getInt("CHK_VIBRATE", 1)==1){
	    	txtVib.setBackgroundResource(R.drawable.chek);
	    }else{
	    	txtVib.setBackgroundResource(R.drawable.unchek);
	    }
		
	    relVib = (RelativeLayout) findViewById(R.id.relVibrate);
		
		 
		relVib.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			Editor editor = sharedPrefs.edit();

			if(sharedPrefs.getInt("CHK_VIBRATE", 1)==1){
				editor.putInt("CHK_VIBRATE", 0);
				txtVib.setBackgroundResource(R.drawable.unchek);
		    	
			}else {
				editor.putInt("CHK_VIBRATE", 1);
				txtVib.setBackgroundResource(R.drawable.chek);	
			}
			
			editor.commit();
		    
		}
		});
		
		
		// ClickEvents
				View btnAd1 = findViewById(R.id.relAd1);
				// The two promo rows open a fixed store address with ACTION_VIEW, handing it to
				// whatever app handles that URL.
				btnAd1.setOnClickListener(new View.OnClickListener() {				
					public void onClick(View v) {
						String url = "https://play.google.com/store/apps/details?id=com.wave.photo.lock";
						
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});
		
				
				
				View btnAd2 = findViewById(R.id.relAd2);
				btnAd2.setOnClickListener(new View.OnClickListener() {				
					public void onClick(View v) {
						String url = "https://play.google.com/store/apps/details?id=com.belvalix.myph.lwp";
						
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});
		

	}
	
	   /**
	    * Creates a new Typeface from assets on every call, so onCreate builds one per id. The id
	    * must exist in the current layout, or findViewById returns null.
	    */
	   public void viewTypeface(int id){
				
			
				
				TextView view = (TextView) findViewById(id);
				 
			    Typeface face = Typeface.createFromAsset(getAssets(),
			            "FONT5.TTF");
			 
			    view.setTypeface(face);
			 
		
				
	  
	    }
	   
				/**
				 * Back does not close the screen directly; it opens the exit dialog, and only its
				 * Yes button finishes the activity.
				 */
				@Override
				public void onBackPressed() {
					showCustomDialog();
				}
				
				
				// ====================  MORE APPS -- START --============================
				
				public void showCustomDialog() {
				
							m_dialog = new Dialog(this,R.style.Dialog_No_Border);
							m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							View m_view = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
							
							View v = m_view.findViewById(R.id.viewExtra);
							listApp = (ListView) m_view.findViewById(R.id.listAdApp);
							
							// If the app list has not arrived yet, the adapter is not set and
							// viewExtra keeps its visibility from the layout.
							if (apps != null) {									
									 listApp.setAdapter(new ListAdapterApp(Settings.this, apps));
									 v.setVisibility(View.VISIBLE);
							}
							Button m_btnOk = (Button)m_view.findViewById(R.id.cadbtnYes);
							Button m_btnCancel = (Button)m_view.findViewById(R.id.cadbtnNo);
							Button m_btnMore = (Button)m_view.findViewById(R.id.cadbtnMore);
							
				
							OnClickListener m_clickListener = new OnClickListener() {
								@Override
								public void onClick(View clickedView) {
									switch (clickedView.getId()) {
					
									// Yes closes the dialog and the activity, More opens
									// CommonUtil.MORE_APPS_LINK and leaves the activity open, and
									// No only closes the dialog.
									case R.id.cadbtnYes:
										m_dialog.dismiss();
										Settings.this.finish();
										break;
										
									case R.id.cadbtnMore:
										m_dialog.dismiss();
										
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(CommonUtil.MORE_APPS_LINK));
										startActivity(i);
										break;
					
									case R.id.cadbtnNo:
										m_dialog.dismiss();
									default:
										break;
									}
								}
							};
						
							
							m_btnOk.setOnClickListener(m_clickListener);
							m_btnCancel.setOnClickListener(m_clickListener);
							m_btnMore.setOnClickListener(m_clickListener);
							m_dialog.setContentView(m_view);
							m_dialog.show();
				}
				
				
				
				/**
				 * Returns true only when an active network exists and reports itself connected; no
				 * active network (null) gives false.
				 */
				private boolean isNetworkAvailable() {
					ConnectivityManager connectivityManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
					return activeNetworkInfo != null && activeNetworkInfo.isConnected();
				}
				
				
				class LoadAllApps extends AsyncTask<String, String, String> {			 
				    @Override
				    protected void onPreExecute() {
				        super.onPreExecute();	       
				    }		 
				    /**
				     * getting the app list from url and preloading the icons
				     * */
				    protected String doInBackground(String... args) {				        
						// If the body does not parse, jsonObj stays null, and the
						// NullPointerException catch below leaves apps untouched.
						String json = webRequest.makeWebServiceCall(url_all_apps, WebRequest.GET);
						JSONObject jsonObj = null;
						try {
							jsonObj = new JSONObject(json);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							int success = jsonObj.getInt(TAG_SUCCESS);
							
							// Any success value other than 1 leaves apps null, so the exit dialog
							// shows no list.
							if (success == 1) {
								apps = jsonObj.getJSONArray(TAG_ALL);
								for (int i = 0; i < apps.length(); i++) {
									JSONObject c = apps.getJSONObject(i);
									// The completion listener is empty; the call only asks the
									// loader to fetch each icon before the dialog is shown.
									imageLoader.loadImage(c.getString("icon_url"), 
											new SimpleImageLoadingListener() {
											@Override
											public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											
											}
										});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						 catch (NullPointerException e) {}				 
				        return null;
				    }			 
				    protected void onPostExecute(String file_url) {
				        runOnUiThread(new Runnable() {
				            public void run() {
				               
				    			}
				              
				        });			 
				    }			 
				}
		
				
				
				// ====================  MORE APPS -- END --============================
}
