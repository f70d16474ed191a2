/*
 * Reports the result of an ad web-view load back to its AdsView. On success it posts a
 * ShowViewRunnable, marks the view ready and not loading, then calls the listener's onAdsLoaded;
 * on failure it only clears the loading flag and calls onAdsFailedToLoad. When VideoAds.loadStep
 * is 0, a missing listener ends either method before the call.
 */
package vn.quarerio.ads;

import org.apache.http.ParseException;

import vn.quarerio.ads.action.LoadCallback;
import vn.quarerio.ads.util.AdsUtils;

class AdsViewLoadCallback implements LoadCallback {

    final AdsView adsView;
    private static final String message;
    
    static {
        char chars[] = "".toCharArray();
        char key[] = {18, 16, 40, 27, 14};
        // XOR each character with a five-char rolling key
        for (int ci = 0; ci < chars.length; ci++) {
            chars[ci] = (char) (chars[ci] ^ key[ci % 5]);
        }
        message = new String(chars).intern();
    }

    AdsViewLoadCallback(AdsView adsView) {
        this.adsView = adsView;
    }

    /**
     * Lets ShowViewRunnable reach the view it must make visible.
     */
    static AdsView getAdsView(AdsViewLoadCallback callback) {
        return callback.adsView;
    }

    @Override
    public void onDone() {
    	int step = VideoAds.loadStep;
    	AdsListener listener;
        try {
			// Posted to the handler the view created, so the visibility change runs on that
			// handler's thread, not here.
			AdsView.getViewHandler(adsView).post(new ShowViewRunnable(this));
			AdsView.setReady(adsView, true);
			AdsView.setLoading(adsView, false);
			listener = AdsView.getListener(adsView);
			if (step == 0) {
			    if (listener == null) {
			        return;
			    }
			    AdsUtils.log(message);
			    listener = AdsView.getListener(adsView);
			}
		} catch (ParseException localParseException5) {
			throw localParseException5;
		}
        listener.onAdsLoaded(adsView);
    }

    @Override
    public void onFail(ErrorCode e) {
    	int step = VideoAds.loadStep;
    	AdsListener listener;
        try {
        	// Cleared on failure too, otherwise loadAds would keep returning early as if a request
        	// were still running.
        	AdsView.setLoading(adsView, false);
			listener = AdsView.getListener(adsView);
			if (step == 0) {
			    if (listener == null) {
			        return;
			    }
			    listener = AdsView.getListener(adsView);
			}
		} catch (ParseException localParseException2) {
			throw localParseException2;
		}
        listener.onAdsFailedToLoad(adsView, e);
    }

}
