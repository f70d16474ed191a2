/*
 * Contract for an ad that loads from a request and reports through a listener.
 */
package vn.quarerio.ads;

public interface Ads {

	boolean isReady();

	void loadAds(AdsRequest request);

	void setAdsListener(AdsListener listener);

	void stopLoading();
}
