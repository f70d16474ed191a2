/*
 * Shows or hides the shared ad container according to a flag, and does nothing unless
 * VideoAds.loadStep is zero. Showing also starts a background impression request and attaches a
 * key listener built with the ad id, then re-adds the web view.
 */
package vn.quarerio.ads;

import android.view.View;

import vn.quarerio.ads.util.AdsUtils;

class AdVisibilityRunnable implements Runnable {
    private final boolean visible;
    private final String adId;

    AdVisibilityRunnable(boolean visible, String adId) {
        this.visible = visible;
        this.adId = adId;        
    }

    @Override
    public void run() {
        if (VideoAds.loadStep == 0) {
            if (visible) {
                try {
                    // The impression request runs on a new thread, so the network call stays off
                    // the thread running this runnable.
                    new Thread(new ImpressionLogRunnable(this)).start();
                    QuareRio.adWebView.setOnKeyListener(
                            new AdKeyListener(this, adId));
                    // Removing first keeps addView below from finding the web view still attached;
                    // a failure here is logged and the add still goes ahead.
                    try {
                        QuareRio.adContainer.removeView(QuareRio.adWebView);
                    } catch (Exception e) {
                        AdsUtils.loge(e.getMessage());
                    }
                    QuareRio.adContainer.addView(QuareRio.adWebView);
                    QuareRio.adContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    AdsUtils.loge(e.getMessage());
                }
                // Returning here keeps the show path from falling through to the hide step.
                return;
            }
            try {
                QuareRio.adContainer.setVisibility(View.GONE);
            } catch (Exception e) {
                AdsUtils.loge(e.getMessage());
            }
        }
    }
}
