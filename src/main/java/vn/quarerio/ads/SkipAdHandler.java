/*
 * On close, reports the skip event, stops the playback timer and finishes the video ad activity,
 * then returns the base handler's close result.
 */
package vn.quarerio.ads;

import vn.quarerio.ads.action.AdActionHandler;
import vn.quarerio.ads.util.HttpUtil;

class SkipAdHandler extends AdActionHandler {
	
	final VideoAds ads;
	
	SkipAdHandler(VideoAds ads) {
		this.ads = ads;
	}
	
	@Override
	protected boolean handleCloseAction() {
		HttpUtil.getRequest(VideoAds.getSharedAdsInfo().getTrackingEvent().getSkipEventUrl());
		ads.stopTimer();
		((AdsActivity) ads.getContext()).finishVideoAdsActivity();
		return super.handleCloseAction();
	}
	
}
