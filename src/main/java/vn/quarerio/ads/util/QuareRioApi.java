/*
 * Builds ad server URLs from shared properties loaded through QuareRioConfig and the refcode in
 * the app's manifest meta-data. getQuareRioAPI fills those properties on its first call, so it
 * must run before getAdsUrl or getProperties. Each call returns a new instance bound to the
 * application context.
 */
package vn.quarerio.ads.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Map;
import java.util.Properties;

import vn.quarerio.sdk.QuareRioConfig;

public class QuareRioApi {

	public static final String REFCODE_META_DATA = "quarerio_refcode";
	public static final String SERVER_KEY = "server";
	public static final String REFCODE_PARAM = "refcode";
	/** The query parameter that carries the encrypted parameters of an ad url. */
	public static final String DATA_PARAM = "data";

	private static Properties properties;
	private final Context context;

	private QuareRioApi(Context context) {
		// The application context outlives any activity passed in.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that concurrent first calls load the properties only once.
	 */
	public static synchronized QuareRioApi getQuareRioAPI(Context context) {
		if (properties == null)
			properties = QuareRioConfig.loadProperties(context);
		return new QuareRioApi(context);
	}

	public static Properties getProperties() {
		return properties;
	}

	public static String getRefcode(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns null when the app has no meta-data bundle or the refcode key is missing.
			return info.metaData == null ? null : info.metaData.getString(REFCODE_META_DATA);
		} catch (Exception e) {
			AdsUtils.loge(e.getMessage());
			return null;
		}
	}

	public String getAdsUrl(String path, Map<String, String> params, boolean encrypt) {
		// Values are URI-encoded but keys are not, and the order follows the map. For example,
		// refcode abc and {k: "a b"} give refcode=abc&k=a%20b.
		StringBuilder query = new StringBuilder(REFCODE_PARAM).append('=').append(Uri.encode(getRefcode(context)));
		for (Map.Entry<String, String> entry : params.entrySet())
			query.append('&').append(entry.getKey()).append('=').append(Uri.encode(entry.getValue()));
		// A server property S and path p give S/p? as the base.
		String url = properties.getProperty(SERVER_KEY) + "/" + path + "?";
		if (encrypt) {
			try {
				// When encryption succeeds, the whole query becomes the single data parameter. If
				// it throws, the error is logged and the plain query is used instead.
				return url + DATA_PARAM + "=" + AdsUtils.encryptUrlData(query);
			} catch (Exception e) {
				AdsUtils.loge(e.getMessage());
			}
		}
		return url + query;
	}
}
