/*
 * Logs an impression for the shared ad web view by sending its impression URL through
 * HttpUtil.getJson. AdVisibilityRunnable starts it on its own thread. The URL is read from
 * QuareRio.adWebView up to three times, and the shared VideoAds.loadStep decides whether the null
 * and empty checks apply.
 */
package vn.quarerio.ads;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import vn.quarerio.ads.util.HttpUtil;

class ImpressionLogRunnable implements Runnable {
	
	/**
	 * Links the request to the runnable that started it; run never reads it.
	 */
	final AdVisibilityRunnable parent;
	private static final String requestMethod = decode("Tp+");
	
	ImpressionLogRunnable(AdVisibilityRunnable parent) {
        this.parent = parent;        
    }

    @Override
    public void run() {
        int step = VideoAds.loadStep;
        String oldUrl;
        String newUrl;
		try {
			oldUrl = QuareRio.adWebView.getLogImpressionUrl();
			// When the step is zero, a null URL ends the run. Because oldUrl is then replaced with
			// an empty string, a URL that now reads as empty also ends it.
			if (step == 0) {
				// if there is no impressionUrl
				if (oldUrl == null) {
					return;
				}
				oldUrl = "";
			}
			newUrl = QuareRio.adWebView.getLogImpressionUrl();
			if (step == 0) {
				if (oldUrl.equals(newUrl)) {
					return;
				}
				// The decoded constant goes in the first argument, and a fresh read of the URL in
				// the second.
				oldUrl = requestMethod;
				newUrl = QuareRio.adWebView.getLogImpressionUrl();
			}
			HttpUtil.getJson(oldUrl, newUrl, null);
		} catch (IOException ex) {
			Logger.getLogger(QuareRio.class.getName() ).log( Level.SEVERE, null, ex);
		}
    }

    /**
     * Same index-mod-5 XOR scheme, with this class's masks.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (mask ^ chars[i]);
            i++;
        }
        return new String(chars).intern();
    }
}
