package vn.quarerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vn.quarerio.ads.AdsService;
import vn.quarerio.ads.util.AdsUtils;

public class QuareRioBootUpReceiver extends BroadcastReceiver {

	@SuppressWarnings("unused")
	private Object placeHolder;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent adsService = new Intent(context, AdsService.class);
			context.startService(adsService);
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
	}

}
