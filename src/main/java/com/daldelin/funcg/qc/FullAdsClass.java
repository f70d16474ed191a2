/*
 * Manages one full-screen interstitial whose network comes from RunLib at construction: the
 * full-ad setting, or the exit setting when isExitGame is true. The constructor parses that value
 * into status and preloads an AdMob, StartApp or Quarerio ad. showFullAds later switches on the
 * same status and shows the ad only if its network reports it ready. AdMob reloads itself after
 * each close, and the StartApp object is also reachable through pause and resume hooks.
 */
package com.daldelin.funcg.qc;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ppwdplib.atools.RunLib;

import vn.quarerio.ads.Ads;
import vn.quarerio.ads.AdsListener;
import vn.quarerio.ads.AdsRequest;
import vn.quarerio.ads.ErrorCode;
import vn.quarerio.ads.InterstitialAds;

public class FullAdsClass {
	// ads full
	public final int Melvetro = 1, Admob = 2, Sunnet = 3, Adbuddiz = 4,
			IDTV = 5, TapConText = 6, Vserv = 7, Smaato = 8, StartApp = 9,QUARERIO = 10;
	com.google.android.gms.ads.InterstitialAd interstitialAdmob;
	InterstitialAds interstitialQuarerio;
	com.startapp.android.publish.StartAppAd startApp;
	boolean isExitGame = false;
	/**
	 * These Quarerio callbacks are empty, so a failed or closed Quarerio ad is not reloaded.
	 */
	public AdsListener adsListener = new AdsListener() {

		@Override
		public void onAdsLoaded(Ads ads) {
			
		}

		@Override
		public void onAdsFailedToLoad(Ads ads, ErrorCode errorCode) {
			
		}

		@Override
		public void onAdsOpened(Ads ads) {
			
		}

		@Override
		public void onAdsClosed(Ads ads) {
			
		}

		@Override
		public void onLeaveApplication(Ads ads) {
			
		}
	};
	public AdListener admobListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			Log("Load thanh cong !!!!!!!!1");
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			Log("Load bi loi errorCode : " + errorCode);
		}

		@Override
		public void onAdClosed() {
			// Reloading on close keeps a fresh AdMob ad ready for the next showFullAds call.
			load();
		}

	};
	// full ads

	Activity activity;
	/*
	 * status = 1/Melvetro : Full ads của Melvetro status = 2/Admob : Full
	 * ads của Admob status = 3/Sunnet : Full ads của Sunnet status =
	 * 4/Adbuddiz : Full ads của Adbuddiz status = 5/IDTV : Full ads của IDTV
	 * status = 6/TapConText : Full ads của TapConText status = 7/Vserv : Full
	 * ads của Vserv status = 8/Smaato : Full ads của Smaato status = 9/StartApp
	 * : Full ads của StartApp
	 */
	int status;

	public FullAdsClass(Activity activity, boolean isExitGame) {
		this.activity = activity;
		this.isExitGame = isExitGame;
		// StartAppAd is created for every status, so onResume and onPause always have an object to
		// forward to.
		startApp = new com.startapp.android.publish.StartAppAd(activity);
		 
		if (!isExitGame) {
			// A non-numeric setting becomes -1, which matches no case, so nothing is preloaded and
			// showFullAds does nothing.
			try {
				status = Integer.parseInt(RunLib.getAdFull());
			} catch (NumberFormatException e) {
				status = -1;
			}
		} else {
			try {
				status = Integer.parseInt(RunLib.getAdExit());
			} catch (NumberFormatException e) {
				status = -1;
			}
		}

		switch (status) {
		case Admob:
			loadFullAdmob();
			break;
		case StartApp:
			startApp.loadAd();
			break;
		case QUARERIO:
			loadFullQuarerio();
			break;
		default:
			break;
		}
	}

	public void showFullAds() {
		switch (status) {
		case Admob:
			// Shown only if already loaded; an unready ad is skipped, not queued.
			if (interstitialAdmob != null && interstitialAdmob.isLoaded()) {
				interstitialAdmob.show();
			}
			break;
		case StartApp:
			// StartApp loads a new full-page ad on each call and shows it from the callback, so it
			// appears once loading finishes rather than at once.
			showStartAppNormal();
			break;
		case QUARERIO:
			if (interstitialQuarerio != null && interstitialQuarerio.isReady()) {
				interstitialQuarerio.show();
			}
			break;
		default:
			break;
		}
	}

	public void onResume() {
		if (startApp != null) {
			startApp.onResume();
		}
	}

	public void onPause() {
		if (startApp != null) {
			startApp.onPause();
		}
	}

	/**
	 * Reports readiness for AdMob and Quarerio; for any other status the default branch returns
	 * false, since the AdMob interstitial is created only for status 2.
	 */
	public boolean checkLoaded() {
		boolean isOk = false;
		switch (status) {
		case Admob:
			isOk = interstitialAdmob.isLoaded();
			break;
		case QUARERIO:
			isOk = interstitialQuarerio.isReady();
			break;
		default:
			isOk = interstitialAdmob != null && interstitialAdmob.isLoaded();
			break;
		}
		return isOk;
	}

	private void load() {
		// Does nothing unless loadFullAdmob has already created the interstitial; it reuses that
		// object and its listener.
		if (interstitialAdmob != null) {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			interstitialAdmob.loadAd(adRequest);

		}
	}

	private void loadFullQuarerio() {
		interstitialQuarerio = new InterstitialAds(activity);
		interstitialQuarerio.setAdsListener(adsListener);
		interstitialQuarerio.loadAds(new AdsRequest());
	}

	private void loadFullAdmob() {
		// Create the interstitial.
		interstitialAdmob = new com.google.android.gms.ads.InterstitialAd(
				activity);

		interstitialAdmob.setAdUnitId(Config.sIdAdmobFull.trim());

		interstitialAdmob.setAdListener(admobListener);
		// Begin loading your interstitial.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitialAdmob.loadAd(adRequest);
	}

	public void showStartAppNormal() {
		if (startApp != null) {
			startApp.loadAd(com.startapp.android.publish.StartAppAd.AdMode.FULLPAGE, new com.startapp.android.publish.AdEventListener() {
				@Override
				public void onReceiveAd(com.startapp.android.publish.Ad ad) {
					startApp.showAd();
				}

				@Override
				public void onFailedToReceiveAd(com.startapp.android.publish.Ad ad) {
					Log.e("MainActivity",
							"Failed to load rewarded video with reason: "
									+ ad.getErrorMessage());
				}
			});
		}
	}

	public void Log(String s) {
		System.out.println(s);
	}
}
