/*
 * Posted to the UI thread by PlaybackProgressTask, it clears the video view's background and
 * writes the remaining time into the countdown text.
 */
package vn.quarerio.ads;

import android.graphics.Color;

import vn.quarerio.ads.util.AdsUtils;

class TimeLabelUpdater implements Runnable {

	private static final String logPrefix = decode("");
	
	final PlaybackProgressTask task;
	
	/**
	 * All three times arrive as whole seconds, already rounded by PlaybackProgressTask.
	 */
	private final float duration;
	
	private final float fallbackOffset;
	
	private final float offset;
	
	TimeLabelUpdater(PlaybackProgressTask task, float duration, float currentPosition, float savedPosition) {
		this.task = task;
		this.duration = duration;
		this.offset = currentPosition;
		this.fallbackOffset = savedPosition;
	}
	
	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 14;
				break;
			default:
				key = 2;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void run() {
		VideoAds.getVideoView(PlaybackProgressTask.getVideoAds(task)).setBackgroundColor(Color.TRANSPARENT);
		AdsUtils.loge(logPrefix + !VideoAds.getVideoView(PlaybackProgressTask.getVideoAds(task)).isPlaying());
		
		// Remaining time is duration minus the live position while playing, otherwise minus the
		// saved position; for example duration 30 and position 12 give 18. isPlaying is read again
		// here, so it can differ from the check the task made before posting.
		VideoAds.getCountdownText(PlaybackProgressTask.getVideoAds(task)).setText(AdsUtils.formatTimeString((VideoAds.getVideoView(PlaybackProgressTask.getVideoAds(task)).isPlaying() ? duration - offset : duration - fallbackOffset)));
	}
	
}
