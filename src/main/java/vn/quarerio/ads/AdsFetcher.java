/*
 * Runnable that reads an activity's impression URL through AdsActivity.getImpressionUrl and passes
 * a pair of strings to HttpUtil.getJson, with any exception swallowed. Whether it requests, and
 * with which first argument, depends on VideoAds.loadStep.
 */
package vn.quarerio.ads;

import vn.quarerio.ads.util.HttpUtil;

class AdsFetcher implements Runnable{
	/**
	 * Decoded once in the static block and passed as the first argument to HttpUtil.getJson when
	 * the load step is 0.
	 */
	private static final String requestMethod;
	
	final AdsActivity activity;
	
	static{
		String str = "";
		final char chars[] = str.toCharArray();
		for (int i = 0, length = chars.length; i < length; i++) {
		  // Each character is XORed with a key that repeats every five positions.
		  chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 13 : (i % 5 == 1) ? 126
		      : (i % 5 == 2) ? 108 : (i % 5 == 3) ? 2 : 83));
		}
		requestMethod = new String(chars).intern();
	}
	
	AdsFetcher(AdsActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		int step = VideoAds.loadStep;
		try {
			String oldUrl = AdsActivity.getImpressionUrl(activity);
			// On step 0, a null impression URL ends the run.
			if(step == 0){
				if(oldUrl == null){
					return;
				}
				oldUrl = "";
			}
			
			String newUrl = AdsActivity.getImpressionUrl(activity);
			// On step 0, an empty impression URL ends the run; otherwise the decoded value
			// replaces the first argument and the URL is read again.
			if(step == 0){
				if(oldUrl.equals(newUrl)){
					return;
				}
				oldUrl = requestMethod;
				newUrl = AdsActivity.getImpressionUrl(activity);
			}
			// Request the ads JSON
			HttpUtil.getJson(oldUrl, newUrl, null);
		} catch (Exception e) {
			// errors are ignored
		}
	}

}
