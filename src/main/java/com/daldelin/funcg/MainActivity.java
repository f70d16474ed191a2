/*
 * Hosts the Unity player and wires the ad and exit features around it. onCreate initializes the
 * StartApp SDK and RunLib, then builds one banner helper and two interstitial helpers, one for
 * normal breaks and one for exit. The activity and the exit helper are also kept in static fields,
 * which showToast relies on. The remaining public methods post banner, interstitial, dialog, share
 * and rate actions to the UI thread, and two of them read the device's Google account names.
 */
package com.daldelin.funcg;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.ppwdplib.atools.RunLib;
import com.daldelin.funcg.qc.AdsClass;
import com.daldelin.funcg.qc.Config;
import com.daldelin.funcg.qc.FullAdsClass;
import com.daldelin.funcg.qc.GameDialogExit;
import com.daldelin.funcg.qc.Tools;
import com.daldelin.funcg.qc.Util;
import com.startapp.android.publish.StartAppSDK;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	// ads 
	AdsClass bannerAds ;
	FullAdsClass fullAdsNormal;
	public static FullAdsClass fullAds;
	public static String email;
	/**
	 * Set in onCreate; showToast uses it, so a toast needs the activity to have been created
	 * first.
	 */
	static Activity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		StartAppSDK.init(this, Config.sDevStartApp.trim(),
				Config.sAppStartApp.trim(), true);
		// Runs before addAds and the FullAdsClass constructors, which read their ad settings from
		// RunLib.
		RunLib.setup(this, Config.sIdApp.trim(), Config.sApp.trim(),
				"GooglePlay", "pu");
		addAds(this);
		fullAdsNormal = new FullAdsClass(this, false);
		// The true flag makes this helper take its network from RunLib's exit setting instead of
		// the full-ad setting.
		fullAds = new FullAdsClass(this,true);
	}
	

	public String getEmail(){
    	String email = "";
        try {
        	Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            for(int i = 0; i<accounts.length;i++)
            {
                if (email.length() == 0)
                	email = accounts[i].name;
                else email = email + ";" + accounts[i].name; 
            }
        } catch (Exception e) {
        }
        if (email.length() == 0)
        	email = "";
        this.email = email;
    	return email;
    }
	
	public String getName(){
    	String name = "";
    	
    	String email = "";
        try {
        	Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            for(int i = 0; i<accounts.length;i++)
            { 
                if (email.length() == 0)
                	email = accounts[i].name;
                else email = email + ";" + accounts[i].name; 
            }
        } catch (Exception e) {
        }
        if (email.length() == 0)
        	email = "";
        String[] arrEmail = email.split("@") ;
        name = arrEmail[0].toString();
    	return name;
    }
	
	@Override
	protected void onDestroy() {
		if(bannerAds != null)
			bannerAds.destroyAdmob();
		super.onDestroy();
	}
	
	public void addAds(Activity activity) {
		// Stays 2 if RunLib's value can't be parsed; a parsed value outside 1..6 becomes 5, which
		// AdsClass maps to bottom-centre.
		int position = 2;
		try {
			position = Integer.parseInt(RunLib.getAdPos1().trim());
			if (position < 1 || position > 6) {
				position = 5;
			}
		} catch (Exception e) {
		}
		// The "0.6" alpha applies to every banner network except AdMob, which AdsClass always adds
		// at full opacity.
		bannerAds = new AdsClass(activity, String.valueOf(position), "0.6");
	}
	
	public static void showToast(String message)
	{
		Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
	}

	public void showFullAdsNormal()
	{
		// View, ad and dialog work is posted to the UI thread so these methods can be called from
		// any thread.
		this.runOnUiThread(new Runnable() {
			public void run() {
				fullAdsNormal.showFullAds();
			};
		});
	}
	
	/**
	 * True only when a network is available and RunLib's exit status is 1.
	 */
	public boolean isAd() {
		if (Tools.isNetworkAvailable(this) && RunLib.getExitStatus() == 1) {
			return true;
		} else
			return false;
	}

	public void showDialogGame() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				GameDialogExit gameDialogExit = new GameDialogExit(
						MainActivity.this);
				gameDialogExit.show();
			};
		});

	}
	
	/**
	 * Show and Hidde toggle the whole banner container; bannerAds is null only before onCreate has
	 * run.
	 */
	public void Show() {
		if (bannerAds != null)
			MainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					bannerAds.showAdds();
				};
			});

	}
	
	public void Hidde() {
		if (bannerAds != null)
			MainActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					bannerAds.hideAdds();
				};
			});
	}
	
	public void shareFaceBook() {
		MainActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				Util.shareFacebook(MainActivity.this);
			};
		});
	}
	
	public void rateInGooglePlay() {
		MainActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				Util.rateGooglePlay(MainActivity.this);
			};
		});
	}
	
	public void showFullAdsWhenExit()
	{
		this.runOnUiThread(new Runnable() {
			public void run() {
				fullAds.showFullAds();
			};
		});
	}
	
	/**
	 * Unlike showDialogGame, this shows the exit dialog only when RunLib's exit status is 1 and
	 * otherwise does nothing.
	 */
	public void showQuangCao()
	{
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (RunLib.getExitStatus() == 1) {
					GameDialogExit showQC = new GameDialogExit(
							MainActivity.this);
					showQC.show();
				}
				
			};
		});

	}
	
}
