package vn.quarerio.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.HashMap;

import vn.quarerio.ads.action.AdWebView;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.QuareRioApi;

/**
 * Overlay and popup ads: ad pages requested from the ad server at a location, shown once verified.
 */
public class QuareRio {

	static final Handler handler = new Handler(Looper.getMainLooper());
	/** The positioned or popup ad. */
	static AdWebView adView;
	static PopupWindow popupWindow;
	/** The ad web view shown and hidden in {@link #adContainer}. */
	static AdWebView adWebView;
	static ViewGroup adContainer;
	static View adContent;
	static boolean adReady;
	static String adStateMessage;

	/**
	 * Loads the ad of a location and places it in the container once verified.
	 *
	 * @param position 1 bottom left, 2 bottom right, 3 bottom middle, 4 top left, 5 top right, 6 top middle,
	 *            7 middle left, 8 middle right, 9 center; any other: bottom left.
	 */
	public static void showAd(Activity activity, String location, int position, ViewGroup container) {
		adView = new AdWebView(activity);
		adView.loadUrl(getAdsUrl(activity, location), new AdPostCallback(activity, position, container));
	}

	/** Loads the ad of a location and shows it in a popup window at the bottom left once verified. */
	public static void showPopup(Activity activity, String location) {
		LinearLayout layout = new LinearLayout(activity);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adView = new AdWebView(activity);
		adView.loadUrl(getAdsUrl(activity, location), new PopupShowCallback(activity, layout));
	}

	/** Loads the ad of a location into the ad web view of the container; the result is the ad state. */
	public static void loadAdWebView(Activity activity, ViewGroup container, String location) {
		adContainer = container;
		adWebView = new AdWebView(activity);
		adWebView.loadUrl(getAdsUrl(activity, location), new AdResultCallback());
	}

	/** Shows (reporting the impression; back key hides it) or hides the loaded ad web view. */
	public static void showAdWebView(boolean visible, String adId) {
		handler.post(new AdVisibilityRunnable(visible, adId));
	}

	/** Shows the ad content in the container in place of what it holds. */
	public static void showAdContent(ViewGroup container, View content) {
		adContainer = container;
		adContent = content;
		handler.post(new ShowAdViewRunnable());
	}

	static void setAdState(boolean ready, String message) {
		adReady = ready;
		adStateMessage = message;
		AdsUtils.log(message);
	}

	private static String getAdsUrl(Activity activity, String location) {
		return QuareRioApi.getQuareRioAPI(activity).getAdsUrl(location, new HashMap<String, String>(), true);
	}
}
