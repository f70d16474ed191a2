package vn.quarerio.ads.action;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import vn.quarerio.ads.download.DownloadManagerTask;
import vn.quarerio.ads.util.AdsUtils;
import vn.quarerio.ads.util.AppRunningListener;

/**
 * Handles the urls an ad view opens: the ad's action urls (close, restore the view when the app runs
 * again, download, open) and plain links, which open in the browser.
 */
public class AdActionHandler {

	/**
	 * Action urls are matched by prefix, so query parameters may follow them.
	 */
	public static final String CLOSE = "quarerio://close";
	public static final String RESTORE = "quarerio://restore";
	public static final String DOWNLOAD = "quarerio://download";
	public static final String OPEN = "quarerio://open";
	/** Query keys of the download and open actions: the link and the click report url. */
	public static final String URL = "url", CLICK = "click";

	Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Handles an url of the ad view.
	 *
	 * @param url The url the ad view opens.
	 * @return <code>true</code> if the url was handled outside the web view.
	 */
	public boolean handle(String url) {
		AdsUtils.log("Ad action: " + url);
		// Any url that matches no action opens in the browser and counts as handled. So handle
		// returns false only when handleCloseAction does.
		if (url.startsWith(CLOSE)) {
			return handleCloseAction();
		}
		if (url.startsWith(RESTORE)) {
			whenAppRunsAgain(new RestoreOnRunningListener(this));
			return true;
		}
		if (url.startsWith(DOWNLOAD)) {
			new DownloadManagerTask(context, Uri.parse(url).getQueryParameter(URL)).start();
			return true;
		}
		if (url.startsWith(OPEN)) {
			Uri uri = Uri.parse(url);
			openInBrowser(uri.getQueryParameter(URL), uri.getQueryParameter(CLICK));
			return true;
		}
		openInBrowser(url, null);
		return true;
	}

	/**
	 * Posts LanguageToaster to the main thread and reports the click url on its own thread, if one
	 * is given. It then opens the link and brings the view back when the app is resumed.
	 */
	private void openInBrowser(String link, String clickUrl) {
		new Handler(Looper.getMainLooper()).post(new LanguageToaster(this));
		if (clickUrl != null) {
			new Thread(new JsonFetchTask(this, clickUrl)).start();
		}
		AdsUtils.openUrlByBrowser(context, link);
		whenAppRunsAgain(new RestoreOnRunningListener(this));
	}

	/** Calls the listener when an activity of the app is resumed next. */
	private void whenAppRunsAgain(final AppRunningListener listener) {
		// Registered on the Application, so a resume of any activity of the app counts. It
		// unregisters itself first, so the listener runs only once.
		final Application app = (Application) context.getApplicationContext();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				app.unregisterActivityLifecycleCallbacks(this);
				listener.onAppRunning();
			}
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	/** Closes the ad view. */
	protected boolean handleCloseAction() {
		return true;
	}

	/** Brings the ad view back. */
	protected boolean handleRestoreViewAction() {
		return false;
	}
}
