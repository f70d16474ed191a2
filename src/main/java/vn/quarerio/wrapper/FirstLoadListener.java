package vn.quarerio.wrapper;

import vn.quarerio.ads.Ads;
import vn.quarerio.ads.AdsListener;
import vn.quarerio.ads.ErrorCode;
import vn.quarerio.ads.InterstitialAds;

/**
 * AdsListener hiển thị quảng cáo chính khi tải xong; mọi lỗi đều bị bỏ qua.
 */
class FirstLoadListener implements AdsListener 
{final InterstitialAdHelper interstitial_;
FirstLoadListener(InterstitialAdHelper helper)
    {interstitial_ = helper;
    }
@Override
public void onAdsLoaded(Ads ads) {
    try {
        InterstitialAds interstitial = InterstitialAdHelper.getInterstitial(interstitial_);
        if (DraggableIconView.suspended == 0) {
            if (!interstitial.isReady())
                return;
            interstitial = InterstitialAdHelper.getInterstitial(interstitial_);
        }
        interstitial.show();
    } catch (Exception e) {
    }
}


 @Override
 public void onAdsFailedToLoad(Ads adObject, ErrorCode code) {
     
}

 @Override
 public void onAdsOpened(Ads adObject) {
 } 

 @Override
 public void onLeaveApplication(Ads adObject) {
 }

 @Override
 public void onAdsClosed(Ads adObject) {
 }}
