// Stand-in for StartApp's interstitial: the ad service is not rebuilt. A load is answered as
// received on the main thread; show reports to the log.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd extends Ad {
	public enum AdMode {
		FULLPAGE
	}

	private boolean loaded;

	public StartAppAd(Context context) {
		super(null);
	}

	public void loadAd() {
		loadAd(AdMode.FULLPAGE, null);
	}

	public void loadAd(AdMode mode, final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null)
					listener.onReceiveAd(StartAppAd.this);
			}
		});
	}

	/**
	 * This only logs and clears the flag, unlike StartApp's SDK, which displays the ad.
	 */
	public boolean showAd() {
		Log.i("StartApp", "interstitial shown: " + loaded);
		boolean shown = loaded;
		loaded = false;
		return shown;
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
