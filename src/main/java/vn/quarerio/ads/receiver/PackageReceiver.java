package vn.quarerio.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vn.quarerio.ads.util.AdsUtils;

/** Receives the package events (added, removed, replaced) AdsService registers it for. */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdsUtils.log("Package event " + intent.getAction() + ": " + intent.getData().getSchemeSpecificPart());
	}
}
