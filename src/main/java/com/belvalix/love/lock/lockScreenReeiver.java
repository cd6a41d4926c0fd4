/*
 * Launches MainActivity when the screen turns off or the device finishes booting, but only while
 * CHK_ENABLE is 1. It also records the screen state in a static flag.
 */
package com.belvalix.love.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class lockScreenReeiver extends BroadcastReceiver {
	/**
	 * Shared static state: set false on screen off and true on screen on.
	 */
	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		    // With the lock off (0 or unset), every broadcast is ignored.
		    if (sharedPrefs.getInt("CHK_ENABLE", 0)==1){ 
		 
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			wasScreenOn = false;
	        Intent mainIntent = new Intent(context,MainActivity.class);
	        // NEW_TASK is needed because the activity is started from a receiver context rather
	        // than from an activity.
	        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        context.startActivity(mainIntent);
	        
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				wasScreenOn = true;
				// the intent is built but not started when the screen turns on
		        Intent mainIntent = new Intent(context,MainActivity.class);
		        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        
		}

		else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
				 Intent mainIntent = new Intent(context,MainActivity.class);
			        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        
			        context.startActivity(mainIntent);
		        
		}
		    } 

	}
}
