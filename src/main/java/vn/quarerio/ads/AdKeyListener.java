package vn.quarerio.ads;

import android.view.KeyEvent;
import android.view.View;

import vn.quarerio.ads.util.AdsUtils;

class AdKeyListener implements View.OnKeyListener {
	final AdVisibilityRunnable parent;
	private final String adId;

	AdKeyListener(AdVisibilityRunnable parent, String adId) {
		this.parent = parent;
		this.adId = adId;
	}

	/**
	 * Consumes both back-key events but hides the ad only on release, so one press hides it once.
	 * Other keys pass on.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			AdsUtils.log("Back key hides ad " + adId);
			QuareRio.showAdWebView(false, adId);
		}
		return true;
	}
}
