/*
 * Static strings shared by the app; Backgrounds reads both ad unit ids for its ads.
 */
package com.belvalix.love.lock;

public class CommonUtil {

	public static String MORE_APPS_LINK =  "https://play.google.com/store/apps/developer?id=Sample+Studio";
	public static String BANNER_AD_PUB_ID =  "YOUR_BANNER_AD_UNIT_ID";
	public static String INTRESTITIAL_AD_PUB_ID =  "YOUR_INTERSTITIAL_AD_UNIT_ID";

}
