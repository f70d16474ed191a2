/*
 * Runs one interstitial ad request on whatever thread executes it. It takes the ad URL from the
 * given InterstitialAds, sends an HTTP GET through HttpUtil, logs the status code and settles the
 * outcome. A 200 reply without a JSON body marks the ad ready and passes it to the listener, and
 * every other reply reports ErrorCode.INVALID_REQUEST through requestUrlFailedHandler. The request
 * is only made while VideoAds.loadStep is 0; otherwise run just logs. Log texts come from a table
 * that the static initializer unmasks at class load, before run can execute.
 */
package vn.quarerio.ads;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.json.JSONObject;

import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.HttpUtil;

class InterstitialLoadTask implements Runnable{
	final InterstitialAds interstitialAds;
	
	InterstitialLoadTask(InterstitialAds interstitialAds) {
		this.interstitialAds = interstitialAds;
	}

	@Override
	public void run() {
		// loadStep is read once into a local, so a change during the request cannot switch
		// branches partway through.
		int step = VideoAds.loadStep;
		String message;
		try{
			message = InterstitialAds.getAdsUrl(interstitialAds);
		}catch(ParseException e){
			throw e;
		}
		if(step == 0){
			if(message != null){
				HttpResponse httpResp = HttpUtil.getRequest(InterstitialAds.getAdsUrl(interstitialAds));
				if(httpResp != null){
					int code = httpResp.getStatusLine().getStatusCode();
					AdsUtils.log(STRINGS[4]+code);
					JSONObject json = HttpUtil.getJsonObjectByEntity(httpResp.getEntity());
					// Only status 200 can succeed, and only when the body yields no JSON object; a
					// parsed JSON body takes the failure path instead.
					if(code == 200){
						if(json != null){
							AdsUtils.loge(STRINGS[0]);
							interstitialAds.requestUrlFailedHandler(ErrorCode.INVALID_REQUEST);
							return;
						}
						// Ready is set before the listener check, so it stays true even when the
						// missing-listener branch then reports a failure.
						InterstitialAds.setReady(interstitialAds, true);
						if(InterstitialAds.getListener(interstitialAds) != null){
							InterstitialAds.getListener(interstitialAds).onAdsLoaded(interstitialAds);
							return;
						}
						AdsUtils.loge(STRINGS[1]);
						interstitialAds.requestUrlFailedHandler(ErrorCode.INVALID_REQUEST);
						return;
					}
					// Any other status, such as 404, is logged with the code appended and reported
					// as an invalid request.
					AdsUtils.loge(STRINGS[3]+code);
					interstitialAds.requestUrlFailedHandler(ErrorCode.INVALID_REQUEST);
					return;
				}
				AdsUtils.loge(STRINGS[5]);
				interstitialAds.requestUrlFailedHandler(ErrorCode.INVALID_REQUEST);
				return;
			}
			// Without an ad URL, no request is made and this table entry is logged as an error
			// instead.
			message = STRINGS[2];
		}
		try{
			AdsUtils.loge(message);
		}catch(ParseException e){
			throw e;
		}
	}

	private static final String[] STRINGS;
	// XOR-unmasks the string table, one entry per pass
	static {
		String[] strings = new String[6];
		int state = -1;
		int index = 0;
		String encoded = "";
		// Each pass unmasks one encoded value and stores it at index. The switch then moves state
		// and index forward: state -1 fills slot 0, state 0 fills slot 1, and so on, until state 4
		// fills slot 5 and leaves the loop after six passes.
		loop: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int i = 0;
			// The flag alternates between iterations, so every character is XORed exactly once
			// before the store branch runs.
			boolean unmask = length == 1;
			for (;;) {
				if (unmask) {
					// The key repeats every five characters; for example, position 7 gives 7 % 5
					// == 2 and is XORed with 10.
					chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 31 : i % 5 == 1 ? 66 : i % 5 == 2 ? 10 : i % 5 == 3 ? 14 : 1));
					i++;
					unmask = false;
				} else if (length <= i) {
					String intern = new String(chars).intern();
					switch (state) {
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
						state = 3;
						index = 4;
						break;
					case 3:
						strings[index] = intern;
						state = 4;
						index = 5;
						break;
					case 4:
						strings[index] = intern;
						break loop;
					default:
						strings[index] = intern;
						state = 0;
						index = 1;
					}
					encoded = "";
					continue loop;
				} else {
					unmask = true;
				}
			}
		}
		STRINGS = strings;
	}
}
