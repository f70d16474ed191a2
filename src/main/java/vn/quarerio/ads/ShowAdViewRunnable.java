/*
 * Replaces the shared ad container's children with QuareRio.adContent and makes the container
 * visible, logging and dropping any exception thrown along the way.
 */
package vn.quarerio.ads;

import android.view.View;

import vn.quarerio.ads.util.AdsUtils;

class ShowAdViewRunnable implements Runnable {
    ShowAdViewRunnable() {
    }

    @Override
    public void run() {
        try {
            // Clearing first means adContent is not already a child of this container when it is
            // added again.
            QuareRio.adContainer.removeAllViews();
            QuareRio.adContainer.addView(QuareRio.adContent);
            QuareRio.adContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AdsUtils.loge(e.getMessage());
        }
    }
}
