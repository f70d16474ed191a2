/*
 * On close, removes a video ad's overlay from its root layout before the base close handling runs.
 */
package vn.quarerio.ads;

import vn.quarerio.ads.action.AdActionHandler;

class OverlayClickHandler extends AdActionHandler {

	final VideoAds ads;

	OverlayClickHandler(VideoAds ads) {
		this.ads = ads;
	}

	@Override
	protected boolean handleCloseAction() {
		VideoAds.getRootLayout(ads).removeView(VideoAds.getOverlayContainer(ads));
		return super.handleCloseAction();
	}
}
