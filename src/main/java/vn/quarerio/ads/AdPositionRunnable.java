/*
 * Places the shared ad view inside a container after an ad load finishes. It converts the ad's
 * density-independent size to pixels and picks screen coordinates from a numeric position code.
 * AdPostCallback builds this runnable and posts it on the shared handler. run reads the shared
 * VideoAds.loadStep counter and may advance it, and that counter decides whether the position code
 * is used at all.
 */
package vn.quarerio.ads;

import android.app.Activity;
import android.view.ViewGroup;

import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.DeviceInfo;

class AdPositionRunnable implements Runnable {
    private final Activity activity;
    private final int position;
    private final ViewGroup container;
    /**
     * Kept for the posting callback; run never reads it.
     */
    final AdPostCallback callback;

    AdPositionRunnable(AdPostCallback callback, Activity activity, int
            position, ViewGroup container) {
        this.callback = callback;
        this.activity = activity;
        this.position = position;
        this.container = container;
    }

    @Override
    public void run() {
        // Snapshot of the shared counter, used for the branch below and, in debug mode, as the
        // base for the increment.
        int step = VideoAds.loadStep;
        float scale = activity.getResources().getDisplayMetrics().density;
        DeviceInfo deviceInfo = new DeviceInfo(activity);
        // Converts to pixels with rounding: at density 2.0 and an x size of 320 this gives (int)
        // 640.5 = 640.
        int adViewWidth = (int) (scale * QuareRio.adView.getxSize() + 0.5f);
        int adViewHeight = (int) (scale * QuareRio.adView.getySize() + 0.5f);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(adViewWidth, adViewHeight);

        // The position code applies only when the counter is zero. Any other value sets y to
        // screen height minus ad height and leaves x as it was.
        if (step == 0) {
            switch (position) {
                case 1: //botleft
                    QuareRio.adView.setX(0);
                    QuareRio.adView.setY(deviceInfo.getHeight() - adViewHeight);
                    break;
                case 2: //botright
                    QuareRio.adView.setX(deviceInfo.getWidth() - adViewWidth);
                    QuareRio.adView.setY(deviceInfo.getHeight() - adViewHeight);
                    break;
                case 3: //botmid
                    // Centering uses integer division: a width of 1080 and an ad of 640 give x =
                    // 220.
                    QuareRio.adView.setX((deviceInfo.getWidth() - adViewWidth) / 2);
                    QuareRio.adView.setY(deviceInfo.getHeight() - adViewHeight);
                    break;
                // This case sets translation instead of absolute position, so the offset of 0 and
                // 20 pixels is relative to the view's layout position. The 20 is not scaled by
                // density.
                case 4: //topleft
                    QuareRio.adView.setTranslationX(0);
                    QuareRio.adView.setTranslationY(20);
                    break;
                case 5: // topright
                    QuareRio.adView.setX(deviceInfo.getWidth() - adViewWidth);
                    QuareRio.adView.setY(20);
                    break;
                case 6: //topmid
                    QuareRio.adView.setX((deviceInfo.getWidth() - adViewWidth) / 2);
                    QuareRio.adView.setY(20);
                    break;
                case 7: //midleft
                    QuareRio.adView.setX(0);
                    QuareRio.adView.setY((deviceInfo.getHeight() - adViewHeight) / 2);
                    break;
                case 8: //midright
                    QuareRio.adView.setX(deviceInfo.getWidth() - adViewWidth);
                    QuareRio.adView.setY((deviceInfo.getHeight() - adViewHeight) / 2);
                    break;
                case 9: //midmid
                    QuareRio.adView.setX((deviceInfo.getWidth() - adViewWidth) / 2);
                    QuareRio.adView.setY((deviceInfo.getHeight() - adViewHeight) / 2);
                    break;
                // Codes outside 1 to 9, including 0 and negatives, fall back to bottom left.
                default: //botleft
                    QuareRio.adView.setX(0);
                    QuareRio.adView.setY(deviceInfo.getHeight() - adViewHeight);
            }
        } else {
            QuareRio.adView.setY(deviceInfo.getHeight() - adViewHeight);
        }

        // Adds the view with the pixel-sized params; Android's addView throws
        // IllegalStateException if the view already has a parent.
        container.addView(QuareRio.adView, params);
        // The counter advances only when the debug level is nonzero, and the new value is written
        // back to the shared static.
        if (AdsUtils.debugLevel != 0) {
            step++;
            VideoAds.loadStep = step;
        }
    }
}
