package vn.quarerio.ads.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceInfo {
	private static final String[] strings;

	// decodes the XOR-masked string table
	static {
		String[] values = new String[24];
		int index = 0;
		String encoded = "\rEXI<\r^_Q0\u001aS";
		int step = -1;
		outer:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int stage;
			if (length == 1) {
				stage = 0;
			} else {
				stage = 1;
			}
			while (true) {
				if (stage == 0) {
					int keyPos = pos;
					char[] buffer = chars;
					while (true) {
						char ch = buffer[pos];
						int mask;
						switch (keyPos % 5) {
							case 0:
								mask = 110;
								break;
							case 1:
								mask = 42;
								break;
							case 2:
								mask = 54;
								break;
							case 3:
								mask = 39;
								break;
							default:
								mask = 89;
								break;
						}
						buffer[pos] = (char) (mask ^ ch);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyPos = pos;
						pos = length;
					}
					stage = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (step) {
						case 0:
							values[index] = value;
							index = 2;
							encoded = "\u0019CPN";
							step = 1;
							continue outer;
						case 1:
							values[index] = value;
							index = 3;
							encoded = "\u001bD]I6\u0019D";
							step = 2;
							continue outer;
						case 2:
							values[index] = value;
							index = 4;
							encoded = "\rEXI<\r^_Q0\u001aS";
							step = 3;
							continue outer;
						case 3:
							values[index] = value;
							index = 5;
							encoded = "\u0019CXC6\u0019";
							step = 4;
							continue outer;
						case 4:
							values[index] = value;
							index = 6;
							encoded = "^\u001a\u0006\u0017i^\u001a\u0006\u0017i^\u001a\u0006\u0017i^";
							step = 5;
							continue outer;
						case 5:
							values[index] = value;
							index = 7;
							encoded = "K\u001a\u0005\u0015\u0001";
							step = 6;
							continue outer;
						case 6:
							values[index] = value;
							index = 8;
							encoded = "#n\u0003";
							step = 7;
							continue outer;
						case 7:
							values[index] = value;
							index = 9;
							encoded = "\u000fDRU6\u0007NiN=";
							step = 8;
							continue outer;
						case 8:
							values[index] = value;
							index = 10;
							encoded = "W\u001d\u0001\u0013=[\u001cR\u0011a\\O\u0003\u0013`\r";
							step = 9;
							continue outer;
						case 9:
							values[index] = value;
							index = 11;
							encoded = "\u001f_WU<\u001cCYx=\u000b\\_D<1CR";
							step = 10;
							continue outer;
						case 10:
							values[index] = value;
							index = 12;
							encoded = "\u001f_WU<\u001cCYx=\u000b\\_D<1CR";
							step = 11;
							continue outer;
						case 11:
							values[index] = value;
							index = 13;
							encoded = "^\u001a\u0006\u0017i^\u001a\u0006\u0017i^\u001a\u0006\u0017i^";
							step = 12;
							continue outer;
						case 12:
							values[index] = value;
							index = 14;
							encoded = "\u0019CXC6\u0019";
							step = 13;
							continue outer;
						case 13:
							values[index] = value;
							index = 15;
							encoded = "\u0002EUF-\u0007EX";
							step = 14;
							continue outer;
						case 14:
							values[index] = value;
							index = 16;
							encoded = "\u0000OBP6\u001cA";
							step = 15;
							continue outer;
						case 15:
							values[index] = value;
							index = 17;
							encoded = "\u000fDRU6\u0007N\u0018W<\u001cG_T*\u0007EX\u0009\u0018-ist\n1iyf\u000b=oik\u0016-kbn\u0016 ";
							step = 16;
							continue outer;
						case 16:
							values[index] = value;
							index = 18;
							encoded = "\rE[\u0009>\u0001EQK<";
							step = 17;
							continue outer;
						case 17:
							values[index] = value;
							index = 19;
							encoded = "";
							step = 18;
							continue outer;
						case 18:
							values[index] = value;
							index = 20;
							encoded = "\u000fDRU6\u0007N\u0018W<\u001cG_T*\u0007EX\u0009\u001e+~if\u001a-eci\r=";
							step = 19;
							continue outer;
						case 19:
							values[index] = value;
							index = 21;
							encoded = "\u0019CXC6\u0019";
							step = 20;
							continue outer;
						case 20:
							values[index] = value;
							index = 22;
							encoded = "\u0019CXC6\u0019";
							step = 21;
							continue outer;
						case 21:
							values[index] = value;
							index = 23;
							encoded = "\u000bD";
							step = 22;
							continue outer;
						case 22:
							values[index] = value;
							strings = values;
							break outer;
						default:
							values[index] = value;
							index = 1;
							encoded = "\u000fDRU6\u0007N\u0018W<\u001cG_T*\u0007EX\u0009\u0018-ist\n1dss\u000e!x}x\n:kbb";
							step = 0;
							continue outer;
					}
				}
				stage = 0;
			}
		}
	}

	private Context context;

	public DeviceInfo(Context context){
		this.context=context;
	}

	public String getAdvertisingId() {
		String clientId = "";
		try {
			clientId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
			AdsUtils.log(clientId);
		} catch (IllegalStateException e) {
			AdsUtils.loge(e.getMessage());
		} catch (GooglePlayServicesRepairableException e) {
			AdsUtils.loge(e.getMessage());
		} catch (IOException e) {
			AdsUtils.loge(e.getMessage());
		} catch (GooglePlayServicesNotAvailableException e) {
			AdsUtils.loge(e.getMessage());
		}
		return clientId;
	}

	public String getAndroidID() {
		String uniqueID = "";
		try {
			uniqueID = Settings.Secure.getString(context.getContentResolver(),
					strings[9]);
			if (uniqueID == null || uniqueID.equals(strings[10])
					|| uniqueID.equals(strings[13])) {
				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				uniqueID = sharedPrefs.getString(strings[12], null);
				if (uniqueID == null) {
					uniqueID = UUID.randomUUID().toString();
					try {
						MessageDigest digest = MessageDigest
								.getInstance(strings[8]);
						digest.update(uniqueID.getBytes(), 0,
								uniqueID.length());

						uniqueID = String.format(strings[7], new BigInteger(1,
								digest.digest()));
						uniqueID = uniqueID.substring(0, 16);
					} catch (Exception ex) {
						uniqueID = strings[6];
					}
					sharedPrefs.edit().putString(strings[11], uniqueID)
							.commit();
				}
			}
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
			return "";
		}
		return uniqueID;
	}

	public Long getAvailableStorage() {
		String path = Environment.getExternalStorageDirectory().toString();
		Long availableMegs = 0l;
		try {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			availableMegs = (availableBlocks * blockSize) / 1048576;
		} catch (Exception e) {
			// storage not readable: report 0
		}
		return availableMegs;
	}

	public Double getDeviceInches(Context context) {
		Double deviceInches = 0.0;
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(strings[21]);
			wm.getDefaultDisplay().getMetrics(metrics);

			double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
			double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
			deviceInches = Math.sqrt(x + y);
		} catch (Exception e) {
		}
		return deviceInches;
	}

	public String getDeviceLanguage() {
		String phoneLanguage = null;
		try {
			phoneLanguage = Locale.getDefault().toString();
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
			phoneLanguage = strings[23];
		}
		return phoneLanguage;
	}

	@SuppressWarnings("finally")
	public String getEmail(Context context) {
		String possibleEmail = "";
		try {
			int permissionCheck = context.checkCallingOrSelfPermission(strings[20]);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				return "";
			}

		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
		try {
			Account account = null;
			AccountManager am = AccountManager.get(context);
			Account[] accounts = am.getAccountsByType(strings[18]);
			if (accounts.length > 0) {
				account = accounts[0];
			}
			if (account != null) {
				possibleEmail = account.name;
			} else {
				possibleEmail = strings[19];
			}
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
			possibleEmail = "";
		} finally {
			return possibleEmail;
		}
	}

	@SuppressWarnings("deprecation")
	public int getHeight() {
		int height = 1;
		try {
			WindowManager wm = (WindowManager) context.getSystemService(strings[14]);
			height = wm.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
		return height;
	}

	public String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress().toUpperCase();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (useIPv4) {
							if (isIPv4)
								return sAddr;
						} else {
							if (!isIPv4) {
								int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
								return delim<0 ? sAddr : sAddr.substring(0, delim);
							}
						}
					}
				}
			}
		} catch (Exception ex) { } // exceptions are ignored
		return "";
	}

	public List<ApplicationInfo> getInstalledApplicationInfos() {
		final PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		List<ApplicationInfo> returnPackages = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo packageInfo : packages) {
			if ( (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ) {
				returnPackages.add(packageInfo);
			}

		}
		return returnPackages;
	}

	public String getInstalledApplicationList() {
		StringBuilder listApp = new StringBuilder();
		try {
			for (ApplicationInfo packageInfo : getInstalledApplicationInfos()) {
				listApp.append(packageInfo.packageName).append(",");
			}
		} catch (Exception e) {
		}
		return listApp.toString();
	}

	@SuppressWarnings("finally")
	public String getLocation() {
		String phoneLocation = "";
		try {
			int permissionCheck = context.checkCallingOrSelfPermission(strings[17]);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				return "";
			}

		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}

		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(strings[15]);
			Location location = locationManager.getLastKnownLocation(strings[16]);

			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			phoneLocation = Double.toString(latitude) + "," + Double.toString(longitude);
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
			phoneLocation = "";
		} finally {
			return phoneLocation;
		}
	}

	@SuppressWarnings("finally")
	public String getNetworkType() {
		String connectionType = strings[3];
		if (context.checkCallingOrSelfPermission(strings[1]) == PackageManager.PERMISSION_GRANTED) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(strings[4]);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				try {
					if (networkInfo.isConnectedOrConnecting()) {
						if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							connectionType = strings[2];
						} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							ConnectivityManager mobileManager = (ConnectivityManager) context.getSystemService(strings[0]);
							NetworkInfo info = mobileManager.getActiveNetworkInfo();
							connectionType = info.getSubtypeName();
						} else {
							connectionType = networkInfo.getTypeName();
						}
					}
				} catch (Exception e) {
					connectionType = "";
				} finally {
					return connectionType;
				}
			}
		}
		return connectionType;
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public String getScreenSize() {
		String screenSize = "";
		try {
			WindowManager wm = (WindowManager) context.getSystemService(strings[22]);
			Display display = wm.getDefaultDisplay();

			@SuppressWarnings("deprecation")
			int width = display.getWidth();
			@SuppressWarnings("deprecation")
			int height = display.getHeight();

			screenSize = Integer.toString(width) + "x" + Integer.toString(height);
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
			screenSize = "";
		}
		return screenSize;
	}

	@SuppressWarnings("deprecation")
	public int getWidth() {
		int width = 1;
		try {
			WindowManager wm = (WindowManager) context.getSystemService(strings[5]);
			width = wm.getDefaultDisplay().getWidth();
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
		}
		return width;
	}

}
