package vn.quarerio.ads;

import android.view.View;

class AdsViewStarter implements Runnable {
	
	final AdsView adsView;
	
	AdsViewStarter(AdsView adsView) {
		this.adsView = adsView;
	}
	
	@Override
	public void run() {
		if (!adsView.isReady()) {
			adsView.setVisibility(View.GONE);
		}
	}
	
}
