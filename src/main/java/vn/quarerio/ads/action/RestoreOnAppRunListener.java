package vn.quarerio.ads.action;

import vn.quarerio.ads.util.AppRunningListener;

class RestoreOnAppRunListener implements AppRunningListener {
    final AdActionHandler owner;

    RestoreOnAppRunListener(AdActionHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onAppRunning() {
        this.owner.handleRestoreViewAction();
    }
}
