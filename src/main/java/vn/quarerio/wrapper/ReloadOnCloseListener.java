package vn.quarerio.wrapper;

import vn.quarerio.ads.Ads;
import vn.quarerio.ads.AdsListener;
import vn.quarerio.ads.AdsRequest;
import vn.quarerio.ads.ErrorCode;

/**
 * AdsListener tải lại quảng cáo dự phòng khi nó bị đóng hoặc khi người dùng rời ứng dụng
 *
 */
class ReloadOnCloseListener implements AdsListener {
	/**
	 * AdsRequest dùng để tải lại quảng cáo dự phòng
	 */
	private final AdsRequest adsRequest;
	ReloadOnCloseListener(InterstitialAdHelper helper,AdsRequest request){
		this.helper=helper;
		adsRequest=request;
	}
	@Override
	public void onAdsClosed(Ads ads) {
		InterstitialAdHelper.getBackupInterstitial(helper).loadAds(adsRequest);
	}


	// Bỏ qua tất cả các phương pháp không cần thiết
    final InterstitialAdHelper helper;
	@Override
	public void onAdsFailedToLoad(Ads ads, ErrorCode code) {}
	@Override
	public void onAdsLoaded(Ads ads) {}
	@Override
	public void onAdsOpened(Ads ads) {}
	@Override
	public void onLeaveApplication(Ads ads) {
		InterstitialAdHelper.getBackupInterstitial(helper).loadAds(adsRequest);
		
	}
}
