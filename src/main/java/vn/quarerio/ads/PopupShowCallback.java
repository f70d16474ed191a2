package vn.quarerio.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import vn.quarerio.ads.action.LoadCallback;

class PopupShowCallback implements LoadCallback {
	
	private final Activity  activity;
	private final LinearLayout layout;

	PopupShowCallback(Activity activity1, LinearLayout layout1) {
		activity = activity1;
        layout = layout1;
	}

	@Override
	public void onDone() {
		activity.runOnUiThread(new ShowPopupRunnable(this, layout));
	}

	@Override
	public void onFail(ErrorCode errorCode) {
	}
}
