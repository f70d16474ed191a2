package vn.quarerio.wrapper;

import vn.quarerio.ads.Ads;
import vn.quarerio.ads.AdsListener;
import vn.quarerio.ads.ErrorCode;

/**
 * AdsListener mà hiển thị InterstitialAds khi tải
 *
 */
class ShowOnLoadListener implements AdsListener {

	final InterstitialAdHelper helper;
	ShowOnLoadListener(InterstitialAdHelper helper){
		this.helper=helper;
	}

	// Bỏ qua phương pháp không cần thiết
	@Override
	public void onAdsFailedToLoad(Ads adObject, ErrorCode errorCode) {}
	@Override
	public void onAdsOpened(Ads adObject) {}
	@Override
	public void onAdsClosed(Ads adObject) {}
	@Override
	public void onLeaveApplication(Ads adObject) {}

	// Hiển thị InterstitialAd, sau khi nó đã tải xong
	@Override
	public void onAdsLoaded(Ads ad) {
		InterstitialAdHelper.getInterstitial(helper).show();
	}
}
