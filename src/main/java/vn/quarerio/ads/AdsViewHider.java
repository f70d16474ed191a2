package vn.quarerio.ads;

import android.view.View;

/**
 * Hides the ads view only if it is still not ready when this runs.
 */
class AdsViewHider implements Runnable {
	
	final AdsView adsView;
	
	AdsViewHider(AdsView adsView) {
		this.adsView = adsView;
	}
	
	@Override
	public void run() {
		if (!adsView.isReady()) {
			adsView.setVisibility(View.GONE);
		}
	}
	
}
