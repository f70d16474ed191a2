/*
 * Passes the app-running notification to the ad handler: each onAppRunning call runs
 * handleRestoreViewAction on the owner, on the thread that delivers the notification.
 */
package vn.quarerio.ads.action;

import vn.quarerio.ads.util.AppRunningListener;

class RestoreOnRunningListener implements AppRunningListener {
    final AdActionHandler owner;

    RestoreOnRunningListener(AdActionHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onAppRunning() {
        this.owner.handleRestoreViewAction();
    }
}
