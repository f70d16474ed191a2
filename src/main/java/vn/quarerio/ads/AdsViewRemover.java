/*
 * Runs on the UI thread when PlaybackProgressTask sees the position pass the duration, clearing
 * the ad's root layout and showing the overlay unless it already shows.
 */
package vn.quarerio.ads;

import vn.quarerio.ads.util.AdsUtils;

class AdsViewRemover implements Runnable {
	
	final PlaybackProgressTask task;
	
	AdsViewRemover(PlaybackProgressTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		try {
			if (!VideoAds.isOverlayShown(PlaybackProgressTask.getVideoAds(task))) {
				VideoAds.getRootLayout(PlaybackProgressTask.getVideoAds(task)).removeAllViews();
				VideoAds.triggerOverlay(PlaybackProgressTask.getVideoAds(task));
			}
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
	}
	
}
