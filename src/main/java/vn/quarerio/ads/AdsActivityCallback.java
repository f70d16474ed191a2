/*
 * Load callback tied to an AdsActivity: success does nothing, and any failure closes the activity
 * by calling finish.
 */
package vn.quarerio.ads;

import vn.quarerio.ads.action.LoadCallback;

class AdsActivityCallback implements LoadCallback {
	
	final AdsActivity activity;

	AdsActivityCallback(AdsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onDone() {
    }

    @Override
    public void onFail(ErrorCode errorCode) {
        activity.finish();
    }
}
