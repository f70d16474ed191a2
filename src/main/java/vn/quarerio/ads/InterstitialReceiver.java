package vn.quarerio.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vn.quarerio.ads.util.AdsUtils;

class InterstitialReceiver extends BroadcastReceiver {
	
	private static final String[] actionStrings = new String[6];
	
	static {
		actionStrings[0] = decode("AY8\u0015z");
		actionStrings[1] = decode("GC2\u0008k@");
		actionStrings[2] = decode("mA)\u001e|W[4\u000fgEC\u000f\u001emAF+\u001e|\u001e\u000f");
		actionStrings[3] = decode("HJ;\u000f");
		actionStrings[4] = decode("K_8\u0015k@");
		actionStrings[5] = decode("RAs\n{E]8\u0009gK\u0001<\u001f}\nn\u001e/Gka\u0002");
	}
	
	final InterstitialAds interstitialAds;
	
	InterstitialReceiver(InterstitialAds interstitialAds) {
		this.interstitialAds = interstitialAds;
	}
	
	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 14;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = actionStrings[5] + InterstitialAds.getRequestTime(interstitialAds);
		AdsUtils.log(actionStrings[2] + action);
		
		if (action.equals(intent.getAction())) {
			action = intent.getExtras().getString(actionStrings[0]);
			if (actionStrings[1].equals(action)) {
				if (InterstitialAds.getListener(interstitialAds) != null) {
					InterstitialAds.getListener(interstitialAds).onAdsClosed(interstitialAds);
				}
				InterstitialAds.removeReceiver(interstitialAds);
			}
			
			if (actionStrings[4].equals(action)) {
				if (InterstitialAds.getListener(interstitialAds) != null) {
					InterstitialAds.getListener(interstitialAds).onAdsOpened(interstitialAds);
				}
			}
			
			if (actionStrings[3].equals(action)) {
				if (InterstitialAds.getListener(interstitialAds) != null) {
					InterstitialAds.getListener(interstitialAds).onLeaveApplication(interstitialAds);
				}
			}
		}
	}
	
}
