/*
 * Handles actions for a full-screen ad activity. Restore does nothing but report the action
 * handled. Close stops the web view and finishes the activity.
 */
package vn.quarerio.ads;

import vn.quarerio.ads.action.AdActionHandler;
import vn.quarerio.ads.util.AdsUtils;

class AdContainerClickHandler extends AdActionHandler {
	
	final AdsActivity activity;
	
	AdContainerClickHandler(AdsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleRestoreViewAction() {
		return true;
	}
	
	@Override
	public boolean handleCloseAction() {
		try {
			AdsActivity.getWebView(activity).stopLoading();
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
		
		// Finishing happens even when stopping the load threw.
		activity.finish();
		return true;
	}
	
}
