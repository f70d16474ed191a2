/*
 * Places banner ads over the activity's content, choosing the network from RunLib's ad status and
 * the corner from a position code 1..6. The constructor decodes the code into vertical and
 * horizontal strings, then calls one or two add methods. Each builds its network's view and hands
 * it to createLayout, which puts it into a single shared RelativeLayout that is attached to the
 * activity only once. Hiding, showing, removing and destroying then act on that shared container
 * or on the AdMob view.
 */
package com.daldelin.funcg.qc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ppwdplib.atools.RunLib;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import vn.quarerio.ads.AdsRequest;
import vn.quarerio.ads.AdsView;
import vn.melvetro.android.sdk.MelvetroView;

public class AdsClass {
	/**
	 * LEFT and TOP share the value "1", but they are compared against separate strings, so they
	 * don't clash.
	 */
	public static final String LEFT = "1";
	public static final String RIGHT = "2";
	public static final String CENTER = "0";
	public static final String TOP = "1";
	public static final String BOT = "0";
	RelativeLayout lnAd;
	private Activity activity = null;
	// admob
	private AdView mAdView;
	// end admob

	public AdsClass(Activity activity, String pos, String alpha) {
		this.activity = activity;
		String vPos = "";
		String hPos = "";
		// A non-numeric pos is swallowed by the catch, so no banner is added at all.
		try {
			int position = Integer.parseInt(pos);
			// Codes 1–3 are top and 4–6 bottom; modulo 3 then picks the side, e.g. 1 top-left, 2
			// top-centre, 3 top-right, 5 bottom-centre, 6 bottom-right.
			if (position < 4) {
				vPos = TOP;
			} else {
				vPos = BOT;
			}

			switch (position % 3) {
			case 0:
				hPos = RIGHT;
				break;
			case 1:
				hPos = LEFT;
				break;
			case 2:
				hPos = CENTER;
				break;
			default:
				break;
			}
			// Status 1 is Melvetro; 2 and any unlisted value are AdMob; 10 is Quarerio; 9 adds
			// both a StartApp and a Quarerio banner into the same container.
			switch (RunLib.getAdStatus()) {
			case 1:
				addMelvetroAds(vPos, hPos, alpha);
				break;
			case 2:
				addMobGoogle(vPos, hPos, alpha);
				break;
			case 10:
				addQuarerio(vPos, hPos, alpha);
				break;
			default:
				addMobGoogle(vPos, hPos, alpha);
				break;
			case 9:
				addStartApp(vPos, hPos, alpha);
				addQuarerio(vPos, hPos, alpha);
				break;
			}
		} catch (NumberFormatException e) {
		}
	}

	@SuppressLint("NewApi")
	private RelativeLayout createLayout(final View view, String vPosition,
			String hPosition, String alpha) {
		RelativeLayout viewLayout = null;
		try {
			// The container is created once and reused, so every banner from one AdsClass shares
			// it and the alpha last set on it.
			if (lnAd == null)
				lnAd = new RelativeLayout(activity);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (vPosition.equals(TOP)) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			if (hPosition.equals(CENTER)) {
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (hPosition.equals(LEFT)) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			lnAd.addView(view, lp);
			float fAlpha = 1.0f;
			try {
				fAlpha = Float.valueOf(alpha);
			} catch (NumberFormatException e) {
			}
			// View.setAlpha exists only from API 11; older devices get a zero-length
			// AlphaAnimation with fillAfter so the alpha stays applied.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				lnAd.setAlpha(fAlpha);
			} else {
				AlphaAnimation alphaUp = new AlphaAnimation(fAlpha, fAlpha);
				alphaUp.setDuration(0);
				alphaUp.setFillAfter(true);
				lnAd.startAnimation(alphaUp);
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// The parent check stops a second banner from re-adding the container, which
			// addContentView would reject because the container already has a parent.
			if (lnAd.getParent() == null)
				activity.addContentView(lnAd, params);
			viewLayout = lnAd;
		} catch (Exception e) {
		}
		
		// Any failure is swallowed and null returned; none of the callers use the result.
		return viewLayout;
	}

	private void addMobGoogle(String vPosition, String hPosition, String alpha) {
		mAdView = new AdView(activity);

		mAdView.setAdUnitId(Config.sIdAdmobBanner.trim());
		mAdView.setAdSize(AdSize.SMART_BANNER);
		
		// AdMob always gets alpha "1", whatever alpha argument was passed.
		createLayout(mAdView, vPosition, hPosition, "1");
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	public void addQuarerio(String vPosition, String hPosition, String alpha) {
		AdsView adsView = new AdsView(activity);
		createLayout(adsView, vPosition, hPosition, alpha);
		adsView.loadAds(new AdsRequest());
	}

	/**
	 * Adds a Melvetro banner to the activity.
	 */
	private void addMelvetroAds(String vPosition, String hPosition,
			String alpha) {
		MelvetroView.setAge("15-30");
		MelvetroView.setGender("M");
		MelvetroView melvetroView = new MelvetroView(activity);
		melvetroView.LoadAd(false);
		createLayout(melvetroView, vPosition, hPosition, alpha);
	}

	private void addStartApp(String vPosition, String hPosition, String alpha) {
		// Clears any views already in the shared container before the StartApp banner goes in; in
		// status 9 Quarerio is added after it.
		remove();
		Banner3D banner = new Banner3D(activity);
		createLayout(banner, vPosition, hPosition, alpha);
	}

	/**
	 * GONE also frees the layout space the container took, unlike INVISIBLE.
	 */
	public void hideAdds() {
		 lnAd.setVisibility(View.GONE);
	}

	public void showAdds() {
		 lnAd.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the AdMob view is destroyed; the other networks' views stay in the container.
	 */
	public void destroyAdmob() {
		if (mAdView != null)
			mAdView.destroy();
	}

	public void remove() {
		if (lnAd != null) {
			 lnAd.removeAllViewsInLayout();
		
		}
	}
}
