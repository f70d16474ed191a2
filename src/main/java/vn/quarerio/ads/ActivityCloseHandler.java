/*
 * Answers ad actions for an AdsActivity: a restore-view action is reported as handled, and a close
 * stops the banner from loading before it finishes the activity.
 */
package vn.quarerio.ads;

import vn.quarerio.ads.action.AdActionHandler;
import vn.quarerio.ads.util.AdsUtils;

class ActivityCloseHandler extends AdActionHandler {
	
	final AdsActivity activity;
	
	ActivityCloseHandler(AdsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleRestoreViewAction() {
		return true;
	}
	
	@Override
	public boolean handleCloseAction() {
		// A failed stop is only logged, so finish still runs.
		try {
			AdsActivity.getBannerView(activity).stopLoading();
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
		
		activity.finish();
		return true;
	}
	
}
