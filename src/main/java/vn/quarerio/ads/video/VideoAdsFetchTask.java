package vn.quarerio.ads.video;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.quarerio.ads.model.AdConfig;
import vn.quarerio.ads.model.TrackingEvents;
import vn.quarerio.ads.model.TrackingTime;
import vn.quarerio.ads.model.VideoEmbed;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.HttpUtil;

class VideoAdsFetchTask extends AsyncTask<Void, Void, JSONObject> {
	private static final String[] strings;
	final VideoAdsLoader loader;

	static {
		strings = new String[] { decode("\"\t&U"), decode(".\t&_W#\u001d+"), decode(";\u0015?U"),
				decode(";\u000e3SL&\u00125oB9\u0019<DT"), decode("?\u001d'CB"), decode("+\t QS&\u0013<"),
				decode(":\u000e>"), decode(":\u0012?ES*"), decode(":\u000e>"),
				decode(")\t>\\T,\u000e7UI"), decode("+\u0019>Q^"), decode(")\u0015<YT'"),
				decode(";\u0014']E"), decode(" \n7BK.\u0005"), decode("*\u00110UC"),
				decode("<\u0017;@F-\u00107"), decode("\u0019\u00156UHo\u001d6C\u0007\u0005/\u001d~\u001do"), decode("<\u0017;@x-\t&DH!"),
				decode(";\u000e3SL&\u00125oS&\u00117C"), decode(":\u000e>"), decode("'\u0008?\\"),
				decode("'\u0008?\\"), decode("\u0001\u0013rDU.\u001f9YI(\\&YJ*\u000f"), decode("<\u0017;@"),
				decode(",\u0010;SL.\u001e>U"), decode("9\u00156UH"), decode(",\u0010=CB"),
				decode("&\u0011\"BB<\u000f;_I<"), decode(";\u0015?U"), decode("=\u0019!EJ*"),
				decode("\u00089\u0006") };
	}

	// each character is XOR-ed with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 39;
				break;
			}
			chars[pos] = (char) (key ^ chars[pos]);
			pos++;
		}
		return new String(chars).intern();
	}

	VideoAdsFetchTask(VideoAdsLoader loader) {
		this.loader = loader;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		JSONObject response = null;
		try {
			response = HttpUtil.getJson(strings[30], VideoAdsLoader.fetchAdsUrl(), null);
		} catch (IOException e) {
			AdsUtils.loge(e.getMessage());
		}
		return response;
	}

	@Override
	protected void onPostExecute(JSONObject rspJson) {
		boolean running = VideoAdsLoader.isRunning;
		super.onPostExecute(rspJson);
		if (!running) {
			AdConfig config = null;
			try {
				if (rspJson != null) {
					AdsUtils.log((new StringBuilder(strings[16])).append(rspJson.toString()).toString());
					config = new AdConfig();
					JSONObject videoData = rspJson.optJSONObject(strings[25]);
					if(!running){
						if (videoData != null) {
							config.setVideoUrl(videoData.optString(strings[6]));
							config.setVideoThumb(videoData.optString(strings[12]));
							config.setVideoDuration(videoData
									.optInt(strings[5]));
							config.setSkipable(videoData.optBoolean(strings[15]));
							config.setAutoPlay(videoData.optBoolean(strings[1]));
						}
						videoData = rspJson.optJSONObject(strings[17]);
					}

					if(!running)	{
						if (videoData != null) {
							config.setSkipButtonHtmlContent(videoData
									.optString(strings[21]));
							config.setTimeDisplaySkipButton(videoData
									.optInt(strings[10]));
						}	
						videoData = rspJson.optJSONObject(strings[13]);
					}
					if (!running) {
						if (videoData != null) {
							config.setOverlayHtmlContent(videoData
									.optString(strings[20]));
							config.setTimeDisplayOverlayAds(videoData
									.optInt(strings[28]));
						}
					}
					else {
						config.setTimeDisplayOverlayAds(videoData
								.optInt(strings[28]));
					}
					TrackingEvents trackingEvent = new TrackingEvents();
					videoData = rspJson.optJSONObject(strings[3]);
					if(!running){
						if (videoData != null) {
							trackingEvent.setMuteEventUrl(videoData
									.optString(strings[0]));
							trackingEvent.setUnmuteEventUrl(videoData
									.optString(strings[7]));
							trackingEvent.setPauseEventUrl(videoData
									.optString(strings[4]));
							trackingEvent.setResumeEventUrl(videoData
									.optString(strings[29]));
							trackingEvent.setFullScreenEventUrl(videoData
									.optString(strings[9]));
							trackingEvent.setSkipEventUrl(videoData
									.optString(strings[23]));
							trackingEvent.setCloseEventUrl(videoData
									.optString(strings[26]));
							trackingEvent.setFinishEventUrl(videoData
									.optString(strings[11]));
							config.setTrackingEvent(trackingEvent);
						}
					}
					else {
						config.setTrackingEvent(trackingEvent);
					}
					ArrayList<TrackingTime> trackingTimes = new ArrayList<TrackingTime>();
					JSONArray trackingTimeObjs = rspJson
							.optJSONArray(strings[18]);
					if (trackingTimeObjs != null) {
						for (int loop = 0; (running && loop == 0) || loop < trackingTimeObjs.length(); loop++) {
							JSONObject time = trackingTimeObjs.getJSONObject(loop);
							if (time != null) {
								TrackingTime trackingTime = new TrackingTime();
								trackingTime.setTime(time.optInt(strings[2]));
								trackingTime.setUrl(time.optString(strings[19]));
								trackingTimes.add(trackingTime);
							}
						}
					}
					if (trackingTimeObjs == null || running) {
						AdsUtils.log(strings[22]);
					}
					config.setTrackingTimes(trackingTimes);

					JSONObject videoEmbedRsp = rspJson.optJSONObject(strings[14]);
					if(!running){
						if (videoEmbedRsp != null) {
							VideoEmbed videoEmbed = new VideoEmbed();
							videoEmbed.setUrl(videoEmbedRsp.optString(strings[8]));
							videoEmbed.setClickable(videoEmbedRsp
									.optBoolean(strings[24]));
							config.setVideoEmbed(videoEmbed);
						}
					}
					else {
						rspJson = videoEmbedRsp;
					}

					JSONArray impressionObjs = rspJson.optJSONArray(strings[27]);
					ArrayList<String> impressionUrls = new ArrayList<String>();
					int loop = 0;
					if(running) {
						if (impressionObjs.getString(loop) != null)
							impressionUrls.add(impressionObjs.getString(loop));
						loop++;
					}	
					for (; impressionObjs != null && loop < impressionObjs.length(); loop++) {
						if(impressionObjs.getString(loop) !=null)
							impressionUrls.add(impressionObjs.getString(loop));
					}
					config.setImpressionUrls(impressionUrls);

					loader.callback.getPreMidPostVideoAdsCallback(true, config);
				} else {
					loader.callback.getPreMidPostVideoAdsCallback(false, null);
				}
			} catch (Exception e) {
				AdsUtils.loge(e.getMessage());
				loader.callback.getPreMidPostVideoAdsCallback(false, config);
			}
		}
		if(AdsUtils.pendingCount!=0) VideoAdsLoader.isRunning = !running;
	}
}
