/*
 * Lazily created holder for the device's ad ID and size; getIntance creates the shared instance
 * only while instanceGuard is 0, so it can return null if the guard is set before first use.
 */
package vn.quarerio.ads.device;

import vn.quarerio.ads.model.AdSize;

public class DeviceInfo{
	private static DeviceInfo instance = null;
	public static int instanceGuard = 0;
	private String adsId;
	private AdSize deviceSize;

	public static DeviceInfo getIntance() {
		if (instanceGuard == 0 && instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public String getAdsID() {
		return adsId;
	}

	public AdSize getDeviceSize() {
		return deviceSize;
	}

	public void setAdsID(String adsID) {
		this.adsId = adsID;
	}

	public void setDeviceSize(AdSize size) {
		this.deviceSize = size;
	}
}
