/*
 * Load callback that, on success, posts an AdPositionRunnable to the shared QuareRio handler so
 * placement runs on that handler's thread; failures are ignored.
 */
package vn.quarerio.ads;

import android.app.Activity;
import android.view.ViewGroup;

import vn.quarerio.ads.action.LoadCallback;

class AdPostCallback implements LoadCallback {
    private final Activity activity;
    private final int position;
    private final ViewGroup container;

    AdPostCallback(Activity activity, int position, ViewGroup container) {
        this.activity = activity;
        this.position = position;
        this.container = container;
    }

    @Override
    public void onDone() {
        // Hands on itself together with the activity, position code and container captured at
        // construction.
        QuareRio.handler.post(new AdPositionRunnable(this, activity, position, container));
    }

    @Override
    public void onFail(ErrorCode errorCode) {
    }
}
