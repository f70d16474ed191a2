// Working replacement for com.ppwdplib.atools.RunLib, outside code that no registry serves.
// setup fetches the app's ad settings, with its own arguments in the query, from the URL that the
// system property "runlib.url" names (this machine's stand-in server by default), and the getters
// answer from the JSON that came back: ad_status, ad_pos1, ad_full, ad_exit, exit_status,
// exit_msg, exit_link.
package com.ppwdplib.atools;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RunLib {
	public static final String DEFAULT_URL = "http://localhost:18765/runlib.json";
	private static JSONObject settings = new JSONObject();

	public static void setup(Context context, String idApp, String app, String store, String pu) {
		final String url = Uri.parse(System.getProperty("runlib.url", DEFAULT_URL)).buildUpon()
				.appendQueryParameter("id", idApp).appendQueryParameter("app", app)
				.appendQueryParameter("store", store).appendQueryParameter("pu", pu)
				.appendQueryParameter("package", context.getPackageName()).build().toString();
		Thread fetch = new Thread(new Runnable() {
			public void run() {
				settings = fetch(url);
			}
		});
		fetch.start();
		try {
			fetch.join(10000);
		} catch (InterruptedException e) {
		}
	}

	static JSONObject fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			Log.w("RunLib", "no settings from " + url + ": " + e);
			return new JSONObject();
		}
	}

	public static int getAdStatus() {
		return settings.optInt("ad_status", 2);
	}

	public static String getAdPos1() {
		return settings.optString("ad_pos1", "5");
	}

	public static String getAdFull() {
		return settings.optString("ad_full", "");
	}

	public static String getAdExit() {
		return settings.optString("ad_exit", "");
	}

	public static int getExitStatus() {
		return settings.optInt("exit_status", 0);
	}

	public static String getExitMsg() {
		return settings.optString("exit_msg", null);
	}

	public static String getExitLink() {
		return settings.optString("exit_link", "");
	}
}
