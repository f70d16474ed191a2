/*
 * Handles taps on the video ad's play button by starting or resuming the video view, restarting
 * playback once the ad has finished, hiding the button and reporting a resume event; all state is
 * read through VideoAds' static accessors, including the ad info shared by every instance.
 */
package vn.quarerio.ads;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import vn.quarerio.ads.action.AdsResource;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.HttpUtil;

class PlayButtonListener implements View.OnClickListener {
	
	private static final String logTag = decode("");
	
	final VideoAds videoAds;
	
	PlayButtonListener(VideoAds videoAds) {
		this.videoAds = videoAds;
	}
	
	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 86;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void onClick(View v) {
		AdsUtils.log(logTag);
		
		if (VideoAds.getVideoView(videoAds) != null) {
			// The condition reduces to "started or no auto-play"; the inner check triggers the
			// skip button only on a first manual start, when playback has not begun and auto-play
			// is off.
			if (VideoAds.isPlayStarted(videoAds) || (!VideoAds.isPlayStarted(videoAds) && !VideoAds.getSharedAdsInfo().isAutoPlay())) {
				if (!VideoAds.isPlayStarted(videoAds) && !VideoAds.getSharedAdsInfo().isAutoPlay()) {
					VideoAds.triggerSkipButton(videoAds);
				}
				
				// Clearing the background undoes the black fill PlaybackProgressTask sets while
				// the video is paused.
				VideoAds.getVideoView(videoAds).setBackgroundColor(Color.TRANSPARENT);
				VideoAds.getVideoView(videoAds).start();
			}
		}
		
		if (VideoAds.isFinished(videoAds)) {
			videoAds.resetPlayback();
		}
		
		if (VideoAds.getPlayButton() != null) {
			VideoAds.getPlayButton().setVisibility(View.GONE);
			VideoAds.getPlayButton().setBackgroundDrawable(new BitmapDrawable(AdsUtils.decodeBase64Image(AdsResource.PLAY_ICON.getValue(), 200, 200)));
		}
		HttpUtil.getRequest(VideoAds.getSharedAdsInfo().getTrackingEvent().getResumeEventUrl());
	}
}
