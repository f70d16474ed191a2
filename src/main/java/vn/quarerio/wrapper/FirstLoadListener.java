/*
 * Shows the helper's main interstitial once its load finishes, and ignores every other callback.
 */
package vn.quarerio.wrapper;

import vn.quarerio.ads.Ads;
import vn.quarerio.ads.AdsListener;
import vn.quarerio.ads.ErrorCode;
import vn.quarerio.ads.InterstitialAds;

/**
 * AdsListener hiển thị quảng cáo chính khi tải xong; mọi lỗi đều bị bỏ qua.
 */
class FirstLoadListener implements AdsListener 
{final InterstitialAdHelper helper;
FirstLoadListener(InterstitialAdHelper helper)
    {this.helper = helper;
    }
@Override
public void onAdsLoaded(Ads ads) {
    // Any exception from reading or showing the ad is swallowed, so this callback never throws.
    try {
        InterstitialAds interstitial = InterstitialAdHelper.getInterstitial(helper);
        // While suspended is zero, the ad is shown only if isReady; otherwise it is shown without
        // that check.
        if (DraggableIconView.suspended == 0) {
            if (!interstitial.isReady())
                return;
            interstitial = InterstitialAdHelper.getInterstitial(helper);
        }
        interstitial.show();
    } catch (Exception e) {
    }
}


 /**
  * A failed load does nothing and leaves no retry.
  */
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
