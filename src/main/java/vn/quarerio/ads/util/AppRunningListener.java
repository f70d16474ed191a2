/*
 * Callback for when the app is reported running.
 */
package vn.quarerio.ads.util;

public interface AppRunningListener {

	void onAppRunning();
}
