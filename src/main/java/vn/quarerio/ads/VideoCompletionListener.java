/*
 * When the video finishes playing, asks the video ad to trigger its replay.
 */
package vn.quarerio.ads;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoAds video;

	VideoCompletionListener(VideoAds video) {
		this.video = video;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		VideoAds.triggerReplay(video);
	}
}
