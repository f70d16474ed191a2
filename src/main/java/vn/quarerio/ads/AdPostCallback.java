package vn.quarerio.ads;

import android.app.Activity;
import android.view.ViewGroup;

import vn.quarerio.ads.action.LoadCallback;

class AdPostCallback implements LoadCallback {
    private final Activity activity;
    private final int position;
    private final ViewGroup container;

    AdPostCallback(Activity activity1, int position1, ViewGroup container1) {
        activity = activity1;
        position = position1;
        container = container1;
    }

    @Override
    public void onDone() {
        QuareRio.handler.post(new AdPositionRunnable(this, activity, position, container));
    }

    @Override
    public void onFail(ErrorCode errorCode) {
    }
}
