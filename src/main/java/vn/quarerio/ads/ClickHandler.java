/*
 * Ad actions for an inline ad view: restore shows it, and close hides it only while the view is
 * enabled.
 */
package vn.quarerio.ads;

import android.view.View;

import vn.quarerio.ads.action.AdActionHandler;

class ClickHandler extends AdActionHandler {
	
	final AdsView adsView;
	
	ClickHandler(AdsView adsView) {
		this.adsView = adsView;
	}
	
	@Override
	public boolean handleRestoreViewAction() {
		adsView.setVisibility(View.VISIBLE);
		return true;
	}
	
	@Override
	public boolean handleCloseAction() {
		if (AdsView.getEnabled(adsView)) {
			adsView.setVisibility(View.GONE);
		}
		return true;
	}
	
}
