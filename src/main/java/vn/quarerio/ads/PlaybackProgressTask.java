/*
 * Each tick it checks the ad video: while it plays, it rounds duration, position and saved
 * position to whole seconds, posts a countdown update to the UI thread, triggers the overlay at
 * the configured second and sends time-based tracking events. Past the duration it posts
 * AdsViewRemover, while paused it blackens the video view, and once the ad is finished it cancels
 * itself.
 */
package vn.quarerio.ads;

import android.graphics.Color;

import java.util.TimerTask;

import vn.quarerio.ads.util.AdsUtils;

class PlaybackProgressTask extends TimerTask {
	
	private static final String[] logMessages = new String[3];
	
	static {
		logMessages[0] = decode("");
		logMessages[1] = decode("");
		logMessages[2] = decode("");
	}
	
	final VideoAds videoAds;
	
	private PlaybackProgressTask(VideoAds videoAds) {
		this.videoAds = videoAds;
	}
	
	// The second argument is not used
	PlaybackProgressTask(VideoAds videoAds, PlaybackProgressTask ignored) {
		this(videoAds);
	}
	
	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 58;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void run() {
		try {
			if (!VideoAds.isFinished(videoAds)) {
				if (VideoAds.getVideoView(videoAds).isPlaying()) {
					// Rounding to seconds turns, for example, 14600 ms into 15, so the offset can
					// equal the whole-second overlay setting exactly.
					float timeToDisplay = Math.round(VideoAds.getVideoView(videoAds).getDuration() / 1000f);
					float offset = Math.round(VideoAds.getVideoView(videoAds).getCurrentPosition() / 1000f);
					float fallbackOffset = Math.round(VideoAds.getSavedPosition(videoAds) / 1000f);
					AdsUtils.log(logMessages[0] + offset + "");
					
					/** updates label in GUI thread */
					((AdsActivity) VideoAds.getAdsContext(videoAds)).runOnUiThread(new TimeLabelUpdater(this, timeToDisplay, offset, fallbackOffset));
					
					if (offset <= timeToDisplay) {
						// An offset of zero is excluded, so a configured time of 0 never fires the
						// overlay at the very start.
						if ((offset == (float) VideoAds.getSharedAdsInfo().getTimeDisplayOverlayAds() && offset != 0)) {
							AdsUtils.log(logMessages[1]);
							VideoAds.triggerOverlay(videoAds);
						}
						
						/** send tracking event */
						videoAds.sendTrackingEventByTime((int) offset);
					} else {
						((AdsActivity) VideoAds.getAdsContext(videoAds)).runOnUiThread(new AdsViewRemover(this));
					}
				} else {
					AdsUtils.log(logMessages[2]);
					((AdsActivity) VideoAds.getAdsContext(videoAds)).runOnUiThread(new Runnable() {
						public void run() {
							VideoAds.getVideoView(videoAds).setBackgroundColor(Color.BLACK);
						}
					});
				}
			} else {
				// Stops any further runs of this task once the ad is finished.
				cancel();
			}
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
	}
	
	static VideoAds getVideoAds(PlaybackProgressTask task) {
		return task.videoAds;
	}
	
}
