/*
 * Callbacks for an ad's load result, opening, closing and leaving the app.
 */
package vn.quarerio.ads;

public interface AdsListener {

	void onAdsLoaded(Ads ads);

	void onAdsFailedToLoad(Ads ads, ErrorCode errorCode);

	void onAdsOpened(Ads ads);

	void onAdsClosed(Ads ads);

	void onLeaveApplication(Ads ads);
}
