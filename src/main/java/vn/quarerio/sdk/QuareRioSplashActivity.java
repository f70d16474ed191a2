package vn.quarerio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import vn.quarerio.ads.AdsService;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.wrapper.InterstitialAdHelper;

/**
 * Splash activity. It starts the activity whose class name is stored in this
 * activity's manifest meta-data, starts {@link AdsService} and shows an
 * interstitial ad. When it is restored from a saved state, or resumed a
 * second time, it shows the interstitial ad at end and finishes.
 * @see QuareRioConfig
 */
public class QuareRioSplashActivity extends Activity {

	private static final String[] strings;

	static {
		String[] encoded = { "g\u0017\n0Ud\u000b\u0004\u001d\\w\u0017\u0005!XI\u0003\u00086Y`\u000b\u001f;", "e\n\u00045ow\u00164'^r", "G\u0017\n0UD\u000b\u0004", "e\n\u00045ow\u00164'^r" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// each character is XOR-ed with a five-value key; runs at least once
			while (index < chars.length) {
				int key;
				switch (index % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 98;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 48;
					break;
				}
				chars[index] = (char) (key ^ chars[index]);
				index++;
			}
			strings[n] = new String(chars).intern();
		}
	}

	private static final String SAVE_KEY_SHOW_AT_END = strings[1];
	private static final String RESTORE_KEY_SHOW_AT_END = strings[3];
	private static final String LAUNCH_ACTIVITY_IN_METADATA_FIELD = strings[0];
	private static final String DEFAULT_TITLE = strings[2];
	private static InterstitialAdHelper interstitialAd = null;
	private int resumeCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final boolean debugEnabled = QuareRioConfig.debugEnabled;
		super.onCreate(savedInstanceState);
		setTitle(DEFAULT_TITLE);
		QuareRioConfig.loadProperties(this);
		if (!debugEnabled) {
			if (savedInstanceState != null
					&& savedInstanceState.getBoolean(RESTORE_KEY_SHOW_AT_END, false)) {
				InterstitialAdHelper interstitial;
				if ((debugEnabled) || (interstitialAd != null))
					interstitial = interstitialAd;
				else
					interstitial = interstitialAd = new InterstitialAdHelper(
							this);
				interstitial.showAtEnd();
				finish();
				return;
			}
			launchMetaDataActivity();
			showInterstitial();
		}
		if (debugEnabled)
			AdsUtils.debugCount++;
	}

	protected void launchMetaDataActivity() {
		try {
			Object metaData = this
					.getPackageManager()
					.getActivityInfo(this.getComponentName(),
							PackageManager.GET_META_DATA).metaData;
			try {
				if (!QuareRioConfig.debugEnabled) {
					if (metaData == null)
						return;
					metaData = ((Bundle) metaData)
							.get(LAUNCH_ACTIVITY_IN_METADATA_FIELD);
				}
				startActivity(new Intent(this, Class.forName((String) metaData)));
			} catch (Exception e) {
			}
		} catch (Exception ex) {
		}
	}

	protected void showInterstitial() {

		try {
			Intent intent = new Intent(this, AdsService.class);
			startService(intent);
		} catch (Exception e) {

		}

		try {
			if (interstitialAd == null)
				interstitialAd = new InterstitialAdHelper(getApplicationContext());
			interstitialAd.show();
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SAVE_KEY_SHOW_AT_END, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumeCount == 0) {
			resumeCount++;
			return;
		}
		if (resumeCount == 1){
			resumeCount = 0;
			try{
				interstitialAd.showAtEnd();
			}catch (Exception e){
				
			}
			finish();
		}
		
		
	}
}
