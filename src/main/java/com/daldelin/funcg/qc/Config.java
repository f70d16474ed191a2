/*
 * Holds the static identifiers that MainActivity, AdsClass and FullAdsClass read, trimmed, when
 * setting up RunLib, StartApp and AdMob, plus a flag the exit dialog resets.
 */
package com.daldelin.funcg.qc;

public class Config {
	public static boolean IsCheck = false;
	public static String sIdApp = "YOUR_APP_ID";
	public static String sApp = "dp_sAngryPlantsGO2";
	// AdMob banner
	public static String sIdAdmobBanner = "YOUR_ADMOB_BANNER_UNIT_ID";
	// AdMob full
	public static String sIdAdmobFull = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static String sDevStartApp = "YOUR_STARTAPP_DEVELOPER_ID";
	public static String sAppStartApp = "YOUR_STARTAPP_APP_ID";
}
