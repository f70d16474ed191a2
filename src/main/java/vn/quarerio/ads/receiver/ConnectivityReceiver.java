package vn.quarerio.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.HttpUtil;

/** Receives the app's connectivity action AdsService registers it for and logs whether the network is up. */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdsUtils.log("Connectivity " + intent.getAction() + ": network "
				+ (HttpUtil.isNetworkAvailable(context) ? "available" : "unavailable"));
	}
}
