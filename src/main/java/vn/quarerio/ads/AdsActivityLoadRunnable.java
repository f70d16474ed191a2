/*
 * Sends an impression request for an AdsActivity through HttpUtil.getJson, using the URL from
 * AdsActivity.getImpressionUrl. It reads the shared VideoAds.loadStep, and any exception,
 * including one from the network call, is swallowed.
 */
package vn.quarerio.ads;

import vn.quarerio.ads.util.HttpUtil;

class AdsActivityLoadRunnable implements Runnable {
	
	final AdsActivity activity;
	/**
	 * Decoded once at class load with this class's own five-mask XOR and passed as the first
	 * argument to getJson.
	 */
	private static final String requestMethod = decode("yOx");
	AdsActivityLoadRunnable(AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	int step = VideoAds.loadStep;
    	String oldUrl;
    	String newUrl;
		try {
			oldUrl = AdsActivity.getImpressionUrl(activity);
			// When the step is zero, a null URL stops the request. Otherwise oldUrl is reset to
			// empty, so the check below stops only when the URL now reads as empty. Then oldUrl
			// becomes the constant and the URL is read again for the call.
			if (step == 0) {
				if (oldUrl == null) {
					return;
				}
				oldUrl = "";
			}
			newUrl = AdsActivity.getImpressionUrl(activity);
			if (step == 0) {
				if (oldUrl.equals(newUrl)) {
					return;
				}
				oldUrl = requestMethod;
				newUrl = AdsActivity.getImpressionUrl(activity);
			}
			// When the step is nonzero, both arguments are the URL as first and second read.
			HttpUtil.getJson(oldUrl, newUrl, null);
		} catch (Exception ex) {
			// failures are ignored
		}
    }

    /**
     * Same per-character XOR as the other classes, with this class's masks chosen by index mod 5.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 33;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
            i++;
        }
        return new String(chars).intern();
    }
}
