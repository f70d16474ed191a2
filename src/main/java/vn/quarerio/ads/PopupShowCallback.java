/*
 * Load callback that, once an ad has loaded, queues a ShowPopupRunnable on the activity's UI
 * thread to put the ad into the popup; failures do nothing.
 */
package vn.quarerio.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import vn.quarerio.ads.action.LoadCallback;

class PopupShowCallback implements LoadCallback {
	
	private final Activity  activity;
	private final LinearLayout layout;

	PopupShowCallback(Activity activity, LinearLayout layout) {
		this.activity = activity;
        this.layout = layout;
	}

	@Override
	public void onDone() {
		activity.runOnUiThread(new ShowPopupRunnable(this, layout));
	}

	@Override
	public void onFail(ErrorCode errorCode) {
	}
}
