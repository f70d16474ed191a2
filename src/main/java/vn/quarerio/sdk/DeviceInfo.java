package vn.quarerio.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {

	private Context context = null;
	private static final String[] strings;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public String getScreenSize() {
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(strings[9]);
			Display display = wm.getDefaultDisplay();
			return display.getWidth() + "x" + display.getHeight();
		} catch (Exception t) {
		}
		return "";
	}

	public int getWidth() {
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(strings[1]);
			Display display = wm.getDefaultDisplay();
			return display.getWidth();
		} catch (Exception t) {
		}
		return 1;
	}

	public int getHeight() {
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(strings[8]);
			Display display = wm.getDefaultDisplay();
			return display.getHeight();
		} catch (Exception t) {
		}
		return 1;
	}

	public String getAndroidID() {
		try {
			String androidID = Settings.Secure.getString(context.getContentResolver(),
					strings[2]);
			if (androidID != null)
				return androidID;
		} catch (Exception t) {
		}
		return "";
	}

	public String getNetworkType() {
		final boolean debug = QuareRioConfig.debugEnabled;
		String networkType = strings[4];
		String serviceName = strings[7];
		if (!debug) {
			if (context.checkCallingOrSelfPermission(strings[7]) != PackageManager.PERMISSION_GRANTED)
				return networkType;
			serviceName = strings[6];
		}
		NetworkInfo ntinfo = ((ConnectivityManager) context
				.getSystemService(serviceName))
				.getActiveNetworkInfo();
		if (!debug && ntinfo == null)
			return networkType;
		try {
			int networkTypeValue = ntinfo.isConnectedOrConnecting() ? 1 : 0;
			if (!debug) {
				if (networkTypeValue == 0)
					return networkType;
				networkTypeValue = ntinfo.getType();
				if (networkTypeValue == ConnectivityManager.TYPE_WIFI)
					return strings[5];
				networkTypeValue = ntinfo.getType();
			}
			if (networkTypeValue == 0) {
				networkType = ((ConnectivityManager) context
						.getSystemService(strings[3]))
						.getActiveNetworkInfo().getSubtypeName();
				if (!debug)
					return networkType;
			}
			return ntinfo.getTypeName();
		} catch (Exception e) {
			return "";
		}
	}

	public String getEmail() {
		String email = "";
		try {
			AccountManager am = AccountManager.get(context);
			Account[] accounts = am.getAccountsByType(strings[0]);
			Account account = null;
			if (accounts.length > 0) {
				account = accounts[0];
			}
			email = account == null ? "" : account.name;

		} catch (Exception e) {

		}
		return email;

	}

	public String getPackageName() {
		return context.getPackageName();
	}

	static {
		String[] encoded = { "H?|EUD?v\u0007W", "\\9\u007f\u000f]\\", "J>u\u0019]B4N\u0002V", "H?\u007f\u0005WH$x\u001d[_)", "^>z\u0005]\\>", "\\9w\u0002", "H?\u007f\u0005WH$x\u001d[_)", "J>u\u0019]B4?\u001bWY=x\u0018AB?\u007fEsh\u0013T8at\u001eT?ed\u0002Z4a\u007f\u0011E.", "\\9\u007f\u000f]\\", "\\9\u007f\u000f]\\" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// each character is XOR-ed with a five-value key; runs at least once
			while (index < chars.length) {
				int key;
				switch (index % 5) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 50;
					break;
				}
				chars[index] = (char) (key ^ chars[index]);
				index++;
			}
			strings[n] = new String(chars).intern();
		}
	}
}
