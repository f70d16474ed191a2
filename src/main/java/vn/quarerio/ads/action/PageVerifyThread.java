/*
 * Background poller that waits for the AdContainer page to finish and be verified, then reports
 * through LoadCallback. After a 200 ms delay it checks every 100 ms until the page is verified or
 * waited reaches owner.timeout. It then calls onDone, or onFail with NETWORK_ERROR for no network
 * or an unfinished page, or NO_FILL for an unverified page. Unlike the AdWebView variant it has no
 * catch-all, so an exception ends the thread uncaught.
 */
package vn.quarerio.ads.action;

import vn.quarerio.ads.ErrorCode;
import vn.quarerio.ads.util.HttpUtil;

class PageVerifyThread extends Thread {
    final AdContainer owner;
    private final LoadCallback callback;

    PageVerifyThread(AdContainer container, LoadCallback callback) {
        this.owner = container;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean debug = AdWebView.debugMode;
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
        }

        long waited = 0L;
        while (true) {
            boolean verified = false;
            boolean waiting;
            if (this.owner.isOnPageFinished()) {
                verified = this.owner.isOnPageVerified();
                waiting = false;
            } else {
                waiting = true;
            }

            while (true) {
                if (waiting) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }

                    waited += 100L;
                    // For example, with a timeout of 500, five empty polls bring waited to 500 and
                    // lead to the reporting block.
                    if (waited < this.owner.timeout) {
                        break;
                    }
                } else if (!verified || debug) {
                    waiting = true;
                    continue;
                }

                // page verified or timed out: report the outcome
                boolean finished = this.owner.isOnPageFinished();
                if (!debug) {
                    if (finished && this.owner.isOnPageVerified()) {
                        this.callback.onDone();
                        return;
                    }

                    if (!HttpUtil.isNetworkAvailable(this.owner.getContext())) {
                        this.callback.onFail(ErrorCode.NETWORK_ERROR);
                        return;
                    }

                    if (!this.owner.isOnPageFinished()) {
                        this.callback.onFail(ErrorCode.NETWORK_ERROR);
                        return;
                    }

                    if (!this.owner.isOnPageVerified()) {
                        this.callback.onFail(ErrorCode.NO_FILL);
                    }
                    // Reached with no callback if verification arrived between the earlier checks
                    // and this one.
                    return;
                }
                waiting = false;
            }
        }
    }
}
