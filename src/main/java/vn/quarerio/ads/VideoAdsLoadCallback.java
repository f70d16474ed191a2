/*
 * Turns the result of a pre/mid/post video ad request into calls on the static
 * VideoAds.adsListener. A successful result that carries a config fires the full-screen tracking
 * URL, stores the config through VideoAds.setAdsInfo and reports onAdsLoaded. A successful result
 * without a config, a failed result, or a nonzero VideoAds.loadStep reports ErrorCode.NO_FILL and
 * finishes the activity. Log texts come from a four-entry table unmasked when the class loads.
 */
package vn.quarerio.ads;

import org.apache.http.ParseException;

import vn.quarerio.ads.model.AdConfig;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.HttpUtil;
import vn.quarerio.ads.video.VideoAdsCallback;

class VideoAdsLoadCallback implements VideoAdsCallback {
	final VideoAds videoAds;
	
	VideoAdsLoadCallback(VideoAds videoAds){
		this.videoAds = videoAds;
	}

	@Override
	public void getPreMidPostVideoAdsCallback(boolean isSuccessful,	AdConfig adInfo) {
		int step = VideoAds.loadStep;
		if(step==0){
			if(isSuccessful){
				if(adInfo == null){
					AdsUtils.log(STRINGS[1]);
					if(VideoAds.adsListener != null)
						VideoAds.adsListener.onAdsFailedToLoad(videoAds, ErrorCode.NO_FILL);
					videoAds.finishActivity();
					return;
				}
				try{
					AdsUtils.log(STRINGS[2]);
					AdsUtils.log(STRINGS[0]);
					// The tracking request goes out before the config is stored, so it fires
					// whether or not a listener is attached.
					HttpUtil.getRequest(adInfo.getTrackingEvent().getFullScreenEventUrl());
				}catch(ParseException e){
					throw e;
				}
				
				try{
					VideoAds.setAdsInfo(adInfo);
					// With no listener the config is still stored, but nothing is notified and the
					// activity stays open.
					if(VideoAds.adsListener == null) return;
					VideoAds.adsListener.onAdsLoaded(videoAds);
				}catch(ParseException e){
					throw e;
				}
				return;
			}
			try{
				AdsUtils.log(STRINGS[3]);
			}catch(ParseException e){
				throw e;
			}
		}
		
		try{
			if(step != 0 || VideoAds.adsListener != null)
				VideoAds.adsListener.onAdsFailedToLoad(videoAds, ErrorCode.NO_FILL);
			// The activity is finished on this failure path whether or not a listener was
			// notified.
			videoAds.finishActivity();
		}catch(ParseException e){
			throw e;
		}
	}

	private static final String[] STRINGS;
	// XOR-unmasks the string table, one entry per pass
	static{
		String[] strings = new String[4];
		int state = -1;
		int index = 0;
		String encoded = "";
		// Four passes fill the table: state -1 fills slot 0, then states 0, 1 and 2 fill slots 1
		// to 3, and state 2 ends the loop.
		loop: while(true){
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int i = 0;
			boolean unmask = length == 1;
			for(;;){
				if(unmask){
					// Position 6 gives 6 % 5 == 1, so that character is XORed with 105.
					chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 98 : i % 5 == 1 ? 105 : i % 5 == 2 ? 50 : i % 5 == 3 ? 96 : 110));
					i++;
					unmask = false;
				}else if(length <= i){
					String intern = new String(chars).intern();
					switch(state){
						case 0:
							strings[index] = intern;
							state = 1;
							index = 2;
						break;
						case 1:
							strings[index] = intern;
							state = 2;
							index = 3;
						break;
						case 2:
							strings[index] = intern;
						break loop;
						default:
							strings[index] = intern;
							state = 0;
							index = 1;
					}
					encoded = "";
					continue loop;
				}else{
					unmask = true;
				}
			}
		}
		STRINGS = strings;
	}
}
