package vn.quarerio.ads.video;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import vn.quarerio.ads.util.QuareRioApi;
import vn.quarerio.ads.util.AdsUtils;

public class VideoAdsLoader {
	public static boolean isRunning = false;
	private static final String[] strings;
	VideoAdsCallback callback = null;

	static Context appContext = null;

	static {
		strings = new String[] { decode("|L\u000f}(\u007fP\u0001 ;d]\u000b`cgJ\u0001a"), decode("y@\u001ej"), decode("{P\nj\"") };
	}

	// each character is XOR-ed with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 13;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 77;
				break;
			}
			chars[pos] = (char) (key ^ chars[pos]);
			pos++;
		}
		return new String(chars).intern();
	}

	public VideoAdsLoader(Context appContext) {
		this.appContext = appContext;
	}

	public void getPreMidPostVideoAds(VideoAdsCallback callback) {
		boolean running = isRunning;
		this.callback = callback;
		new VideoAdsFetchTask(this).execute();
		if(running) AdsUtils.pendingCount++;
	}

	private static String buildAdsUrl() {
		Map<String, String> adsOption = new HashMap<String, String>();
		adsOption.put(strings[1], strings[2]);
		return QuareRioApi.getQuareRioAPI(appContext).getAdsUrl(strings[0], adsOption,
				false);
	}

	static String fetchAdsUrl() {
		return buildAdsUrl();
	}
}
