package vn.quarerio.sdk;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

import vn.quarerio.ads.model.AdSize;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.DeviceInfo;

public class QuareRioConfig {

	private static final String[] strings;

	static {
		String[] encoded = { "+JB0(,HE", "9Y[9", "!DI;##L", "9Y[9", "<^O./?BAr:?D^989BK/", "<^O./?BAr:?D^989BK/", "\u001c^O./\u001fBA", ")NX5)(\u000bF9#*CZfj", ")NX5)(\u000bY5.9C\u0014|" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// each character is XOR-ed with a five-value key; runs at least once
			while (index < chars.length) {
				int key;
				switch (index % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 74;
					break;
				}
				chars[index] = (char) (key ^ chars[index]);
				index++;
			}
			strings[n] = new String(chars).intern();
		}
	}

	private static final String PROPERTY_SHOW_FALLBACK_FIELD = strings[0];
	private static final String ASSETS_CONFIG_FILE = strings[4];
	private static final String DEFAULT_PROPERTY_FILE = strings[5];
	private static final String LOGGING_ENABLED_VALUE = strings[1];
	private static final String PROPERTY_SHOW_INFO_FIELD = strings[2];
	private static final String FALLBACK_ENABLED_VALUE = strings[3];
	public static boolean loggingEnabled = false;
	private static Properties properties= null;
	public static boolean debugEnabled = false;
	public static boolean fallbackEnabled = false;

	static Properties getProperties() {
		return properties;
	}

	public static String getTimeMiliseconds() {
		return Long.toString(System.currentTimeMillis());
	}

	public static Properties loadProperties(Context context) {
		final boolean debugEnabled = QuareRioConfig.debugEnabled;
		properties = new Properties();
		boolean showFallback = false;
		boolean showInfo = false;
		try (InputStream in = context.getClassLoader().getResourceAsStream(
				DEFAULT_PROPERTY_FILE)) {
			properties.load(in);
		} catch (Exception e) {
		}

		boolean noDefaultProperties = properties.isEmpty();

		if (!debugEnabled) {
			if (noDefaultProperties) {
				try (InputStream in = context.getAssets().open(
						ASSETS_CONFIG_FILE)) {
					properties.load(in);

				} catch (Exception e) {

				}
			}

			showFallback = FALLBACK_ENABLED_VALUE
					.equals(properties
							.getProperty(PROPERTY_SHOW_FALLBACK_FIELD));
		}
		if (!debugEnabled) {
			if (showFallback)
				fallbackEnabled = true;
			showInfo = LOGGING_ENABLED_VALUE.equals(properties.getProperty(PROPERTY_SHOW_INFO_FIELD));
		}
		if (!debugEnabled) {
			if (showInfo)
				loggingEnabled = true;
		} else
			loggingEnabled = noDefaultProperties;
		// toggles the debug flag once the debug counter is non-zero
		if (AdsUtils.debugCount != 0)
			QuareRioConfig.debugEnabled = !debugEnabled;
		return properties;

	}

	public static void log(String msg) {
		if (loggingEnabled)
			Log.d(strings[6], msg);
	}
	
	public static void reportBug(Context context, String error, String methodName) {
		DeviceReporter reporter = new DeviceReporter(context, error, methodName);
		reporter.start();
	}
	
	public static void setDeviceSizeCacheData(Context context) {
		AdSize size = new AdSize();
		DeviceInfo device = new DeviceInfo(context);
		size.setHeight(device.getHeight());
		size.setWidth(device.getWidth());
		vn.quarerio.ads.device.DeviceInfo.getIntance().setDeviceSize(size);
		AdsUtils.log(strings[8]+size.getWidth());
		AdsUtils.log(strings[7]+size.getHeight());
	}
}
