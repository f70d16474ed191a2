/*
 * Receives a video ad fetch result: a success flag and the parsed configuration, which may be
 * null.
 */
package vn.quarerio.ads.video;

import vn.quarerio.ads.model.AdConfig;

public interface VideoAdsCallback {
	public void getPreMidPostVideoAdsCallback(boolean isSuccess, AdConfig config);
}
