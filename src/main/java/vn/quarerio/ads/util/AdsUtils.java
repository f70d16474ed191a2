/*
 * Static helpers that the ads code calls from many places. They cover logging that stays silent
 * unless QuareRioConfig turns it on, drawables and scaled images, encryption of URL data, time
 * formatting, and intents for browsers and ad broadcasts. The shared state is a set of public
 * static int counters, plus the advertising id written into the device info singleton.
 */
package vn.quarerio.ads.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.quarerio.ads.model.ElapsedTime;
import vn.quarerio.sdk.QuareRioConfig;

public class AdsUtils {

	private static final String TAG = "QuareRio";
	/** Broadcasts to the ad receivers: action BROADCAST_ACTION + request time or session id, the event under BROADCAST_EVENT. */
	public static final String BROADCAST_ACTION = "vn.quarerio.ads.ACTION_";
	public static final String BROADCAST_EVENT = "event";

	/**
	 * Public mutable counters that all start at zero; no method here reads or changes them.
	 */
	public static int checkFlag = 0;
	public static int counter = 0;
	public static int debugCount = 0;
	public static int debugLevel = 0;
	public static int pendingCount = 0;
	public static int e = 0;

	/**
	 * Skips null messages, and skips every message while logging is off.
	 */
	public static void log(String msg) {
		if (QuareRioConfig.loggingEnabled && msg != null)
			Log.d(TAG, msg);
	}

	public static void loge(String msg) {
		if (QuareRioConfig.loggingEnabled && msg != null)
			Log.e(TAG, msg);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static Drawable createUserDrawable(String color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		// Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
		drawable.setColor(Color.parseColor(color));
		drawable.setCornerRadius(radius);
		return drawable;
	}

	public static Bitmap decodeBase64Image(String base64, int width, int height) {
		// Malformed Base64 throws IllegalArgumentException, and bytes that are not an image make
		// decodeByteArray return null.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// A null bitmap is returned as null rather than scaled; createScaledBitmap throws when
		// width or height is not positive.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static String encryptUrlData(CharSequence data) throws Exception {
		// The cipher output is URI-encoded so it fits in a query parameter. decryptUrlData does
		// not undo that encoding, so callers pass it the decoded value.
		return Uri.encode(new AesCipher().encrypt(data.toString()));
	}

	public static String decryptUrlData(String data) throws Exception {
		return new AesCipher().decrypt(data);
	}

	public static String formatTimeString(float seconds) {
		// The cast drops the fraction, so 59.9 seconds shows as 00:59. For example, 3725 seconds
		// gives 1 h, 2 min and 5 s, shown as 1:02:05, while 125 seconds shows as 02:05 because
		// hours appear only when above zero.
		long total = (long) seconds;
		ElapsedTime time = new ElapsedTime();
		time.setHours(total / 3600);
		time.setMins(total % 3600 / 60);
		time.setSeconds(total % 60);
		if (time.getHours() > 0)
			return String.format("%d:%02d:%02d", time.getHours(), time.getMins(), time.getSeconds());
		return String.format("%02d:%02d", time.getMins(), time.getSeconds());
	}

	public static void getAdvertisingID(final Context context) {
		// Runs on a new thread and returns at once. This package's DeviceInfo reads the id, and
		// the id is stored later in the vn.quarerio.ads.device.DeviceInfo singleton, so readers
		// may not see it yet.
		new Thread(new Runnable() {
			public void run() {
				vn.quarerio.ads.device.DeviceInfo.getIntance().setAdsID(new DeviceInfo(context).getAdvertisingId());
			}
		}).start();
	}

	public static Properties getProperties(Context context) {
		return QuareRioConfig.loadProperties(context);
	}

	/**
	 * Valid means the text parses as a JSON object or, failing that, as a JSON array. For example,
	 * [1,2] fails as an object but passes as an array; an empty string fails both.
	 */
	public static boolean isJSONValid(String text) {
		try {
			new JSONObject(text);
		} catch (Exception ex) {
			try {
				new JSONArray(text);
			} catch (Exception ex2) {
				return false;
			}
		}
		return true;
	}

	public static void openUrlByBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The context may not be an activity, and starting an activity from one needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The event is logged even when valid is false; only the broadcast is skipped then. The action
	 * is BROADCAST_ACTION with extra appended, so receivers must register for that exact suffix.
	 */
	public static void sendBroadcastAction(Boolean valid, Context context, String event, String extra) {
		log(BROADCAST_ACTION + extra + " " + event);
		if (!valid)
			return;
		Intent intent = new Intent(BROADCAST_ACTION + extra);
		intent.putExtra(BROADCAST_EVENT, event);
		context.sendBroadcast(intent);
	}
}
