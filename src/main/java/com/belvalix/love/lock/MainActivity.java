/*
 * Shows a lock screen that displays a live clock and date and is dismissed either by a
 * slide-to-unlock control or by a four-digit PIN pad, chosen by a stored preference. onCreate
 * reads default shared preferences to pick fonts, colors, sizes and backgrounds, then starts a
 * background thread that calls doWork once a second to refresh the clock on the UI thread. Keypad
 * taps build up srtPwd and chkLenth, fill the matching dot, and call SetEdit, which finishes the
 * activity on a match. onDestroy interrupts the clock thread so it stops with the activity.
 */
package com.belvalix.love.lock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

@TargetApi(11)
public class MainActivity extends Activity implements View.OnClickListener, SlideToUnlock.OnUnlockListener {
	private SlideToUnlock slideToUnlock;
	LinearLayout linSlide;
	LinearLayout linPwd;
	TextView txtTime;
	TextView txtAp;
	TextView txtDate;
	RelativeLayout relPwd;
	Timer timer;
	Thread myThread;
	String srtPwd = "";
	/**
	 * Number of digits entered so far, kept equal to srtPwd's length; it ranges from 0 to 4 and
	 * gates further digit input.
	 */
	int chkLenth = 0;
	Vibrator vibrator;
	SharedPreferences sharedPrefs;
	Button b1,b2,b3,b4,b5,b6,b7,b8,b9,b0;
	TextView bErase;
	TextView dot1,dot2,dot3,dot4;
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	setContentView(R.layout.activity_main_1);
		// The service is started only when the stored flag is exactly 1; the default 0 leaves it
		// off.
		if (sharedPrefs.getInt("CHK_ENABLE", 0)==1) {
			startService(new Intent(this,MyService.class));	
		}
		linPwd = (LinearLayout)findViewById(R.id.linPwdScreen);
		linSlide = (LinearLayout)findViewById(R.id.linSlideScreen);
		// Value 0 shows the slide screen and 1 shows the PIN screen; any other value keeps both
		// layouts as the layout file sets them.
		switch (sharedPrefs.getInt("CHK_ENABLE_PWD",0)) {
		case 0:
			linSlide.setVisibility(View.VISIBLE);
			linPwd.setVisibility(View.GONE);
			break;
		case 1:
			linPwd.setVisibility(View.VISIBLE);
			linSlide.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		
		slideToUnlock = (SlideToUnlock)findViewById(R.id.slidetounlock);
		slideToUnlock.setOnUnlockListener(this);
		txtTime = (TextView)findViewById(R.id.txtTimePwd);
		txtAp = (TextView)findViewById(R.id.txtTimeAPPwd);
		txtDate = (TextView)findViewById(R.id.txtDatePwd);
		
		Typeface ty = Typeface.createFromAsset(getAssets(), sharedPrefs.getString("SET_DATE_FONT", "love_3.ttf"));
		txtTime.setTypeface(ty);
		txtAp.setTypeface(ty);
		txtDate.setTypeface(ty);
		// The default -1 is the ARGB int for opaque white.
		txtTime.setTextColor(sharedPrefs.getInt("SET_DATE_COLOR", -1));
		txtAp.setTextColor(sharedPrefs.getInt("SET_DATE_COLOR", -1));
		txtDate.setTextColor(sharedPrefs.getInt("SET_DATE_COLOR", -1));
		// Size 1 is the largest and 3 the smallest; any other value keeps the text sizes from the
		// layout.
		switch (sharedPrefs.getInt("SET_DATE_SIZE", 1)) {
		case 1:
			txtTime.setTextSize(70);
			txtAp.setTextSize(26);
			txtDate.setTextSize(26);
			break;
		case 2:
			txtTime.setTextSize(55);
			txtAp.setTextSize(20.5f);
			txtDate.setTextSize(20.5f);
			break;
		case 3:
			txtTime.setTextSize(40);
			txtAp.setTextSize(15);
			txtDate.setTextSize(15);
			break;

		default:
			break;
		}
		relPwd = (RelativeLayout)findViewById(R.id.relativeLayout);
		// The preference holds a drawable resource id directly, falling back to bg_1.
		relPwd.setBackgroundResource(sharedPrefs.getInt("CHK_THEME", R.drawable.bg_1));
		vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
		// The clock thread is started here and stopped in onDestroy.
		Runnable myRunnableThread = new CountDownRunner();
		 myThread= new Thread(myRunnableThread);
		 myThread.start(); 

		 b1 = (Button)findViewById(R.id.num1);
		 b2 = (Button)findViewById(R.id.num2);
		 b3 = (Button)findViewById(R.id.num3);
		 b4 = (Button)findViewById(R.id.num4);
		 b5 = (Button)findViewById(R.id.num5);
		 b6 = (Button)findViewById(R.id.num6);
		 b7 = (Button)findViewById(R.id.num7);
		 b8 = (Button)findViewById(R.id.num8);
		 b9 = (Button)findViewById(R.id.num9);
		 b0 = (Button)findViewById(R.id.num0);
		 bErase = (TextView)findViewById(R.id.numErase);
		    Typeface face = null;
		    int bac=0; 
			int color = 0;
			// Any other theme value leaves face null, bac 0 and color 0, and these are applied to
			// the keypad as they are.
			switch (sharedPrefs.getInt("SET_THEME", 1)) {
			case 1:
				face = Typeface.createFromAsset(getAssets(), "FONT5.TTF");
				bac = R.drawable.btn_love_1;
				color = Color.WHITE;
				break;
			case 2:
				face = Typeface.createFromAsset(getAssets(), "font_theme_2.ttf");
				bac = R.drawable.btn_love_2;
				color = Color.WHITE;
				break;
			case 3:
				face = Typeface.createFromAsset(getAssets(), "font_theme_2.ttf");
				bac = R.drawable.btn_love_3;
				color = 0xFFD565AE;
				break;

			default:
				break;
			}

		TextView editPwdMain = (TextView)findViewById(R.id.editPwdMain);
		editPwdMain.setTypeface(face);
		 b1.setTypeface(face);
		 b2.setTypeface(face);
		 b3.setTypeface(face);
		 b4.setTypeface(face);
		 b5.setTypeface(face);
		 b6.setTypeface(face);
		 b7.setTypeface(face);
		 b8.setTypeface(face);
		 b9.setTypeface(face);
		 b0.setTypeface(face);
		 
		 b1.setBackgroundResource(bac);
		 b2.setBackgroundResource(bac);
		 b3.setBackgroundResource(bac);
		 b4.setBackgroundResource(bac);
		 b5.setBackgroundResource(bac);
		 b6.setBackgroundResource(bac);
		 b7.setBackgroundResource(bac);
		 b8.setBackgroundResource(bac);
		 b9.setBackgroundResource(bac);
		 b0.setBackgroundResource(bac);
		 b0.setTextColor(color);
		 b1.setTextColor(color);
		 b2.setTextColor(color);
		 b3.setTextColor(color);
		 b4.setTextColor(color);
		 b5.setTextColor(color);
		 b6.setTextColor(color);
		 b7.setTextColor(color);
		 b8.setTextColor(color);
		 b9.setTextColor(color);
		 b0.setTextColor(color);
		 bErase.setTextColor(color);
		 editPwdMain.setTextColor(color);

		 bErase.setTypeface(face);

		 dot1 = (TextView)findViewById(R.id.dot1);
		 dot2 = (TextView)findViewById(R.id.dot2);
		 dot3 = (TextView)findViewById(R.id.dot3);
		 dot4 = (TextView)findViewById(R.id.dot4);
		 

		 b1.setOnClickListener(this);
		 b2.setOnClickListener(this);
		 b3.setOnClickListener(this);
		 b4.setOnClickListener(this);
		 b5.setOnClickListener(this);
		 b6.setOnClickListener(this);
		 b7.setOnClickListener(this);
		 b8.setOnClickListener(this);
		 b9.setOnClickListener(this);
		 b0.setOnClickListener(this);
		 bErase.setOnClickListener(this);
	}
    
    public static Bitmap decodeBase64(String input) 
    {
        // Decodes the Base64 text to raw bytes, then parses those bytes as an image; BitmapFactory
        // returns null when the bytes are not a decodable image.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length); 
    }
	 
	 public void doWork() {
	        // Views may only be touched on the UI thread, and doWork is called from the clock
	        // thread, so the update is posted there.
	        runOnUiThread(new Runnable() {
	            @Override
	            @SuppressLint("SimpleDateFormat")
	            public void run() {
	               try
	               {
	    			    Date dt = new Date();
	    			    int hours = dt.getHours();
	    			    int minutes = dt.getMinutes();
	    			    int seconds = dt.getSeconds();
	    			    // Builds a 24-hour time with a zero-padded minute but unpadded hour, for
	    			    // example 9:05 or 14:30.
	    			    String curTime = hours + ":" + (minutes < 10 ? "0" + minutes : "" + minutes);
	   
	    			    DateFormat dfD = new SimpleDateFormat("EEE, d MMM, yyyy");
	    			    String date = dfD.format(Calendar.getInstance().getTime());
	    			    txtDate.setText(date);
	    			   
	    			   // Format 1 shows a 12-hour time with an AM/PM marker in txtAp; any other
	    			   // value shows the 24-hour time with seconds in txtAp instead, so 9:05:07
	    			   // shows "9:05" and "07".
	    			   if (sharedPrefs.getInt("SET_TIME_FORMATE", 1)==1) {
	    				    DateFormat df = new SimpleDateFormat("hh:mm");
		    			    String time = df.format(Calendar.getInstance().getTime());
		    			    txtTime.setText(time);
		    			    
		    			    DateFormat dfA = new SimpleDateFormat("a");
		    			    String timeA = dfA.format(Calendar.getInstance().getTime());
		    			    txtAp.setText(timeA);
						}
	    			   else
	    			   {
	    				   txtTime.setText(curTime);
	    				   String secs = ""+seconds;
	    				   if (secs.length()==1) {
	    					   secs = "0"+secs;
						}
	    				   txtAp.setText(secs);
	    			   }
	               }
	               catch (Exception e) {}
	            }
	        });
	    }
	 class CountDownRunner implements Runnable{
		    @Override
		    public void run() {
		        // Runs until the thread is interrupted, refreshing the clock about once per
		        // second.
		        while(!Thread.currentThread().isInterrupted()){
		            try {
		                doWork();
		                Thread.sleep(1000); // Pause of 1 Second
		            }
		            catch (InterruptedException e) {
		            	// Thread.sleep clears the interrupt flag when it throws, so the flag is
		            	// set again here to let the while condition see it and end the loop.
		            	Thread.currentThread().interrupt();
		            }
		            catch(Exception e){
		            }
		        }
		    }
		}
	 private void vibrationStart(long period)
	 {
		 // Vibration is on by default; only a stored value other than 1 turns it off.
		 if (sharedPrefs.getInt("CHK_VIBRATE", 1)==1) {
			 vibrator.vibrate(period);
		}
	 }

	// The lock screen swallows every key press.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each branch returns false, the same value as the final return.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (keyCode==KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return false;
	}

	// Password keypad
	@Override
	public void onClick(View v) {
		vibrationStart(20);
		switch (v.getId()) {
		case R.id.num1:
			// Digits beyond the fourth are ignored. setPass runs before the increment so it fills
			// the dot for the digit being added: with chkLenth 0 it fills dot1, then chkLenth
			// becomes 1 and SetEdit checks the code.
			if (chkLenth<4) {
				srtPwd += "1";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num2:
			if (chkLenth<4) {
				srtPwd += "2";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num3:
			if (chkLenth<4) {
				srtPwd += "3";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num4:
			if (chkLenth<4) {
				srtPwd += "4";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num5:
			if (chkLenth<4) {
				srtPwd += "5";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num6:
			if (chkLenth<4) {
				srtPwd += "6";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num7:
			if (chkLenth<4) {
				srtPwd += "7";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num8:
			if (chkLenth<4) {
				srtPwd += "8";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num9:
			if (chkLenth<4) {
				srtPwd += "9";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.num0:
			if (chkLenth<4) {
				srtPwd += "0";
				setPass();
				chkLenth++;
				SetEdit(srtPwd);
			}
			break;
		case R.id.numErase:
			// Clears the whole entry rather than the last digit, and resets all four dots to the
			// empty drawable.
			srtPwd = "";
			chkLenth = 0;
			setPassD();
			break;

		default:
			break;
		}
	}
	
	public void setPass()
	{
		// Fills only the dot whose index equals the current count, so the dots fill left to right
		// as digits arrive.
		if (chkLenth==0) {
			dot1.setBackgroundResource(R.drawable.password_dot1);
		}
		if (chkLenth==1) {
			dot2.setBackgroundResource(R.drawable.password_dot1);
		}
		if (chkLenth==2) {
			dot3.setBackgroundResource(R.drawable.password_dot1);
		}
		if (chkLenth==3) {
			dot4.setBackgroundResource(R.drawable.password_dot1);
		}
	}

	public void setPassD()
	{
		dot1.setBackgroundResource(R.drawable.password_dot2);
		dot2.setBackgroundResource(R.drawable.password_dot2);
		dot3.setBackgroundResource(R.drawable.password_dot2);
		dot4.setBackgroundResource(R.drawable.password_dot2);
	}
	
	public void SetEdit(String srt)
	{
		// Compares the field srtPwd against the stored code, defaulting to "1111". With code
		// "1234", the entries 1, 12 and 123 neither match nor reach four digits, so they are kept;
		// 1234 matches and the activity finishes.
		if (sharedPrefs.getString("SET_PASSWORD", "1111").equals(srtPwd)) {
			finish();
		}
		else
		{
			// A wrong four-digit entry, such as 1235 against 1234, clears the digits and the dots
			// so a new attempt can start.
			if (chkLenth==4) {
			srtPwd = "";
			chkLenth = 0;
			setPassD();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the clock thread; without this the loop would keep posting updates after the
		// activity is gone.
		myThread.interrupt();
		super.onDestroy();
	}

	@Override
	public void onUnlock() {
		vibrationStart(30);
		finish();
	}
}
