/*
 * Handles touches on the video ad. While VideoAds.loadStep is 0, a touch on a clickable embed
 * opens its URL in the browser once. A touch on a playing video pauses it, shows the play button
 * with a decoded icon and fires the pause tracking URL. At step 0 the method returns false on
 * every path; at other steps it returns the embed's clickable flag once a video view exists.
 */
package vn.quarerio.ads;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.apache.http.ParseException;

import vn.quarerio.ads.action.AdsResource;
import vn.quarerio.ads.model.VideoEmbed;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.HttpUtil;

class VideoTouchListener implements View.OnTouchListener {
	final VideoAds videoAds;
	
	VideoTouchListener(VideoAds videoAds){
		this.videoAds = videoAds;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event){
		int step = VideoAds.loadStep;
		try{
			// Without a video view there is nothing to open or pause.
			if(VideoAds.getVideoView(videoAds) == null) return false;
			VideoEmbed videoEmbed = VideoAds.getSharedAdsInfo().getVideoEmbed();
			if(step != 0) return videoEmbed.isClickable();
			if(videoEmbed != null && VideoAds.getSharedAdsInfo().getVideoEmbed().isClickable()){
				// The started flag lets the browser open only on the first clickable touch.
				if(!VideoAds.isStarted(videoAds)){
					AdsUtils.openUrlByBrowser(VideoAds.getAdsContext(videoAds), VideoAds.getSharedAdsInfo().getVideoEmbed().getUrl());
					VideoAds.setStarted(videoAds, true);
				}
			}
			// a touch also pauses a running video
			if(!VideoAds.isFinished(videoAds)){
				// A finished video is skipped, so a late touch does not pause it or show the play
				// button again.
				if(VideoAds.getVideoView(videoAds).isPlaying()){
					VideoAds.getVideoView(videoAds).pause();
					VideoAds.getPlayButton().setVisibility(View.VISIBLE);
					// The base64 play icon is decoded into a 200 by 200 bitmap on each pause.
					VideoAds.getPlayButton().setBackgroundDrawable(new BitmapDrawable(AdsUtils.decodeBase64Image(AdsResource.PLAY_ICON.getValue(), 200, 200)));
					
					AdsUtils.log(logText);
					HttpUtil.getRequest(VideoAds.getSharedAdsInfo().getTrackingEvent().getPauseEventUrl());
					
					return false;
				}
			}
		}catch(ParseException e){
			throw e;
		}
		return false;
	}

	private static final String logText;
	// XOR-unmasks the string
	static{
		char[] chars = "".toCharArray();
		int length = chars.length;
		int i = 0;
		while(i < length){
			// Same five-position key cycle as the other tables; position 3 is XORed with 21.
			chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 85 : i % 5 == 1 ? 45 : i % 5 == 2 ? 120 : i % 5 == 3 ? 21 : 56));
			i++;
		}
		logText = new String(chars).intern();
	}
}
