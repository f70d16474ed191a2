package vn.quarerio.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import vn.quarerio.ads.util.DeviceInfo;
import vn.quarerio.ads.util.QuareRioApi;

class DeviceReporter extends Thread {

	private static final String[] strings;

	private final Context context;
	private final String error;
	private final String methodName;

	DeviceReporter(Context context, String error, String methodName) {
		this.context = context;
		this.error = error;
		this.methodName = methodName;
	}

	public void run() {
		boolean debug = QuareRioConfig.debugEnabled;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			String address = QuareRioApi.getQuareRioAPI(context).getAdsUrl(strings[7], new LinkedHashMap<String, String>(), false);
			DeviceInfo di = new DeviceInfo(context);
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put(strings[8], error);
			params.put(strings[10], methodName);
			params.put(strings[1], QuareRioConfig.getProperties().getProperty(strings[13]));
			params.put(strings[12], di.getEmail(context));
			params.put(strings[16], di.getAndroidID());
			params.put(strings[11], di.getPackageName());
			params.put(strings[14], strings[9]);
			params.put(strings[5], Build.VERSION.RELEASE);
			params.put(strings[2], Build.MODEL);
			params.put(strings[0], Build.MANUFACTURER);
			params.put(strings[3], Integer.toString(di.getWidth()));
			params.put(strings[17], Integer.toString(di.getHeight()));
			params.put(strings[4], di.getNetworkType());
			params.put(strings[15], vn.quarerio.ads.device.DeviceInfo
					.getIntance().getAdsID());
			StringBuilder sb = new StringBuilder(address);
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append("&");
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(Uri.encode(entry.getValue()));
			}
			String url = sb.toString();
			// the request is only sent when the debug flag is off
			if (debug) {
				return;
			}
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
			HttpClientParams.setRedirecting(httpClient.getParams(), true);
			HttpProtocolParams.setUserAgent(httpClient.getParams(), System.getProperty(strings[6]));
			HttpResponse response = httpClient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				QuareRioConfig.log(strings[18] + response.getStatusLine().getStatusCode());
				return;
			}
			String body = EntityUtils.toString(response.getEntity());
			new JSONObject(body);
		} catch (Exception e) {
			return;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	static {
		String[] encoded = { ",\u001fQnR \u001dKnF$\u000c", "2\u001bMmQ3", ",\u0011[~X", "6\u0017[o\\", "/\u001bKl[3\u0015", ".\r`mQ3\rVtZ",
				")\nKk\u001a \u0019Zu@", "0\u000b^iQ3\u0017P4F$\u000ePi@o\u0014LtZ", "$\u000cMtF", " \u0010[i[(\u001a", ",\u001bKs[%", "1\u001f\\pU&\u001b",
				"$\u0013^rX", "2\u001bMmQ3", ".\r", " \u001aLD]%", " \u0010[i[(\u001a`rP", ")\u001bV|\\5", "\u0005\u001bIrW$^M~D.\u000cK;R \u0017S~P{^" };
		String[] decoded = new String[19];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (keyAt(pos) ^ chars[pos]);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	private static int keyAt(int pos) {
		switch (pos % 5) {
		case 0:
			return 65;
		case 1:
			return 126;
		case 2:
			return 63;
		case 3:
			return 27;
		default:
			return 52;
		}
	}
}
